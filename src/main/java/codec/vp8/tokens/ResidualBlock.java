package codec.vp8.tokens;

/**
 * Quantized coefficients of one macroblock in zigzag order: the second-order DC block, the 16
 * luma blocks in raster order and the 8 chroma blocks (4 for U, then 4 for V).
 */
public class ResidualBlock {

    private final short[] dcCoeffs = new short[16];
    private final short[][] lumaCoeffs = new short[16][16];
    private final short[][] chromaCoeffs = new short[8][16];

    public short[] getDcCoeffs() {
        return dcCoeffs;
    }

    public short[][] getLumaCoeffs() {
        return lumaCoeffs;
    }

    public short[][] getChromaCoeffs() {
        return chromaCoeffs;
    }
}
