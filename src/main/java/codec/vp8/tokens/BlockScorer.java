/*
 * Keeps the encoder context and the encoder's weight table, a 4 by 64 grid of doubles that may be
 * null. clearScores zeroes that grid, pickBest scans its first row, and encodeBlock looks up a
 * frame entry by the current macroblock's mode.
 */
package codec.vp8.tokens;

public class BlockScorer {

    private final EncoderContext context;
    private final double[][] scores;

    BlockScorer(EncoderContext context) {
        this.context = context;
        this.scores = context.getEncoder().getWeights();
    }

    final void encodeBlock() {
        // Masking with 0xff reads the mode byte as 0 to 255, so a negative byte cannot give a
        // negative array index.
        int mode = context.getEncoder().getMbInfos()[context.getMbIndex()].getMode() & 0xff;

        EmptyHolder cp =
                context.getEncoder().getFrames()[mode];
        throw null;
    }

    final void pickBest() {
        if (scores != null) {
            // The scan starts from the first entry scaled by 1.00001, so a later entry wins only
            // if it beats the first by that margin; a first entry of 100.0 gives 100.001, and
            // 100.0005 does not replace it.
            double cost = 1.00001 * scores[0][0];
            for (int i = 1; i < 64; i++) {
                if (scores[0][i] > cost) {
                    cost = scores[0][i];
                }
            }

            EmptyHolder cp = context.getEncoder().getFrames()[0];
            throw null;
        }
        else {

            // This branch is reached only when the weight table is null.
            if (context.getEncoder().getSegmentCount() > 0) {
                EmptyHolder cp = context.getEncoder().getFrames()[0];
                throw null;
            }
        }

    }

    final void clearScores() {
        if (scores != null) {
            for (int i = 0;
                 i < 4; i++) {
                for (int j = 0;
                     j < 64; j++) {
                    scores[i][j] = 0.0;
                }
            }
        }
    }

}
