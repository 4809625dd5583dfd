package com.velnoza.jbp.common;

/**
 * Error details of a JUMP response.
 */
public class ErrorDetails
{
	private String message;

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String toString()
	{
		return message;
	}
}
