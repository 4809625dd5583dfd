package com.velnoza.jbp.sas.sg.controller;

/**
 * Gives the payload builder of a service type.
 */
public class PayloadBuilderFactory {

	private static final PayloadBuilder BUILDER = new PayloadBuilder();

	/**
	 * @return the builder for the service type and subtype: every type takes the request's parameters as they are
	 */
	public static PayloadBuilder getBuilder(String serviceType, String serviceSubType) {
		return BUILDER;
	}
}
