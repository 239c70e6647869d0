/*
 * Per-channel state with package-visible fields and no methods of its own, so other code reads and
 * writes the fields directly. The constructor only sets starting values.
 */
package font.opentype.table;

import app.collections.dictionary.ChainedDictionary;

final class ChannelState {

    SourceCopyPair primaryFilter;
    double phase;
    int sampleCount;
    SourceCopyPair secondaryFilter;
    SourceCopyPair outputFilter;
    int inputIndex;
    int outputIndex;
    SourceCopyPair tempFilter;
    PostScriptStack stack = new PostScriptStack();
    ChainedDictionary<Integer, Integer> bandMap = new ChainedDictionary<>();
    double[] levels = new double[4];
    Vector22 matrixA;
    Vector22 matrixB;
    Vector22 matrixC;
    Interpolation envelope;
    Interpolation lastEnvelope;
    double gain;
    double offset;
    boolean active;
    int rateA;
    int rateB;
    int rateC;

    /**
     * Each of the three matrices gets normalize(1, 0) and both envelopes start as new SumOperation
     * instances. The three rates start at 1 and the channel starts active. The levels loop writes
     * the zeros a new double array already holds.
     */
    public ChannelState() {
        for (int i = 0; i < 4; i++) {
            levels[i] = 0;
        }
        matrixA = new Vector22();
        matrixA.normalize(1, 0);
        matrixB = new Vector22();
        matrixB.normalize(1, 0);
        matrixC = new Vector22();
        matrixC.normalize(1, 0);
        envelope = new SumOperation();
        lastEnvelope = new SumOperation();
        gain = 0;
        offset = 0;
        active = true;
        rateA = 1;
        rateB = 1;
        rateC = 1;
    }

}
