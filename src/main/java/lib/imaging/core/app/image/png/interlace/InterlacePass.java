package lib.imaging.core.app.image.png.interlace;

/**
 * Geometry of the seven Adam7 interlace passes: where each pass starts and how far it steps
 * between sampled rows and columns.
 */
public final class InterlacePass {
    private static final int[] START_ROW = {0, 0, 4, 0, 2, 0, 1};
    private static final int[] START_COLUMN = {0, 4, 0, 2, 0, 1, 0};
    private static final int[] ROW_STEP = {8, 8, 8, 4, 4, 2, 2};
    private static final int[] COLUMN_STEP = {8, 8, 4, 4, 2, 2, 1};

    private InterlacePass() {
    }

    public static int startRow(int pass) {
        return START_ROW[pass];
    }

    public static int startColumn(int pass) {
        return START_COLUMN[pass];
    }

    public static int rowStep(int pass) {
        return ROW_STEP[pass];
    }

    public static int columnStep(int pass) {
        return COLUMN_STEP[pass];
    }

    /**
     * Number of rows of an image of the given height that the pass samples (0 when it samples none).
     */
    public static int rowCount(int height, int pass) {
        return count(height, START_ROW[pass], ROW_STEP[pass]);
    }

    /**
     * Number of columns of an image of the given width that the pass samples (0 when it samples none).
     */
    public static int columnCount(int width, int pass) {
        return count(width, START_COLUMN[pass], COLUMN_STEP[pass]);
    }

    private static int count(int size, int start, int step) {
        if (size <= start) {
            return 0;
        }
        return (size - start + step - 1) / step;
    }
}
