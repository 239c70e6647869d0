package app.protocol.storage;

import app.codec.bitstream.BitReader;
import app.image.frame.ImageFrame;
import app.codec.huffman.HuffmanDecoder;

/**
 * State of one chunk: its buffer, decoder grid and layout values.
 */
public class ChunkData {

    private final BitReader sink;
    private ImageFrame buffer;

    private int kind;
    private int rows;
    private int columns;
    private int depth;
    private int margin;

    private int[] values;

    /** Decoder grid, built by {@link #allocateGrid(int)}. */
    private HuffmanDecoder[][] grid;

    {
        // Runs before the constructor body, so every new instance starts with a non-null buffer.
        this.buffer = new ImageFrame();
    }

    public ChunkData(BitReader reader) {
        this.sink = reader;
    }

    public void setBuffer(ImageFrame value) {
        this.buffer = value;
    }

    public void setKind(int value) {
        this.kind = value;
    }

    public HuffmanDecoder[][] getGrid() {
        // Null until allocateGrid has been called.
        return grid;
    }

    public void fillAt(int x, int y) {
        // Acts on whichever frame setBuffer last stored.
        buffer.allocate(x, y, 0);
    }

    public int getRows() {
        return rows;
    }

    public int[] getValues() {
        return values;
    }

    public void setValues(int[] value) {
        this.values = value;
    }

    public ImageFrame getBuffer() {
        return buffer;
    }

    /**
     * Allocates the grid with {@link #rows} rows of {@code depth} cells and creates a decoder for each cell.
     *
     * @param depth number of cells in each row
     */
    public void allocateGrid(int depth) {
        // Uses the current rows value, so setRows must be called first; rows 0 gives an empty
        // grid. Each call replaces any earlier grid.
        grid = new HuffmanDecoder[rows][];
        for (int r = 0; r < rows; ++r) {
            // The depth parameter, not the depth field, sets the row length.
            grid[r] = new HuffmanDecoder[depth];
            for (int c = 0; c < depth; ++c) {
                // Every decoder shares the one BitReader given to the constructor.
                grid[r][c] = new HuffmanDecoder(sink);
            }
        }
    }

    public int getColumns() {
        return columns;
    }

    public int getDepth() {
        return depth;
    }

    public void setRows(int value) {
        this.rows = value;
    }

    public void setDepth(int value) {
        this.depth = value;
    }

    public void setColumns(int value) {
        this.columns = value;
    }

    public int getKind() {
        return kind;
    }

    public void setMargin(int value) {
        this.margin = value;
    }
}
