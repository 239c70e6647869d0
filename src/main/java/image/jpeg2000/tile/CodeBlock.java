/*
 * Holds a code block's size, position, width, height and raw bytes, stored and returned by plain
 * accessors.
 */
package image.jpeg2000.tile;

public class CodeBlock {

    /**
     * Stored apart from data: setData does not change it, and getDataLength counts the array, not
     * this value.
     */
    private long size;
    private long position;
    private int width;
    private int height;
    private byte[] data;

    public void setPosition(long position) {
        this.position = position;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The array is kept by reference, and getData returns that same array.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getDataLength() {
        // The whole array counts; with no data the length is 0.
        return data != null ? data.length : 0;
    }

    public long getSize() {
        return size;
    }

    public long getPosition() {
        return position;
    }

    public void setSize(long size) {
        this.size = size;
    }

}
