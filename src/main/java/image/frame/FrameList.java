package image.frame;

import app.collections2.ObjectList;
import app.exceptions.ArgumentRangeException;

import java.util.Iterator;

/**
 * Contains a list of image frames with a current position.
 */
public class FrameList implements Iterable<ImageFrame> {
    private final ObjectList items = new ObjectList();
    /**
     * Starts at 0, so current() on an empty list throws.
     */
    private int position = 0;

    /**
     * Checks if the index is inside the collection elements count range.
     *
     * @param value index for check.
     * @return index.
     */
    private int checkIndex(int value) {
        // Throws when value is size() or more. On an empty list, every index fails this check.
        if (value >= this.size()) {
            throw new ArgumentRangeException("Position is out of range!");
        }
        return value;
    }

    /**
     * Gets current index.
     */
    private int currentIndex() {
        // The position is checked again on each read because clear() does not reset it. After
        // clear(), current() throws.
        return checkIndex(position);
    }

    /**
     * Gets current image frame.
     */
    public ImageFrame getCurrent() {
        int num = currentIndex();
        return (ImageFrame) items.get(num);
    }

    /**
     * Clears collection.
     */
    public void clear() {
        items.clear();
    }

    /**
     * Gets frame with specified index.
     *
     * @param index frame position index.
     * @return ImageFrame.
     */
    public ImageFrame get(int index) {
        // Reads by index directly, ignoring and not changing the current position.
        return (ImageFrame) items.get(index);
    }

    /**
     * Gets the first frame, ignoring the current position.
     */
    public ImageFrame getFirstFrame() {
        return get(0);
    }

    /**
     * Enumerates through all items.
     */
    @Override
    public Iterator<ImageFrame> iterator() {
        return this.items.iterator();
    }

    /**
     * Sets the current position.
     *
     * @param value next position.
     */
    public void setCurrent(int value) {
        // The value is validated before it is assigned, so a rejected value leaves the old
        // position in place.
        position = checkIndex(value);
    }

    /**
     * Gets collection items count.
     */
    public int size() {
        return items.size();
    }

    /**
     * The number of frames, as size().
     */
    public int count() {
        return size();
    }

    /**
     * Adds image frame to the collection.
     *
     * @param item ImageFrame item to be add.
     */
    public void add(ImageFrame item) {
        items.createAttributeOverridden(item);
    }
}
