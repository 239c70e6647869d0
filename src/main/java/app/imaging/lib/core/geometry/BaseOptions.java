package app.imaging.lib.core.geometry;

/**
 * Base of the option sets that are handed to an image operation.
 */
public abstract class BaseOptions
{
}
