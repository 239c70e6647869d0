package app.frame.codec;

/**
 * Output of a raw decode: the gamma curve (power 0.45 with a linear toe of slope 4.5, as in
 * BT.709) and the output colour space (0 leaves camera colours, 1 is sRGB).
 */
public class OutputSettings {
    private final double[] scale = {0.45, 4.5, 0, 0, 0, 0};
    private int count = 1;

    public double[] getScale() {
        return this.scale;
    }

    public int getCount() {
        return this.count;
    }
}
