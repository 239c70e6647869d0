package codec.tile;

import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PixelSink;
import djvu.codec.wavelet.BitWriter;
import djvu.codec.wavelet.ContextInfo;
import djvu.codec.wavelet.PassCounter;
import imaging.sdk.internal.core.image.codec.exceptions.CodecException;
import app.exceptions.NotImplementedException;
import app.exceptions.NotSupportedException;
import imaging.sdk.internal.core.image.codec.fax.FaxCodeTables;
import app.image.decode.StripDecoder;
import app.arrays.dynamic.Maths;
import imaging.sdk.internal.core.image.codec.system.StringFormatter;
import codec.model.TiffFieldSet;

/**
 * Pixels are split into two colours by luminance and written as CCITT run-length codes to a
 * BitWriter. Row state survives between calls.
 */
public class TiffCcittDecoder extends StripDecoder
{
    private BitWriter bitStream;
    /**
     * Pixels handled across all calls: pixelPos % width is the column and pixelPos / width is the
     * row.
     */
    private int pixelPos;
    private int whiteRunState, blackRunState;
    private int rowPixelCount;
    /**
     * Position reached along the reference row, carried between findPassLength calls within one
     * row and reset at each row end.
     */
    private int pendingRun;
    private int[] refRuns;
    private int[] codingRuns;
    private int refRunIndex;
    private final PassCounter runState;

    public TiffCcittDecoder(TiffFieldSet fieldSet, int frameWidth, int frameHeight)
    {
        super(fieldSet, frameWidth, frameHeight);
        // The flag is true when PhotometricInterpretation is 0 (WhiteIsZero in TIFF).
        runState = new PassCounter(getImageWidth(), getFieldSet().getPhotometricInterpretation() == 0);
    }

    /**
     * 2D-codes pixels [start, end) against refRuns and returns the count consumed. wState[0] is
     * the index into refRuns and codeSize[0] the next free slot in codingRuns. Both are updated in
     * place so the caller can carry them to the next call.
     */
    private int encodeRow(int[] imageData, int start, int end, int width, BitWriter writer, int[] refRuns,
                          int[] wState, int[] codingRuns, int[] codeSize, boolean hasEol)
    {
        int refGray = runState.getReferenceGray();
        int w = whiteRunState;
        int b = 0;
        boolean edge = false;
        int i = start;

        while (i < end)
        {
            int argb = imageData[i];
            int r = (argb >> 16) & 0xff;
            int g = (argb >> 8) & 0xff;
            int bl = argb & 0xff;
            // The weights sum to 100, so gray runs 0..25500. For example, white (255,255,255)
            // gives 25500.
            int gray = r * 30 + g * 59 + bl * 11;

            // A colour change: the weighted luminance is more than half its range away from the reference
            if (Maths.absInt(gray - refGray) > 12750)
            {
                // 'w' pixels of the current colour have been seen before this change.
                // Time to write these runs to the stream
                if (codingRuns != null)
                    codingRuns[codeSize[0]++] = w;

                // edge is set when an earlier change could not be offset-coded. That run b and
                // this run w are then written together as a pair.
                if (edge)
                {
                    writeRunPair(writer, runState, b, w);
                    edge = false;
                }
                else
                {
                    // One-element arrays let findPassLength hand back the updated run length and
                    // position.
                    int[] ww = new int[]{w};
                    int[] pos = new int[]{pendingRun};
                    // Use the 2D modes
                    edge = findPassLength(rowPixelCount - ww[0], ww, pos, refRuns, wState, writer);
                    int lastRun = ww[0];
                    pendingRun = pos[0];
                    if (edge)
                        b = lastRun;
                }

                // Flips the expected colour, so the next change is measured against the other
                // reference gray.
                runState.advancePass();
                refGray = runState.getReferenceGray();
                w = 0;
            }

            w = w + 1;
            rowPixelCount++;

            // Check whether we've found the end of the image line.
            if (rowPixelCount == width)
            {
                // 'w' pixels of the current colour have been seen before the end of row.
                // Time to write these runs to the stream
                if (codingRuns != null)
                    codingRuns[codeSize[0]++] = w;

                if (edge)
                {
                    writeRunPair(writer, runState, b, w);
                    edge = false;
                }
                else
                {
                    int[] ww = new int[]{w};
                    int[] pos = new int[]{pendingRun};

                    // Use the 2D modes
                    edge = findPassLength(
                            rowPixelCount - ww[0], ww, pos, refRuns, wState, writer);
                    int lastRun = ww[0];
                    pendingRun = pos[0];

                    // If the offset could not be coded, advance
                    // the colour and write the runs to the stream.
                    if (edge)
                    {
                        runState.advancePass();
                        writeRunPair(writer, runState, lastRun, 0);
                    }
                }

                // Callers pass false only for T.6 rows kept as a reference.
                if (hasEol)
                {
                    // Align to a byte boundary before the next row.
                    writer.alignToByte2();
                }

                runState.resetRow();
                refGray = runState.getReferenceGray();

                writer.flush();

                // Reset the local vars for the next run.
                rowPixelCount = 0;
                pendingRun = 0;
                w = 0;
            }
            i++;
        }
        // A run still open at the end of the slice continues in the next call.
        whiteRunState = w;
        return end - start;
    }

