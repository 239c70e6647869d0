package io;

import flags.Marker;

/**
 * The exception that is thrown when an attempt to access a path that is not on the disk fails.
 */
@Marker() public class DiskPathException  extends IOException2
{
	/**
	 * Default message, used when no path detail is given.
	 */
	public DiskPathException()
    {
        super("Attempted to access a path that is not on the disk.");
    }

    public DiskPathException(String message)
    {
        super(message);
    }
}
