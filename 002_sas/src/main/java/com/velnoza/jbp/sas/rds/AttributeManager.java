package com.velnoza.jbp.sas.rds;

import java.util.List;

import javax.sql.DataSource;

/**
 * Attributes of the registry objects.
 */
public class AttributeManager extends RegistryManagerSupport {

	public AttributeManager(DataSource dataSource) {
		super(dataSource);
	}

	/**
	 * @return the values of the named attribute of the object, none when it has no such attribute
	 */
	public String[] findAttributeValues(String objectUid, String name) {
		List<String[]> rows = query("SELECT ATTR_VALUE FROM ATTRIBUTE WHERE OBJECT_UID = ? AND ATTR_NAME = ?", objectUid, name);
		String[] values = new String[rows.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = rows.get(i)[0];
		}
		return values;
	}

	/**
	 * @return the first value of the named attribute, or the default value
	 */
	String findAttributeValue(String objectUid, String name, String defaultValue) {
		String[] values = findAttributeValues(objectUid, name);
		return values.length > 0 ? values[0] : defaultValue;
	}
}
