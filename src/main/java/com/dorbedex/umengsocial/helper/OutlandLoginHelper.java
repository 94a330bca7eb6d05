/*
 * Declares an empty class; LoginHelper keeps a field of this type.
 */
package com.dorbedex.umengsocial.helper;

public class OutlandLoginHelper {
}
