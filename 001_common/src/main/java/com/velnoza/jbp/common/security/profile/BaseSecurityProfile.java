/*
 * Holds a profile's id, its system flag and a map of named string parameters. Subclasses read the
 * parameters through getParam.
 */
package com.velnoza.jbp.common.security.profile;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the security profiles: an identifier, a system flag and the parameters.
 */
public class BaseSecurityProfile implements SecurityProfile {

	private String id;
	private boolean system;
	/**
	 * The field is protected so subclasses can use it. setParams stores the given map itself and
	 * does not copy it.
	 */
	protected Map<String, String> params = new HashMap<String, String>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isSystem() {
		return system;
	}

	public void setSystem(boolean system) {
		this.system = system;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	/**
	 * Returns null when the map was set to null or has no entry for the name.
	 */
	protected String getParam(String name) {
		return params == null ? null : params.get(name);
	}
}
