/*
 * Collects animation timing values through setters and serializes them with write into an
 * OffsetStream. Most fields are only set and then consumed by write; frameCount and endTime alone
 * have getters.
 */
package lib.common.resources;

import lib.common.geometry.OffsetStream;
import app.buffer.view.ByteCodec;
import app.exceptions.ArgumentNullException;

public final class AnimationSettings {
    private short frameCount;
    private short frameRate;
    private boolean reversed;
    private boolean enabled;
    private int offset;
    private int duration;
    private int startTime;
    private int endTime;
    private int delay;

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final void write(OffsetStream streamContainer) {

        // A null stream is rejected before any bytes go out, so nothing is partly written.
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        // The stream layout is fixed: the two shorts first, then five ints, then the two flags.
        streamContainer.write(ByteCodec.shortToBytes(frameCount));
        streamContainer.write(ByteCodec.shortToBytes(frameRate));
        // The ints are written as endTime, duration, startTime, offset, delay, which is not the
        // declaration order; any reader depends on this sequence.
        streamContainer.write(ByteCodec.intToBytes(endTime));
        streamContainer.write(ByteCodec.intToBytes(duration));
        streamContainer.write(ByteCodec.intToBytes(startTime));
        streamContainer.write(ByteCodec.intToBytes(offset));
        streamContainer.write(ByteCodec.intToBytes(delay));
        // Each flag takes one byte, 1 for true and 0 for false.
        streamContainer.writeByte((byte) (reversed ? 1 : 0));
        streamContainer.writeByte((byte) (enabled ? 1 : 0));
    }

    public final void setDelay(int value) {
        delay = value;
    }

    public final void setReversed(boolean value) {
        reversed = value;
    }

    public final void setFrameCount(short value) {
        frameCount = value;
    }

    public final short getFrameCount() {
        return frameCount;
    }

    public final void setDuration(int value) {
        duration = value;
    }

    public final void setStartTime(int value) {
        startTime = value;
    }

    public final void setEndTime(int value) {
        endTime = value;
    }

    public final int getEndTime() {
        return endTime;
    }

    public final void setFrameRate(short value) {
        frameRate = value;
    }

    public final void setOffset(int value) {
        offset = value;
    }
}
