package app.codec.blockencoder;

import lib.common.internal.shortarrays.ShortTable;
import app.io.streams.ByteBuffer2;
import app.mapping.IntMap;
import lib.common.geometry.PaintAttributes;
import app.imaging.sdk.core.jpeg.LsePresetParameters;
import graphics.paths.PathData;

/**
 * Mutable state shared by the block encoder. The two maps are created here, so their getters never
 * return null. Every other reference field stays null until its setter runs, the ints start at 0,
 * and enabled starts false.
 */
public class EncoderState {
    private ByteBuffer2 output;
    private int restartInterval;
    private FrameHeader quantTable;
    private int quality;
    private PathData scanHeader;
    private boolean interleaved;
    private JpegScanHeader colorModel;
    private boolean enabled;
    private JpegBufferedReader sink;
    /**
     * The getters hand out these map instances directly, so callers that add entries change this
     * state.
     */
    private IntMap<Integer, HuffmanTable> blocks = new IntMap<>();
    private IntMap<Integer, ScanComponent2> components = new IntMap<>();
    /**
     * The DQT tables by table id, each 64 values in the order the segment gives them.
     */
    private IntMap<Integer, int[]> quantTables = new IntMap<>();
    private int[][] coefficients;
    private ShortTable acTable;
    private ScanComponent dcTable;
    private int height;
    private int width;
    private boolean progressive;
    private boolean multiScan;
    private int mcusPerLine;
    private int mcuRows;
    private int mcuRowFactor;
    private PaintAttributes options;
    private LsePresetParameters presetParameters;
    /**
     * The Adobe APP14 header read before the frame; all zero when the stream has none.
     */
    private AdobeHeader adobe = new AdobeHeader();
    private app.jpeg.writer.JfifHeader scanInfo;

    /**
     * Only the sink is set here. Output, tables, headers and coefficients must be set before
     * anything reads them.
     */
    public EncoderState(JpegBufferedReader sink) {
        this.sink = sink;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSink(JpegBufferedReader sink) {
        this.sink = sink;
    }

    public IntMap<Integer, HuffmanTable> getBlocks() {
        return blocks;
    }

    /**
     * Keeps the caller's array itself. Later writes to it show through getCoefficients.
     */
    public void setCoefficients(int[][] coefficientsF) {
        this.coefficients = coefficientsF;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public IntMap<Integer, ScanComponent2> getComponents() {
        return components;
    }

    public void setColorModel(JpegScanHeader colorModel) {
        this.colorModel = colorModel;
    }

    public void setDcTable(ScanComponent dcTable) {
        this.dcTable = dcTable;
    }

    public JpegBufferedReader getSink() {
        return sink;
    }

    public int getWidth() {
        return width;
    }

    public int getRestartInterval() {
        return restartInterval;
    }

    public void setOutput(ByteBuffer2 output) {
        this.output = output;
    }

    public ScanComponent getDcTable() {
        return dcTable;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ByteBuffer2 getOutput() {
        return output;
    }

    public void setScanHeader(PathData scanHeader) {
        this.scanHeader = scanHeader;
    }

    public int[][] getCoefficients() {
        return coefficients;
    }

    public int getQuality() {
        return quality;
    }

    public void setRestartInterval(int restartInterval) {
        this.restartInterval = restartInterval;
    }

    public FrameHeader getQuantTable() {
        return quantTable;
    }

    public int getHeight() {
        return height;
    }

    public void setAcTable(ShortTable acTable) {
        this.acTable = acTable;
    }

    public void setInterleaved(boolean interleaved) {
        this.interleaved = interleaved;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public PathData getScanHeader() {
        return scanHeader;
    }

    /**
     * The tables given before decoding (set by setScanHeader), installed ahead of any in the
     * stream.
     */
    public PathData getPreloadedTables() {
        return scanHeader;
    }

    public JpegScanHeader getColorModel() {
        return colorModel;
    }

    public void setQuantTable(FrameHeader quantTable) {
        this.quantTable = quantTable;
    }

    public void setScan(JpegScanHeader scan) {
        this.colorModel = scan;
    }

    public IntMap<Integer, int[]> getQuantTableStore() {
        return quantTables;
    }

    public IntMap<Integer, HuffmanTable> getHuffmanTableStore() {
        return blocks;
    }

    public void setWorkTable(ShortTable workTable) {
        this.acTable = workTable;
    }

    public void setRestartMarkerInterval(int restartInterval) {
        this.restartInterval = restartInterval;
    }

    public void setProgressive(boolean progressive) {
        this.progressive = progressive;
    }

    public boolean isMultiScan() {
        return multiScan;
    }

    public void setMultiScan(boolean multiScan) {
        this.multiScan = multiScan;
    }

    public int getMcusPerLine() {
        return mcusPerLine;
    }

    public void setMcusPerLine(int mcusPerLine) {
        this.mcusPerLine = mcusPerLine;
    }

    public int getMcuRows() {
        return mcuRows;
    }

    public void setMcuRows(int mcuRows) {
        this.mcuRows = mcuRows;
    }

    public int getMcuRowFactor() {
        return mcuRowFactor;
    }

    public void setMcuRowFactor(int mcuRowFactor) {
        this.mcuRowFactor = mcuRowFactor;
    }

    /**
     * The frame header is the value held as the quantisation table.
     */
    public FrameHeader getFrameHeader() {
        return quantTable;
    }

    public void setFrameHeader(FrameHeader frameHeader) {
        this.quantTable = frameHeader;
    }

    /**
     * The ICC profile bytes gathered into the output buffer.
     */
    public ByteBuffer2 getIccStream() {
        return output;
    }

    /**
     * A reader that serves the stream in place of the one given at construction, such as one
     * that writes the tables of a TIFF directory in front of its data.
     */
    public void setWriter(JpegBufferedReader writer) {
        this.sink = writer;
    }

    /**
     * The load options the reader was given; null when they were not JPEG options.
     */
    public void setOptions(PaintAttributes options) {
        this.options = options;
    }

    /**
     * The JPEG-LS preset coding parameters (MAXVAL, T1, T2, T3, RESET) read from an LSE segment.
     */
    public void setPresetParameters(LsePresetParameters presetParameters) {
        this.presetParameters = presetParameters;
    }

    /**
     * The JPEG-LS scan header, kept where setScan keeps the scan.
     */
    public void setScanHeader(JpegScanHeader scanHeader) {
        setScan(scanHeader);
    }

    public AdobeHeader getAdobe() {
        return adobe;
    }

    public void setAdobe(AdobeHeader adobe) {
        this.adobe = adobe;
    }

    /**
     * The JFIF APP0 header read before the frame, or null.
     */
    public app.jpeg.writer.JfifHeader getScanInfo() {
        return scanInfo;
    }

    public void setScanInfo(app.jpeg.writer.JfifHeader scanInfo) {
        this.scanInfo = scanInfo;
    }
}
