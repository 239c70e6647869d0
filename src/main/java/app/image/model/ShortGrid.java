package app.image.model;

public class ShortGrid implements Cloneable {

    private short[] data;

    public ShortGrid(ShortGrid grid) {
       this.data = grid.data.clone();
    }

    /**
     * Keeps the given array itself, without copying it, so the caller and getData() share the same
     * storage.
     */
    public ShortGrid(short[] data) {
        this.data = data;
    }

    public short[] getData() {
        return this.data;
    }

    /**
     * Reads as unsigned, so a stored -1 returns 65535.
     */
    public int get(int index) {
        return data[index] & 0xFFFF;
    }

    /**
     * Only the low 16 bits are kept, so 70000 reads back as 4464.
     */
    public void set(int index, int value) {
        data[index] = (short) value;
    }

    public ShortGrid copy() {
        return new ShortGrid(this);
    }

    public int length() {
        return data.length;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }
}
