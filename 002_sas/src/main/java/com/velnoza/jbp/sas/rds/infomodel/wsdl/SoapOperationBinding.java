package com.velnoza.jbp.sas.rds.infomodel.wsdl;

/**
 * SOAP binding of a WSDL operation.
 */
public class SoapOperationBinding {

	private final String style;

	public SoapOperationBinding(String style) {
		this.style = style;
	}

	/**
	 * @return "document", "rpc" or ""
	 */
	public String getStyle() {
		return style;
	}
}
