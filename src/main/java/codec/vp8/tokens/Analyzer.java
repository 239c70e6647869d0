package codec.vp8.tokens;

import app.codec.vp8.ModeFlags;
import app.image.frame.ImageFrame;
import app.webp.encode.EncoderConfig;
import codec.vp8.model.MbInfo;

/**
 * Rates every macroblock by the spread of its luma values (0..255), assigns the segments by that
 * rate and sets the segment tree probabilities from the segment counts.
 */
final class Analyzer {

    private Analyzer() {
    }

    static void analyze(EncoderConfig config, ModeFlags segmentHeader, WebpEncoder encoder) {
        final ImageFrame picture = encoder.getPicture();
        final byte[] luma = picture.getPlanes()[0];
        final int stride = picture.getStrides()[0];
        final int width = picture.getWidth();
        final int height = picture.getHeight();
        final int mbCols = encoder.getMbCols();
        final int mbRows = encoder.getMbRows();
        final int segments = Math.max(1, Math.min(4, segmentHeader.getSegments()));
        final int[] perSegment = new int[4];
        long sum = 0;
        for (int mbY = 0; mbY < mbRows; mbY++) {
            for (int mbX = 0; mbX < mbCols; mbX++) {
                int min = 255, max = 0;
                for (int y = mbY * 16; y < Math.min(height, mbY * 16 + 16); y++) {
                    for (int x = mbX * 16; x < Math.min(width, mbX * 16 + 16); x++) {
                        int v = luma[y * stride + x] & 0xff;
                        if (v < min) min = v;
                        if (v > max) max = v;
                    }
                }
                final int alpha = max >= min ? max - min : 0;
                sum += alpha;
                final int segment = alpha * segments >> 8;
                perSegment[segment]++;
                MbInfo mb = encoder.getMbInfos()[mbY * (mbCols + 1) + mbX];
                mb.setMode((byte) segment);
            }
        }
        final int total = mbCols * mbRows;
        encoder.setTargetSize(total > 0 ? (int) (sum / total) : 0);
        encoder.setSegmentCount(segments);
        final byte[] probs = encoder.getMbStats().getProbs();
        probs[0] = (byte) proba(perSegment[0] + perSegment[1], perSegment[2] + perSegment[3]);
        probs[1] = (byte) proba(perSegment[0], perSegment[1]);
        probs[2] = (byte) proba(perSegment[2], perSegment[3]);
    }

    /**
     * Probability (0..255) of the false branch: a of a + b events, 255 when there are none.
     */
    private static int proba(int a, int b) {
        final int total = a + b;
        return total == 0 ? 255 : (255 * a + total / 2) / total;
    }
}
