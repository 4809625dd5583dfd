/*
 * Wraps an identifier string, with equality and hashing defined on that string. valueOf is the
 * only way to create one.
 */
package com.velnoza.jbp.sas.rds.infomodel;

import java.util.Objects;

/**
 * Unique identifier of a registry object.
 */
public class UID {

	private final String uid;

	private UID(String uid) {
		this.uid = uid;
	}

	public static UID valueOf(String uid) {
		return new UID(uid);
	}

	public String getUid() {
		return uid;
	}

	public boolean equals(Object other) {
		// Two UIDs holding null are equal, and a null uid hashes to 0.
		return other instanceof UID && Objects.equals(uid, ((UID) other).uid);
	}

	public int hashCode() {
		return Objects.hashCode(uid);
	}

	public String toString() {
		return uid;
	}
}
