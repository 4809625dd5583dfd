/*
 * Checks that ConfigManager stores grouped settings, single values, audit-log exclusions and JVM
 * system settings, and that each is read back through the matching getter. The manager is a
 * singleton shared with other test classes, so the tests put back the values that would change
 * them, such as audit logging off and no excluded actions.
 */
package com.velnoza.jbp.common.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ConfigManagerSettingsTest {

	private final ConfigManager config = ConfigManager.getInstance();

	@Test
	void groupSettingsAndSingleValuesGoThroughTheDatabase() throws Exception {
		Map<String, String> settings = new HashMap<>();
		settings.put("mail.smtp.port", "2525");
		settings.put("mail.user", "admin@example.com");
		// The whole map is saved at once, and the mail group getter must return each key.
		config.setMailServerSettings(settings);
		assertEquals("2525", config.getMailServerSettings().getProperty("mail.smtp.port"));
		assertEquals("admin@example.com", config.getMailServerSettings().getProperty("mail.user"));
		// a null value clears the setting, and the other settings are still saved
		settings.put("mail.smtp.port", "2526");
		settings.put("mail.user", null);
		config.setMailServerSettings(settings);
		assertEquals("2526", config.getMailServerSettings().getProperty("mail.smtp.port"));
		// A cleared key reads back as null through the single-value getter.
		assertNull(config.getConfig("mail.user"));

		config.setConfig("help.url", "http://localhost/help");
		assertEquals("http://localhost/help", config.getConfig("help.url"));
		// A single value set by key also appears in its group, here the help settings.
		assertEquals("http://localhost/help", config.getHelpSettings().getProperty("help.url"));
		// the shipped settings hold what ConfigManagerTest reads
		assertEquals(8080, config.getInt("presto.port"));
		assertTrue(config.getBoolean("cache.nsd.enable"));
	}

	@Test
	void auditLogExcludeListTurnsActionsOff() {
		config.setConfig("auditlog.on", "false");
		// With audit logging off, every action reports off, excluded or not.
		assertFalse(config.isAuditLogOnForAction("login"));
		config.addAuditLogExcludedAction("login");
		config.addAuditLogExcludedAction("logout");
		assertFalse(config.isAuditLogOnForAction("LOGIN"));

		config.setConfig("auditlog.on", "true");
		// With logging on, an excluded action stays off while an action not on the list is on.
		assertFalse(config.isAuditLogOnForAction("login"));
		assertTrue(config.isAuditLogOnForAction("invoke"));

		config.removeAuditLogExcludedAction("login");
		assertTrue(config.isAuditLogOnForAction("login"));
		// Only "logout" remains excluded after "login" is removed.
		assertEquals(1, config.getAuditLogExcludedActions().length);
		config.removeAuditLogExcludedAction("logout");
		// Restores the state the other tests start from.
		config.setConfig("auditlog.on", "false");
	}

	@Test
	void systemSettingsAreTheJvmProperties() {
		config.setSystemSetting("velnoza.test.setting", "on");
		// The setting is written as a JVM system property.
		assertEquals("on", System.getProperty("velnoza.test.setting"));
		assertEquals("on", config.getSystemSettings().getProperty("velnoza.test.setting"));
		// a value holding a 0, such as a port, is not split into a list
		config.setSystemSetting("velnoza.test.port", "8080");
		assertEquals("8080", System.getProperty("velnoza.test.port"));
		assertEquals("8080", config.getConfig("velnoza.test.port"));
		// Relies on the process having at least one environment variable.
		assertFalse(config.getEnvironmentSettings().isEmpty());
	}
}
