/*
 * An operation of a service, with an id and a name that are both fixed once built.
 */
package com.velnoza.jbp.sas.rds.infomodel;

/**
 * An operation of a registered service.
 */
public class Operation {

	private final UID id;
	private final String name;

	public Operation(UID id, String name) {
		this.id = id;
		this.name = name;
	}

	public UID getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
