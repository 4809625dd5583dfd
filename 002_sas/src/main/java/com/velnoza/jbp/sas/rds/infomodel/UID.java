package com.velnoza.jbp.sas.rds.infomodel;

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
		return other instanceof UID && java.util.Objects.equals(uid, ((UID) other).uid);
	}

	public int hashCode() {
		return java.util.Objects.hashCode(uid);
	}

	public String toString() {
		return uid;
	}
}
