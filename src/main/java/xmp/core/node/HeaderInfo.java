package xmp.core.node;

/**
 * It has no fields and implements Cloneable, so Object.clone succeeds instead of throwing.
 */
public final class HeaderInfo implements Cloneable
{
}
