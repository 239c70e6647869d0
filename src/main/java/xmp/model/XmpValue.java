/*
 * Marker interface with no members, shared by the XMP value types.
 */
package xmp.model;

public interface XmpValue { }
