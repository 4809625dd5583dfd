/*
 * Sends one HTML message per call through JavaMail, using the mail server properties held by
 * ConfigManager. sendMail checks that those settings exist and name an SMTP host, and fills a
 * blank sender from mail.user. It then hands off to send, which builds an authenticated session,
 * addresses and fills a MimeMessage, and transmits it over a transport that is closed afterwards.
 * Every failure, including the configuration checks, reaches the caller as a MailerException.
 */
package com.velnoza.jbp.common.mailer;

import com.velnoza.jbp.common.config.ConfigManager;
import com.velnoza.jbp.common.util.PARAMNAME;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mailer that sends HTML mail using the configured mail server settings.
 * 
 */
public class Mailer {

	private static Log logger = LogFactory.getLog(Mailer.class);

	
    public void sendMail(@PARAMNAME(name="from") String from, @PARAMNAME(name="to") String to, 
    		@PARAMNAME(name="cc") String cc, @PARAMNAME(name="bcc") String bcc, 
    		@PARAMNAME(name="subject") String subject, @PARAMNAME(name="body") String body) 
    		throws MailerException
    {
    	try
    	{
    		ConfigManager cm = ConfigManager.getInstance();
    		Properties mailProps = cm.getMailServerSettings();
    		
    		// Missing or empty settings fail before any network work; the MailerException thrown
    		// here is caught below and wrapped once more.
    		if(mailProps == null || mailProps.size() <= 0) {
    			throw new MailerException("Mail server configuration is not set. Please update mail server configuration in Administration area");
    		}
    		
    		String mailhost = (String)mailProps.get("mail.smtp.host");
    		if(mailhost == null || mailhost.trim().length() == 0) {
    			logger.error("Mail server configuration is not set. Please update mail server configuration in Administration area");
    			throw new MailerException("Mail server configuration is not set. Please update mail server configuration in Administration area");
    		}
    		
    		// A blank sender such as "  " is replaced by the configured mail.user value, so the
    		// account name also serves as the default From address.
    		if(from == null || from.trim().length() == 0) {
    			//let's use default from address.
    			from = mailProps.getProperty("mail.user");
    		}
    		
    		this.send(mailProps, from, to, cc, bcc, subject, body);
    	}
    	catch(Exception ex) {
    		// Catching Exception gives callers one wrapper type whose cause holds the original
    		// configuration or transport error.
    		throw new MailerException("Failed to send mail. Please check mail server configuration in Administration area", ex);
    	}
    }
    
    private void send(Properties props, String from, String to, String cc, String bcc, String subject, String body) throws MailerException {
    	try {
    		// User and password come from the same settings; the session asks this authenticator
    		// for them when the transport connects.
    		MailAuthenticator auth = new MailAuthenticator(props.getProperty("mail.user"), props.getProperty("mail.password"));
    		if(auth != null) {
    			// SMTP authentication is switched on in these properties before the session is
    			// built from them, so the session picks it up.
    			props.put("mail.smtp.auth", "true");
    		}
			Session session = Session.getInstance(props, auth);
			// With no protocol argument, JavaMail picks the transport named by the
			// mail.transport.protocol setting.
			Transport transport = session.getTransport();
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(from));
			// Each recipient string is parsed as a comma-separated address list; a null field is
			// skipped and leaves that header unset.
			if (to != null) {
				message.setRecipients(Message.RecipientType.TO, to);
			}
			if (cc != null) {
				message.setRecipients(Message.RecipientType.CC, cc);
			}
			if (bcc != null) {
				message.setRecipients(Message.RecipientType.BCC, bcc);
			}
			message.setSentDate(new Date());
			message.setSubject(subject);
			message.setContent(body, "text/html");

			// A connect with no arguments takes the host from the session properties and the
			// credentials from the authenticator.
			transport.connect();
			try {
				// getAllRecipients merges TO, CC and BCC, so BCC addresses receive the message
				// without appearing in the visible headers.
				transport.sendMessage(message, message.getAllRecipients());
			}
			finally {
				// Runs even when sending fails, releasing the server connection before the
				// exception moves on.
				transport.close();
			}
			logger.debug("Mail sent successfully");
    	}
    	catch(MessagingException mex) {
    		throw new MailerException("Send mail error", mex);
    	}

	}
    
    /**
     * Holds one fixed user and password pair built at construction; JavaMail calls
     * getPasswordAuthentication whenever the server asks for credentials.
     */
    private static class MailAuthenticator extends Authenticator
    {
        PasswordAuthentication authN = null;
        
        public MailAuthenticator(String userId, String password)
        {
           authN = new PasswordAuthentication(userId, password);
        }
        
        public PasswordAuthentication getPasswordAuthentication()
        {
            return authN;
        }
    }
}
