package image.frame;

import flags.Option;

/**
 * HeaderInfo base class for any image format header information.<br>
 * This abstract class must be inherited in order to provide header information for a specific image format.
 */
public abstract class HeaderInfo extends Option {
}
