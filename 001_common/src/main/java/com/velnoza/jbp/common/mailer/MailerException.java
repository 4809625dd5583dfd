package com.velnoza.jbp.common.mailer;

/**
 * Mailer Exception thrown if there is any failure in sending mail message.
 * 
 * 
 */
public class MailerException extends Exception {

	/**
	 * Checked, so callers of sendMail must catch or declare delivery failures.
	 */
	public MailerException() {
		super();
	}

	public MailerException(String message) {
		super(message);
	}

	public MailerException(String message, Throwable cause) {
		super(message, cause);
	}
}
