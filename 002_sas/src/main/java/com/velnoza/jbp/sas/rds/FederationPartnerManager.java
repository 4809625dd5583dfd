package com.velnoza.jbp.sas.rds;

import com.velnoza.jbp.common.CommonServicesFactory;
import com.velnoza.jbp.sas.rds.infomodel.federation.FederationPartner;
import com.velnoza.jbp.sas.rds.infomodel.federation.UserIdPassword;

import java.util.List;

import javax.sql.DataSource;

/**
 * The registered federation partners. A partner password may be stored {ENC}-encrypted.
 */
public class FederationPartnerManager extends RegistryManagerSupport {

	public FederationPartnerManager(DataSource dataSource) {
		super(dataSource);
	}

	/**
	 * @return the partner of that name, or null
	 */
	public FederationPartner findProviderByName(String name) {
		List<String[]> rows = query("SELECT URL, USERID, PASSWORD FROM FEDERATION_PARTNER WHERE NAME = ?", name);
		if (rows.isEmpty()) {
			return null;
		}
		String[] row = rows.get(0);
		String password = row[2] == null ? null : CommonServicesFactory.getSecurePropertySupport().decryptIfEncrypted(row[2]);
		return new FederationPartner(name, row[0], new UserIdPassword(row[1], password));
	}
}
