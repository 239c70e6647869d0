/*
 * Declares StorageEntry as a subtype of ArgumentException2 that adds no members.
 */
package app.codec.model;

public class StorageEntry extends ArgumentException2
{
}
