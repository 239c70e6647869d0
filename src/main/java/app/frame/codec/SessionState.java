package app.frame.codec;

import app.tiff.context.ImageMetadata;
import app.image.model.ShortGrid;
import app.image.model.ShortMatrix;

import java.util.Arrays;

/**
 * Per-session holder tying together a cursor, four int tables, a short block, a grid, image
 * metadata, settings, a decoder, three short matrices, a correction array and decode options.
 * Callers fill it through setters and read parts back through getters; every object is held by
 * reference, so changes made through a returned array or object show up for all holders. getBlock
 * and setBlock read and write the shortValues field. reset clears the session's working objects,
 * while the three buffers, the correction array and the options keep their values.
 */
public class SessionState {
    private Cursor2 cursor;
    private int[][] tableA;
    private int[][] tableB;
    private int[][] tableC;
    private int[][] tableD;
    private short[] shortValues;
    private ShortGrid grid;
    private ImageMetadata metadata;
    private Settings settings;
    private FrameDecoder2 decoder;
    private ShortMatrix bufferA;
    private ShortMatrix bufferB;
    private ShortMatrix bufferC;
    private int[] correction;
    private DecodeOptions options;

    public Cursor2 getCursor() {
        return this.cursor;
    }

    public void setDecoder(FrameDecoder2 frameDecoder2) {
        this.decoder = frameDecoder2;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public ShortGrid getGrid() {
        return this.grid;
    }

    public void setCursor(Cursor2 cursor2) {
        this.cursor = cursor2;
    }

    public int[][] getTableA() {
        return this.tableA;
    }

    public void setMetadata(ImageMetadata imageMetadata) {
        this.metadata = imageMetadata;
    }

    public void setGrid(ShortGrid shortGrid) {
        this.grid = shortGrid;
    }

    public short[] getBlock() {
        return this.shortValues;
    }

    public void setTableD(int[][] nArrayArray) {
        this.tableD = nArrayArray;
    }

    public int[][] getTableC() {
        return this.tableC;
    }

    public void setTableC(int[][] nArrayArray) {
        this.tableC = nArrayArray;
    }

    public FrameDecoder2 getDecoder() {
        return this.decoder;
    }

    public ImageMetadata getMetadata() {
        return this.metadata;
    }

    public Settings getSettings() {
        return this.settings;
    }

    public void setTableA(int[][] nArrayArray) {
        this.tableA = nArrayArray;
    }

    public void setTableB(int[][] nArrayArray) {
        this.tableB = nArrayArray;
    }

    public int[][] getTableD() {
        return this.tableD;
    }

    public int[][] getTableB() {
        return this.tableB;
    }

    public void setBlock(short[] sArray) {
        this.shortValues = sArray;
    }

    /**
     * The null checks let reset run on a fresh or already reset instance without failing, so
     * calling it twice is harmless.
     */
    public void reset() {
        if (this.tableC != null) {
            // Each table's rows are nulled before the field is dropped, so another holder of the
            // outer array can no longer reach the row arrays through it.
            Arrays.fill(this.tableC, null);
            this.tableC = null;
        }
        if (this.tableA != null) {
            Arrays.fill(this.tableA, null);
            this.tableA = null;
        }
        this.decoder = null;
        this.cursor = null;
        this.metadata = null;
        if (this.tableB != null) {
            Arrays.fill(this.tableB, null);
            this.tableB = null;
        }
        if (this.tableD != null) {
            Arrays.fill(this.tableD, null);
            this.tableD = null;
        }
        this.shortValues = null;
        this.grid = null;
        this.settings = null;
    }

    /**
     * bufferA, bufferB and bufferC have setters but no getters here, and reset leaves them as they
     * are.
     */
    public void setBufferA(ShortMatrix matrix) {
        this.bufferA = matrix;
    }

    public void setBufferB(ShortMatrix matrix) {
        this.bufferB = matrix;
    }

    public void setBufferC(ShortMatrix matrix) {
        this.bufferC = matrix;
    }

    /**
     * Linearisation table the file gives for its raw values; null when it gives none.
     */
    public int[] getCorrection() {
        return this.correction;
    }

    /**
     * Stored by reference; reset does not clear it, so a table set for one file stays until
     * replaced.
     */
    public void setCorrection(int[] correction) {
        this.correction = correction;
    }

    /**
     * Options survive reset; set them again if a new session needs different ones.
     */
    public void setOptions(DecodeOptions options) {
        this.options = options;
    }
}
