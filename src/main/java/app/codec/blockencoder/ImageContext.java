/*
 * Gathers the state an encoder passes around for one image: dimensions, precision, frame header,
 * encoder settings, two tables keyed by Byte, the bit writer for scan data, and an ordered list of
 * scan headers. The public index field selects which scan header getCurrentMarker returns, so
 * callers step through scans by advancing index between calls. Apart from that lookup every member
 * only stores or returns a reference.
 */
package app.codec.blockencoder;

import codec.model.EncoderSettings;
import lib.common.internal.eras.CalendarWithEras;
import app.mapping.BiMap;
import app.mapping.GenericList;

public class ImageContext {
    private int width, height, restartInterval, bitsPerSample, componentCount;
    private FrameHeader frameHeader;
    private EncoderSettings jfifHeader;
    /**
     * Both spellings of HuffmanTable here and in the accessors name the same class in this
     * package.
     */
    private BiMap<Byte, app.codec.blockencoder.HuffmanTable> quantTables;
    private BiMap<Byte, ScanComponent2> acTables;
    private BitWriter scanInfo;
    private CalendarWithEras calendar;
    /**
     * Position in markers read by getCurrentMarker; it must stay within the list's bounds.
     */
    public int index = 0;
    /**
     * Starts as an empty list, so getMarkers returns a list until setMarkers replaces it.
     */
    private GenericList<JpegScanHeader> markers = new GenericList<>();

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public void setScanInfo(BitWriter scanInfo) {
        this.scanInfo = scanInfo;
    }

    /**
     * The encoder settings the scan is written with (restart interval and scan ranges).
     */
    public void setCalendar(CalendarWithEras calendar) {
        this.calendar = calendar;
    }

    public CalendarWithEras getCalendar() {
        return calendar;
    }

    public int getWidth() {
        return width;
    }

    public GenericList<JpegScanHeader> getMarkers() {
        return markers;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setAcTables(BiMap<Byte, ScanComponent2> acTables) {
        this.acTables = acTables;
    }

    public void setJfifHeader(EncoderSettings jfifHeader) {
        this.jfifHeader = jfifHeader;
    }

    public void setFrameHeader(FrameHeader frameHeader) {
        this.frameHeader = frameHeader;
    }

    public BiMap<Byte, ScanComponent2> getAcTables() {
        return acTables;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public BiMap<Byte, HuffmanTable> getQuantTables() {
        return quantTables;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public BitWriter getScanInfo() {
        return scanInfo;
    }

    public FrameHeader getFrameHeader() {
        return frameHeader;
    }

    public EncoderSettings getJfifHeader() {
        return jfifHeader;
    }

    public void setMarkers(GenericList<JpegScanHeader> markers) {
        this.markers = markers;
    }

    /**
     * Looks up the entry at index without moving index, so repeated calls return the same scan
     * header.
     */
    public JpegScanHeader getCurrentMarker()
    {
        return markers.get(index);
    }

    public int getHeight() {
        return height;
    }

    public void setRestartInterval(int restartInterval) {
        this.restartInterval = restartInterval;
    }

    public void setQuantTables(BiMap<Byte, HuffmanTable> quantTables) {
        this.quantTables = quantTables;
    }

    public int getComponentCount() {
        return componentCount;
    }
}
