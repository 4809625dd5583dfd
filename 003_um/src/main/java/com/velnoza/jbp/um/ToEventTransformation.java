/*
 * Fixes the transformation's target type to a Nirvana consume event.
 */
package com.velnoza.jbp.um;

import com.pcbsys.nirvana.client.nConsumeEvent;

public interface ToEventTransformation<F> extends Transformation<F,nConsumeEvent>
{


}
