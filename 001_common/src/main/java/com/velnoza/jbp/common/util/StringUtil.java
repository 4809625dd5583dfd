package com.velnoza.jbp.common.util;

public class StringUtil
{
	/**
	 * Joins the string values of the given objects, separated by the given character.
	 */
	public static String join(Object[] items, char separator)
	{
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < items.length; i++) {
			if (i > 0)
				buf.append(separator);
			buf.append(items[i]);
		}
		return buf.toString();
	}
}
