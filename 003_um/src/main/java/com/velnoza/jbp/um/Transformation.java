/*
 * Generic one-way conversion from a value of type F into type T.
 */
package com.velnoza.jbp.um;

public interface Transformation<F,T>
{

    T transform(F from);

}
