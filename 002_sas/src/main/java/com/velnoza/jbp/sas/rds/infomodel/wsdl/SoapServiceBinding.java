package com.velnoza.jbp.sas.rds.infomodel.wsdl;

import com.velnoza.jbp.sas.rds.infomodel.UID;

import java.util.HashMap;
import java.util.Map;

/**
 * SOAP binding of a WSDL service: its invocation style and the bindings of its operations.
 */
public class SoapServiceBinding {

	private final String invocationStyle;
	private final Map<UID, SoapOperationBinding> operationBindings = new HashMap<UID, SoapOperationBinding>();

	public SoapServiceBinding(String invocationStyle) {
		this.invocationStyle = invocationStyle;
	}

	/**
	 * @return "document", "rpc" or "" when each operation has its own style
	 */
	public String getInvocationStyle() {
		return invocationStyle;
	}

	public SoapOperationBinding getOperationBinding(UID operationId) {
		return operationBindings.get(operationId);
	}

	public void addOperationBinding(UID operationId, SoapOperationBinding binding) {
		operationBindings.put(operationId, binding);
	}
}
