/*
 * Collects error and warning messages in two raw lists and can join the errors into one numbered
 * string. The setters replace the lists outright, so a null list makes the add, has and string
 * methods throw NullPointerException.
 */
package com.velnoza.jbp.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ErrorTO
{
	private List errors= new ArrayList();
	private List warnings=new ArrayList();
	
	public List getErrors()
	{
		return errors;
	}
	
	public boolean hasErrors()
	{
		return errors.size()>0;
	}
	
	public boolean hasWarnings()
	{
		return warnings.size()>0;       
	}
	
	public void setErrors(List errors)
	{
		this.errors = errors;
	}
	
	public void addError(String msg)
	{
		errors.add(msg);
	}

	public List getWarnings()
	{
		return warnings;
	}

	public void setWarnings(List warnings)
	{
		this.warnings = warnings;
	}
	
	public void addWarning(String msg)
	{
		warnings.add(msg);
	}
	
	/**
	 * Numbers errors from 1 in list order, so ["a", "b"] gives " (1) a (2) b" and an empty list
	 * gives "".
	 */
	public String getErrorString()
	{
		StringBuffer buf= new StringBuffer();
		
		if(errors.size()>0)
		{
			int i=1;
			for(Iterator itr=errors.iterator();itr.hasNext();)
			{
				// Each element must be a String, otherwise a ClassCastException is thrown, since
				// setErrors accepts any list.
				String err=(String)itr.next();
				buf.append(" ("+i+") "+err);
				i++;
			}
		}
		
		return buf.toString();
	}

}
