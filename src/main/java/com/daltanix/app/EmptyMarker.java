/*
 * Declares a final public class with no fields or methods.
 */
package com.daltanix.app;

final public class EmptyMarker 
{
}
