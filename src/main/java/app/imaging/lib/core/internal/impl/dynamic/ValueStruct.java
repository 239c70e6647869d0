package app.imaging.lib.core.internal.impl.dynamic;

/**
 * Marks a class whose instances are stored by value.
 */
public interface ValueStruct
{
}
