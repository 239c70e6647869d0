/*
 * Byte widths for sample type codes 0 to 3, matching SampleDecoder's offset steps.
 */
package image.jpeg2000.tile;

public final class SizeTable {

    public static final long[] ALIGNMENTS = {2, 4, 4, 8};

}
