/*
 * Builds a Service from its SERVICE row and adds its OPERATION rows. For a WSDL service it also
 * attaches a SoapServiceBinding whose styles come from AttributeManager lookups, with "" when an
 * attribute is absent. Each operation of a WSDL service costs one more attribute query.
 */
package com.velnoza.jbp.sas.rds;

import com.velnoza.jbp.common.exception.JBPRuntimeException;
import com.velnoza.jbp.sas.rds.infomodel.Operation;
import com.velnoza.jbp.sas.rds.infomodel.Service;
import com.velnoza.jbp.sas.rds.infomodel.UID;
import com.velnoza.jbp.sas.rds.infomodel.wsdl.SoapOperationBinding;
import com.velnoza.jbp.sas.rds.infomodel.wsdl.SoapServiceBinding;

import java.util.List;

import javax.sql.DataSource;

/**
 * Looks registry objects up. A WSDL service's SOAP binding comes from the attributes
 * "invocationStyle" of the service and "style" of its operations.
 */
public class QueryManager extends RegistryManagerSupport {

	private final AttributeManager attributeManager;

	public QueryManager(DataSource dataSource, AttributeManager attributeManager) {
		super(dataSource);
		this.attributeManager = attributeManager;
	}

	/**
	 * @return the service registered under the id, with its operations
	 */
	public Object getRegistryObject(UID id) {
		// id must not be null, since its uid is read before the query.
		List<String[]> rows = query("SELECT NAME, STATUS, SERVICE_TYPE, SERVICE_SUBTYPE, IS_SYSTEM FROM SERVICE WHERE SERVICE_UID = ?", id.getUid());
		if (rows.isEmpty()) {
			// An unknown id throws rather than returning null.
			throw new JBPRuntimeException("No registry object with id " + id);
		}
		String[] row = rows.get(0);
		// Boolean.parseBoolean gives true only for "true", ignoring case. A null IS_SYSTEM or a
		// "1" gives false.
		Service service = new Service(id, row[0], row[1], row[2], row[3], Boolean.parseBoolean(row[4]));
		SoapServiceBinding binding = null;
		// The match is exact and case-sensitive, so "wsdl" gets no binding.
		if ("WSDL".equals(service.getServiceType())) {
			binding = new SoapServiceBinding(attributeManager.findAttributeValue(id.getUid(), "invocationStyle", ""));
			service.setServiceBinding(binding);
		}
		for (String[] op : query("SELECT OPERATION_UID, NAME FROM OPERATION WHERE SERVICE_UID = ?", id.getUid())) {
			UID opId = UID.valueOf(op[0]);
			service.addOperation(new Operation(opId, op[1]));
			// binding is non-null only for WSDL services, so only they get per-operation styles.
			if (binding != null) {
				binding.addOperationBinding(opId, new SoapOperationBinding(attributeManager.findAttributeValue(op[0], "style", "")));
			}
		}
		return service;
	}
}
