package app.box;

import app.exceptions.ArgumentNullException;

/**
 * JPEG 2000 box holding raw box data.<br>
 */
public class DataBox extends AbstractBox {

    private int type;
    protected byte[] data;

    /**
     * Initializes an instance of the DataBox class.<br>
     *
     * @param type Type of the box.
     */
    public DataBox(int type) {
        this.type = type;
    }

    /**
     * Initializes an instance of the DataBox class.<br>
     *
     * @param type Type of the box.
     * @param boxData Array containing encoded box data, which does not include header (8 bytes for short form boxes
     * and 16 bytes for long form boxes).<br>
     * @exception app.exceptions.ArgumentNullException Array containing encoded box data, does not
     * include header (8 bytes for short form boxes and 16 bytes for long form boxes) is null.
     */
    public DataBox(int type, byte[] boxData) {
        if (boxData == null) {
            throw new ArgumentNullException("boxData");
        }

        this.type = type;

        // A copy, so later changes to the caller's array do not alter the box.
        this.data = new byte[boxData.length];
        System.arraycopy(boxData, 0, this.data, 0, boxData.length);
    }

    /**
     * Gets contents array of this DataBox.<br>
     *
     * @return Contents array of this DataBox.
     */
    @Override
    protected byte[] getData() {
        // Returns the stored array itself, so changes made through it change what write emits.
        return this.data;
    }

    /**
     * Gets this 32-bit box type.<br>
     *
     * @return This 32-bit box type.
     */
    @Override
    protected final int getType() {
        return this.type;
    }
}
