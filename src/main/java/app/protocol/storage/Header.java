/*
 * Holds an origin and a size as two x/y pairs, stored as given with no validation.
 */
package app.protocol.storage;

public class Header {
    /**
     * Any int is accepted, including negative values.
     */
    private int originX;

    private int originY;

    /**
     * The setters do not check that a size is positive or fits the origin.
     */
    private int sizeX;

    private int sizeY;

    public int getSizeX() {
        return sizeX;
    }

    public int getOriginY() {
        return originY;
    }

    public void setOriginY(int value) {
        this.originY = value;
    }

    public int getOriginX() {
        return originX;
    }

    public void setSizeX(int value) {
        this.sizeX = value;
    }

    public void setSizeY(int value) {
        this.sizeY = value;
    }

    public int getSizeY() {
        return sizeY;
    }

    public void setOriginX(int value) {
        this.originX = value;
    }
}
