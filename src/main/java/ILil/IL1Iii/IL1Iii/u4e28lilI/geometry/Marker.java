package ILil.IL1Iii.IL1Iii.u4e28lilI.geometry;

import lib.imaging.core.drawing.annotations.Tagged;

/**
 * Holds no fields or methods of its own.
 */
@Tagged
public class Marker {
}
