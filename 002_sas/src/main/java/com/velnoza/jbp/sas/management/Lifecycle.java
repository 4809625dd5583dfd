package com.velnoza.jbp.sas.management;

/**
 * A service adapter that can be stopped.
 */
public interface Lifecycle {

	public boolean isStopped();
}