    // Walks the reference runs up to the coding position, writing a pass code for each
    // run that ends before it; writes an offset code when the remaining offset is within 3,
    // else returns true so the caller writes both runs instead.
    private static boolean findPassLength(int r1, int[] wState, int[] pos, int[] refRuns,
                                          int[] codingRuns, BitWriter writer)
    {
        boolean multiRow = false;

        // The sum of two successive runs
        int runSum;
        // r1 is where the current run starts and r2 where it ends.
        int r2 = wState[0] + r1;
        int state = 1;

        while (state != 0)
        {
            state = 0;

            // Keep adding up the positions of the reference runs
            if (codingRuns[0] < refRuns.length)
            {
                pos[0] += refRuns[codingRuns[0]];
                codingRuns[0] = codingRuns[0] + 1;
            }

            // If the position is past 'r1' and there are at least
            // 3 transitions, back track by two runs.
            while (pos[0] > r1 && codingRuns[0] > 2 &&
                    pos[0] - refRuns[codingRuns[0] - 1] - refRuns[codingRuns[0] - 2] > r1)
            {
                pos[0] -= refRuns[codingRuns[0] - 1] + refRuns[codingRuns[0] - 2];
                codingRuns[0] = codingRuns[0] - 2;
            }

            // While the position has not passed 'r1', move on by two runs
            while (r1 > 0 && pos[0] <= r1 &&
                    codingRuns[0] < refRuns.length - 1)
            {
                pos[0] += refRuns[codingRuns[0]];
                codingRuns[0] = codingRuns[0] + 1;
                pos[0] += refRuns[codingRuns[0]];
                codingRuns[0] = codingRuns[0] + 1;
            }
            runSum = pos[0];
            if (codingRuns[0] < refRuns.length)
                runSum += refRuns[codingRuns[0]];

            // The reference run ends before the target, so pass it and repeat
            if (runSum < r2)
            {
                writer.writeBits(ContextInfo.forPass());
                // r1 moves to runSum and the run shrinks by the same amount, so r2 stays the same
                // end.
                wState[0] -= runSum - r1;
                pos[0] = runSum;
                codingRuns[0] = codingRuns[0] + 1;
                r1 = runSum;
                state = 1;
            }
        }
        runSum = pos[0] - r2;

        // Offsets within ±3 get a single level code. For example, pos 10 against r2 12 gives -2.
        if (runSum >= -3 && runSum <= 3)
            writer.writeBits(ContextInfo.forLevel(runSum));
        else
        {
            // Steps back one reference run so the pair written by the caller starts from the
            // earlier position.
            codingRuns[0] = codingRuns[0] - 1;
            pos[0] -= refRuns[codingRuns[0]];
            multiRow = true;
        }
        return multiRow;
    }

