package app.codec.decode;

import encoding.charset.EncoderFallback;

public abstract class FixedWidthDecoder extends AbstractDecoder {
    protected boolean bigEndian;

    protected FixedWidthDecoder(boolean isBigEndian, EncoderFallback source) {
        super(source);
        this.bigEndian = isBigEndian;
    }

    protected abstract int assemble(int[] units);
    protected abstract void emitCodePoint(CodecBuffer buffer, int codepoint);
    protected abstract int[] readUnitBytes(CodecBuffer buffer);
    protected abstract boolean hasFullUnit(CodecBuffer buffer);


    /**
     * Units need to be assembled on word-by-word basis depending on cet by the BigEndian bool
     * Once assembled, units need to be resolved to utf format depending on implementation
     */
    @Override
    protected final void decodeUnit(CodecBuffer buffer) {
        // A partial unit at the end is held, or sent to the fallback on flush.
        if (!hasFullUnit(buffer)) {
            stashRemaining(buffer);
            return;
        }

        // readUnitBytes advances bytePos past the unit, so emitCodePoint finds the unit's bytes
        // just before bytePos.
        emitCodePoint(buffer, assemble(readUnitBytes(buffer)));
    }

}
