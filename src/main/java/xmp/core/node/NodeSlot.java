/*
 * Empty final class that declares Cloneable but adds no members.
 */
package xmp.core.node;

public final class NodeSlot implements Cloneable
{
}