    // Applies CCITT GROUP 3/4 1D encoding scheme
    private int decodeHorizontal(int[] imageData, int start, int end, int width, BitWriter writer, int[] blackRuns,
                                 int b)
    {
        int refGray = runState.getReferenceGray();
        int w = whiteRunState;
        int i = start;

        while (i < end)
        {
            int argb = imageData[i];
            int r = (argb >> 16) & 0xFF;
            int g = (argb >> 8) & 0xFF;
            int bl = argb & 0xFF;
            int gray = r * 30 + g * 59 + bl * 11;
            int diff = gray - refGray;
            if (diff < 0) diff = -diff;

            if (diff > 12750)
            {
                if (blackRuns != null)
                {
                    blackRuns[b] = w;
                    b++;
                }
                writeRunLength(writer, runState.getBlackIndex(), w);

                runState.advancePass();
                refGray = runState.getReferenceGray();
                w = 0;
            }
            w = w + 1;
            rowPixelCount++;

            // Check whether we've found the end of the image line.
            if (rowPixelCount == width)
            {
                if (blackRuns != null)
                {
                    blackRuns[b] = w;
                    b++;
                }
                writeRunLength(writer, runState.getBlackIndex(), w);

                // Every 1D row is byte-aligned and flushed, whatever the options.
                writer.alignToByte2();
                writer.flush();

                runState.resetRow();
                refGray = runState.getReferenceGray();

                // Reset the local vars for the next run.
                rowPixelCount = 0;
                w = 0;
            }
            i++;
        }
        whiteRunState = w;
        return end - start;
    }

    /**
     * Splits a run into codes: the largest shared make-up code (entry 12) as often as it fits,
     * then at most one shared make-up code, one colour make-up code and a terminating code. Table
     * indexes come from run / 64.
     */
    private static void writeRunLength(BitWriter writer, int color, int run)
    {
        // Colour index 0 selects the white table.
        int[] codes = color == 0 ? FaxCodeTables.whiteCodes() : FaxCodeTables.blackCodes();
        ContextInfo info = ContextInfo.fromTable(FaxCodeTables.commonCodes(), 12);

        // Write the largest shared make-up code while the run is at least its length
        while (run >= info.getLength())
        {
            run -= info.getLength();
            writer.writeBits(info);
        }

        if (run >= ContextInfo.fromTable(FaxCodeTables.commonCodes(), 0).getLength())
        {
            info = ContextInfo.fromTable(FaxCodeTables.commonCodes(), (run >> 6) - 28);
            writer.writeBits(info);
            run -= info.getLength();
        }
        if (run >= ContextInfo.fromTable(codes, 64).getLength())
        {
            info = ContextInfo.fromTable(codes, (run >> 6) + 63);
            writer.writeBits(info);
            run -= info.getLength();
        }
        info = ContextInfo.fromTable(codes, run);
        writer.writeBits(info);
    }

    /**
     * One state code, then both runs, each from its own colour's table.
     */
    private static void writeRunPair(BitWriter writer, PassCounter counter, int b, int w)
    {
        writer.writeBits(ContextInfo.forState());
        writeRunLength(writer, counter.getWhiteIndex(), b);
        writeRunLength(writer, counter.getBlackIndex(), w);
    }

