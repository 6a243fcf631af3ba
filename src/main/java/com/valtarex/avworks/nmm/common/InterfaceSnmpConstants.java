/*
 * Declares an empty public interface with no constants or methods.
 */
package com.valtarex.avworks.nmm.common;

public interface InterfaceSnmpConstants
{
}
