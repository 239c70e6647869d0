/*
 * Resource of 44 bytes. It holds a short at offset 2, read as a boolean, and four 10-byte channel
 * slots starting at offset 4, since 4 + 4*10 = 44. Bytes 0 and 1 are not read here. Channels are
 * always copied in and out, so callers never share the backing array through this API.
 */
package lib.common.resources;

import app.errors.StateError;
import app.buffer.view.ByteCodec;
import app.arrays.dynamic.Converter;

public final class MixerResource extends RawBytesDescriptor {
    /**
     * Zero-filled buffer. The four setChannel calls write zeros over the slots, leaving the bytes
     * unchanged.
     */
    public MixerResource() {
        this.setData(new byte[44]);
        this.setChannel(0, new byte[10]);
        this.setChannel(1, new byte[10]);
        this.setChannel(2, new byte[10]);
        this.setChannel(3, new byte[10]);
    }

    /**
     * Stores the given array as is, with no length check, unlike the default layout.
     */
    public MixerResource(byte[] data) {
        this.setData(data);
    }

    /**
     * Rejects any index above 3, the last of the four slots.
     */
    private static void checkChannel(int channel) {
        if (channel > 3) {
            throw new StateError("Mixr resource has no more than 4 channels. Index of First channel is 0");
        }
    }

    public final boolean hasFlag() {
        return Converter.toBooleanFromInt16(ByteCodec.readShort(this.getData(), 2));
    }

    /**
     * Copies exactly 10 bytes into the slot at channel*10+4, so channel 2 lands at offset 24.
     * channelData must hold at least 10 bytes, or arraycopy throws.
     */
    public final void setChannel(int channel, byte[] channelData) {
        checkChannel(channel);
        System.arraycopy(channelData, 0, this.getData(), channel * 10 + 4, 10);
    }

    @Override
    public final int getLength() {
        int length = 0;
        if (this.getData() != null) {
            length += this.getData().length;
        }

        return length;
    }

    /**
     * Returns a fresh 10-byte copy, so edits to it do not reach the resource until setChannel is
     * called.
     */
    public final byte[] getChannel(int channel) {
        checkChannel(channel);
        byte[] channelData = new byte[10];
        System.arraycopy(this.getData(), channel * 10 + 4, channelData, 0, 10);
        return channelData;
    }

    /**
     * The channel's bytes, as getChannel gives them.
     */
    public final byte[] getChannelData(int channel) {
        return getChannel(channel);
    }

    /**
     * Writes the channel's bytes, as setChannel does.
     */
    public final void setChannelData(int channel, byte[] channelData) {
        setChannel(channel, channelData);
    }

    @Override
    public final int getId() {
        return 1835628658;
    }
}