    @Override
    public void decodeSamples(int[] imageData, IntRectangle regionOfInterest, PixelSink stream)
    {
        // The row width is taken from getImageWidth. The writer is created once and reused
        // across calls.
        int width = getImageWidth();
        if (bitStream == null)
            bitStream = new BitWriter(stream, width);

        int start;
        int end;
        // The value of getBitDepth selects the compression scheme named on each case.
        switch (getCompression())
        {
            case 2: // CCITT 1D
            {
                decodeHorizontal(imageData, 0, imageData.length, width, bitStream, null, 0);
                break;
            }
            case 3: // CCITT T.4
            {
                long t4Options = getFieldSet().getT4Options();
                // TIFF T4Options: bit 0 is 2D coding, bit 1 uncompressed mode and bit 2 fill bits
                // before each EOL. With 2D coding, a group spans getSampleCount rows.
                boolean byteAlign = (t4Options & 4) == 4;
                int g3Options = (int) (t4Options & 1);
                int height = 1;
                if (g3Options == 1)
                    height = getBlockHeight();
                else if ((t4Options & 2) == 2)
                    throw new NotSupportedException(
                            "The Uncompressed options are not supported by CCITT codec at the moment.");

                for (start = 0; start < imageData.length; start += width)
                {
                    end = Maths.minInt(imageData.length, start + width);

                    if (pixelPos % width == 0)
                    {
                        if (byteAlign)
                        {
                            int bitOffset = bitStream.getBitPosition() % 8;
                            int bitPadding = bitOffset - 4;
                            if (bitPadding < 0)
                                bitPadding += 8;

                            // When fill bits are requested, bitPadding zero bits go out as a
                            // level-only code before the EOL.
                            ContextInfo info = new ContextInfo();
                            info.setState(0);
                            info.setLevel(bitPadding);
                            bitStream.writeBits(info);
                        }
                        int line = pixelPos / width;
                        // The 12-bit EOL code. In 2D mode it gains one more bit, set only on the
                        // first row of a group. For example, with height 4 that is rows 0, 4, 8
                        // and so on.
                        ContextInfo info = new ContextInfo();
                        info.setState(1);
                        info.setLevel(12);
                        if (g3Options == 1)
                        {
                            info.setState(info.getState() << 1);

                            if (line % height == 0)
                                info.setState(info.getState() + 1);

                            info.setLevel(info.getLevel() + 1);
                        }
                        bitStream.writeBits(info);

                        // Each row starts from the first reference run.
                        blackRunState = 0;
                    }
                    int pos = pixelPos;

                    // First row of a group: coded in 1D, its runs become the reference.
                    if (pos % (width * height) < width)
                    {
                        if (pos % width == 0)
                            refRuns = new int[width + 1];

                        pixelPos += decodeHorizontal(imageData, start, end, width, bitStream, refRuns, blackRunState);
                    }
                    // These lines are 2D coded against the reference row and
                    // become the reference for the next row of the group.
                    else if (pos % (width * height) < (height - 1) * width)
                    {
                        if (pos % width == 0)
                        {
                            codingRuns = new int[width + 1];
                            refRunIndex = 0;
                        }

                        int[] wState = new int[]{blackRunState};
                        int[] reRunIndex = new int[]{refRunIndex};
                        pixelPos += encodeRow(imageData, start, end, width, bitStream, refRuns, wState, codingRuns,
                                reRunIndex, true);
                        blackRunState = wState[0];
                        refRunIndex = reRunIndex[0];
                        // The next row reads this array as its reference, so it must not be reused
                        // before then.
                        refRuns = codingRuns;
                    }
                    // The last row of a group is not kept as a reference.
                    else
                    {
                        int[] wState = new int[]{blackRunState};
                        int[] reRunIndex = new int[]{refRunIndex};
                        pixelPos +=
                                encodeRow(imageData, start, end, width, bitStream, refRuns, wState, null, reRunIndex,
                                        true);
                        blackRunState = wState[0];
                        refRunIndex = reRunIndex[0];
                    }
                }
                break;
            }
            case 4: // CCITT T.6
            {
                // Each T.6 row is 2D-coded. No EOL or 1D row is written here.
                for (start = 0; start < imageData.length; start += width)
                {
                    end = Maths.minInt(imageData.length, start + width);
                    if (pixelPos % width == 0)
                        blackRunState = 0;

                    // A new strip starts with a reference row that is one run of the full width.
                    if (pixelPos % (width * getBlockHeight()) == 0)
                    {
                        // The first row of each strip is coded against this all-one-run row.
                        refRuns = new int[1];
                        refRuns[0] = width;
                    }
                    // Keep the row as a reference only when it is neither the
                    // last row of the image nor the last row of its strip.
                    if (pixelPos < (height - 1) * width &&
                            pixelPos % (width * getBlockHeight()) < width * (getBlockHeight() - 1))
                    {
                        if (pixelPos % width == 0)
                        {
                            codingRuns = new int[width + 1];
                            refRunIndex = 0;
                        }
                        int[] wState = new int[]{blackRunState};
                        int[] reRunIndex = new int[]{refRunIndex};
                        pixelPos += encodeRow(imageData, start, end, width, bitStream, refRuns, wState, codingRuns,
                                reRunIndex, false);
                        blackRunState = wState[0];
                        refRunIndex = reRunIndex[0];
                        refRuns = codingRuns;
                    }
                    else
                    {
                        int[] wState = new int[]{blackRunState};
                        int[] reRunIndex = new int[]{refRunIndex};
                        pixelPos += encodeRow(imageData, start, end, width, bitStream, refRuns, wState, null,
                                reRunIndex, true);
                        blackRunState = wState[0];
                        refRunIndex = reRunIndex[0];
                    }
                }
                break;
            }
            default:
                throw new CodecException(StringFormatter.format("Compression {0} is not supported",
                        Integer.valueOf(getCompression())));
        }
    }

    @Override
    public void decodeBytes(byte[] data, IntRectangle regionOfInterest, PixelSink stream,
                            ImageSettings imageSettings)
    {
        throw new NotImplementedException();
    }
}
