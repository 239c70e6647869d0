/*
 * Plain holder of display and timing values: a Row table, sample rate, bit depth, width, height,
 * index and weight arrays, and timestamp, start, end and duration longs. Every member is a getter
 * or a setter that stores its argument as given, without validation or copying.
 */
package app.codec.stream;

import app.mapping.GenericList;

public class ViewerPreferences {
    /**
     * No setter range-checks its value, so zero, negative and null arguments are kept as passed.
     */
    private int sampleRate;
    private int bitDepth;
    /**
     * Kept as the same list passed to setTable, so later changes to that list show through
     * getTable.
     */
    private GenericList<Row> table;

    private int width;
    private long timestamp;
    private int height;
    /**
     * Stored by reference, so a caller that changes the array after setIndexes changes what
     * getIndexes returns.
     */
    private int[] indexes;

    /**
     * Like the index array, held by reference, and nothing ties its length to the indexes.
     */
    private float[] weights;
    /**
     * Start time, end time and duration are set independently. Nothing here derives one from the
     * others or checks that the start comes before the end.
     */
    private long startTime;
    private long endTime;
    private long duration;

    public long getStartTime() {
        return startTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    public void setSampleRate(int sampleRate){
        this.sampleRate = sampleRate;
    }

    public void setWeights(float[] weights) {
        this.weights = weights;
    }

    public void setTable(GenericList<Row> table) {
        this.table = table;
    }

    public long getDuration() {
        return duration;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getHeight() {
        return height;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    public float[] getWeights() {
        return weights;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public GenericList<Row> getTable() {
        return table;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIndexes(int[] indexes) {
        this.indexes = indexes;
    }

    public int getWidth() {
        return width;
    }

    public int[] getIndexes() {
        return indexes;
    }
}
