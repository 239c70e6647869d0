package lib.common.geometry;

import lib.imaging.core.drawing.annotations.Tagged;

/**
 * Holds no fields or methods of its own.
 */
@Tagged
public class Marker {
}
