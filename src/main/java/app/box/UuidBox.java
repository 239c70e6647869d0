package app.box;

import app.arrays.dynamic.AppConfig;
import app.arrays.dynamic.Blending;
import app.errors.FormatError;
import app.exceptions.ArgumentNullException;

/**
 * JPEG 2000 box of data storing data with specific UUID.<br>
 */
public class UuidBox extends DataBox {

    private AppConfig uuid = null;
    protected byte[] data2;

    /**
     * Initializes an instance of the UuidBox class.<br>
     *
     * @param type Box type returned by the getType.
     * @param boxData Array containing encoded box data, which does not include header (8 bytes for short form boxes
     * and 16 bytes for long form boxes).<br>
     * @exception app.exceptions.ArgumentNullException Array containing encoded box data, does not
     * include header (8 bytes for short form boxes and 16 bytes for long form boxes) is null.
     * @exception app.errors.FormatError The box data has invalid length.
     */
    public UuidBox(int type, byte[] boxData) {
        // The type and the box data go to super, so DataBox.data holds the box data, and the
        // payload after the UUID is also kept in data2.
        super(type, boxData);

        if (boxData == null) {
            throw new ArgumentNullException("boxData");
        }

        // The first 16 bytes are the UUID, so anything shorter cannot be a UUID box.
        if (boxData.length < 16) {
            throw new FormatError(
                    Blending.formatString("Invalid UUID box contents length = {0}", boxData.length));
        }

        byte[] b = new byte[16];
        System.arraycopy(boxData, 0, b, 0, 16);

        this.uuid = new AppConfig(b);

        // Holds the bytes after the UUID. It is empty when boxData is exactly 16 bytes, and 116
        // bytes of input leave 100 here.
        this.data2 = new byte[boxData.length - 16];
        System.arraycopy(boxData, 16, this.data2, 0, this.data2.length);
    }

    /**
     * Gets UUID, stored in box.<br>
     *
     * @return UUID, stored in box.
     * @exception app.errors.FormatError UUID value does not exists.
     */
    public AppConfig getUuid() {
        // Every UuidBox constructor sets uuid or throws, so this throws only if uuid is reset
        // later.
        if (this.uuid == null) {
            throw new FormatError("There is no UUID value");
        }

        return this.uuid.duplicate();
    }
}
