package app.imaging.codec;

/**
 * Identifiers of the boxes that carry image metadata.
 */
public final class ImageType {

    /**
     * UUID of the JPEG 2000 box that holds an XMP packet (BE7ACFCB-97A9-42E8-9C71-999491E3AFAC).
     */
    public static final byte[] XMP_UUID = {
        (byte) 0xBE, (byte) 0x7A, (byte) 0xCF, (byte) 0xCB, (byte) 0x97, (byte) 0xA9, (byte) 0x42, (byte) 0xE8,
        (byte) 0x9C, (byte) 0x71, (byte) 0x99, (byte) 0x94, (byte) 0x91, (byte) 0xE3, (byte) 0xAF, (byte) 0xAC
    };

    /**
     * The leading bytes of a uuid box body that mark it as XMP.
     */
    public static final byte[] signature = XMP_UUID;

    private ImageType() {
    }
}
