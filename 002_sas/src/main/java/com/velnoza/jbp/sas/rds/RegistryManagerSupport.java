/*
 * Runs a parameterized query on a fresh pooled connection and returns every row as a String array.
 * Subclasses share this one query helper.
 */
package com.velnoza.jbp.sas.rds;

import com.velnoza.jbp.common.exception.JBPRuntimeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

/**
 * Base of the registry managers: queries of the repository database.
 */
public abstract class RegistryManagerSupport {

	private final DataSource dataSource;

	protected RegistryManagerSupport(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * @return the rows of the query, each column as a string
	 */
	protected List<String[]> query(String sql, String... args) {
		// try-with-resources closes the statement and the connection on every path, including when
		// an exception is thrown.
		try (Connection con = dataSource.getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++) {
				// JDBC indexes start at 1. Every argument is bound as a string, and the count of
				// arguments must match the placeholders.
				ps.setString(i + 1, args[i]);
			}
			List<String[]> rows = new ArrayList<String[]>();
			try (ResultSet rs = ps.executeQuery()) {
				int columns = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					String[] row = new String[columns];
					for (int i = 0; i < columns; i++) {
						// A SQL NULL becomes a null element of the row.
						row[i] = rs.getString(i + 1);
					}
					rows.add(row);
				}
			}
			return rows;
		}
		catch (SQLException ex) {
			// The exception is unchecked and carries the SQL text but not the arguments.
			throw new JBPRuntimeException("Registry query failed: " + sql, ex);
		}
	}
}
