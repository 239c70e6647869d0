/*
 * Drives block processing over an EncoderContext built from the given WebpEncoder, with a budget
 * of filterStrength times getMbCols(). process repeatedly fills a 32-byte buffer, lets a
 * BlockContext update the 256-entry counts table and the rangeIndex and inputPos cursors, and
 * polls the encoder with a limit of 20 until it reports nothing remaining.
 */
package codec.vp8.tokens;

import java.util.Arrays;
import app.codec.exception.StreamLimitException;
import app.thread.ThreadFlag;

public class CompressionJob
{

    private int[] counts;
    private final EncoderContext encoder;
    private int rangeIndex;
    private int inputPos;
    private int limit;

    CompressionJob(WebpEncoder encoder, int baseQuant, int filterStrength)
    {
        this.encoder = new EncoderContext(encoder);
        this.encoder.setStage(0);
        this.encoder.setBudget(filterStrength * encoder.getMbCols());

        counts = new int[256];
        Arrays.fill(counts, 0);
        rangeIndex = 0;
        inputPos = 0;
        limit = 20;
    }

    final int getInputPos()
    {
        return inputPos;
    }

    final int[] getCounts()
    {
        return counts;
    }

    final int getRangeIndex()
    {
        return rangeIndex;
    }

    final boolean process()
    {
        if (encoder.isDone())
        {
            return true;
        }

        ThreadFlag flag = ThreadFlag.current();

        BlockContext blockContext = new BlockContext(encoder);
        boolean hasLevel;
        byte[] backWawe = new byte[32];

        do
        {
            // A set ThreadFlag on the current thread aborts the loop with StreamLimitException.
            if (flag != null && flag.isEnabled())
            {
                throw new StreamLimitException("The operation has been interrupted.");
            }
            encoder.fillBuffer(backWawe);

            // One-element arrays serve as out-parameters so apply can advance both cursors;
            // copying them back keeps the fields current for the next iteration and for the
            // getters.
            int[] rangeIndexHead = new int[1];
            int rangeIndex = this.rangeIndex;
            rangeIndexHead[0] = rangeIndex;
            int[] inputPosHead = new int[1];
            int inputPos = this.inputPos;
            inputPosHead[0] = inputPos;
            blockContext.apply(counts, rangeIndexHead, inputPosHead);
            this.rangeIndex = rangeIndexHead[0];
            this.inputPos = inputPosHead[0];

            hasLevel = encoder.pollLevel(limit) != 0;
        }
        while (encoder.hasRemaining());

        // Only the poll from the final iteration decides the result.
        return hasLevel;
    }
}
