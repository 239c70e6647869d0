/*
 * Plain mutable record of a frame's length, flags, mode, width, height and x/y position. Setters
 * store each value unchanged, with no range or consistency checks, so sizes and offsets may be
 * zero or negative if a caller sets them so. Mode can be written but is not read back in this
 * class.
 */
package app.frame.codec;

public class FrameHeader {
    private int length;
    private int flags;
    private int mode;
    private int width;
    private int height;
    private int x;
    private int y;

    public int getWidth() {
        return this.width;
    }

    public int getX() {
        return this.x;
    }

    public void setLength(int n) {
        this.length = n;
    }

    public void setX(int n) {
        this.x = n;
    }

    public int getY() {
        return this.y;
    }

    public void setWidth(int n) {
        this.width = n;
    }

    public void setFlags(int n) {
        this.flags = n;
    }

    public int getHeight() {
        return this.height;
    }

    public void setMode(int n) {
        this.mode = n;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setHeight(int n) {
        this.height = n;
    }

    public void setY(int n) {
        this.y = n;
    }

    public int getLength() {
        return this.length;
    }
}
