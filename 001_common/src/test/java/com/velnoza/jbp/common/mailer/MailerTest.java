/*
 * Sends mail through a GreenMail SMTP server on a free local port, with ConfigManager mail
 * settings pointing at it, and inspects what arrives. The first send has no sender and to, cc and
 * bcc recipients; the second names its own sender; the third runs after the host setting is
 * blanked. The server is stopped in finally whatever fails.
 */
package com.velnoza.jbp.common.mailer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.velnoza.jbp.common.config.ConfigManager;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

class MailerTest {

	@Test
	void sendsHtmlMailThroughTheConfiguredServer() throws Exception {
		int port;
		// Binding to port 0 finds a free port; the socket is closed at once so GreenMail can bind
		// that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
		smtp.setUser("presto@localhost", "presto@localhost", "mailpw");
		smtp.start();
		ConfigManager config = ConfigManager.getInstance();
		try {
			Map<String, String> settings = new HashMap<>();
			settings.put("mail.smtp.host", "127.0.0.1");
			settings.put("mail.smtp.port", String.valueOf(port));
			settings.put("mail.user", "presto@localhost");
			settings.put("mail.password", "mailpw");
			config.setMailServerSettings(settings);

			new Mailer().sendMail(null, "to@localhost", "cc@localhost", "bcc@localhost", "Report", "<b>done</b>");

			MimeMessage[] received = smtp.getReceivedMessages();
			// GreenMail keeps one message per recipient delivery, so to, cc and bcc give three
			// copies.
			assertEquals(3, received.length);
			// With a null sender the mail goes out from the configured mail.user.
			assertEquals("presto@localhost", received[0].getFrom()[0].toString());
			assertEquals("Report", received[0].getSubject());
			assertTrue(received[0].getContentType().startsWith("text/html"));
			assertEquals("<b>done</b>", received[0].getContent());
			new Mailer().sendMail("sender@localhost", "to@localhost", null, null, "Signed", "b");
			List<String> sent = new ArrayList<>();
			// The received list now holds the messages of both sends, so the signed mail is found
			// by subject and sender rather than by position.
			for (MimeMessage message : smtp.getReceivedMessages()) {
				sent.add(message.getSubject() + " from " + message.getFrom()[0]);
			}
			assertTrue(sent.contains("Signed from sender@localhost"));

			// An empty SMTP host makes the next send fail with MailerException.
			config.setConfig("mail.smtp.host", "");
			assertThrows(MailerException.class, () -> new Mailer().sendMail("a@localhost", "to@localhost", null, null, "s", "b"));
		}
		finally {
			smtp.stop();
		}
	}
}
