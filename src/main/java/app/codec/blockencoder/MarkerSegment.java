/*
 * Builds marker segments as a type byte plus a prepared payload and writes them in JPEG segment
 * form. The factories createFrame, createScan and createJfif lay out their payloads in a
 * ByteBuffer2 and copy them out; process, the DecodeStage hook, then emits 0xFF, the type, a
 * big-endian length and the payload.
 */
package app.codec.blockencoder;

import font.opentype.core.system.diagnostics.Guard;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.jpeg.writer.ScanComponent;

public class MarkerSegment extends DecodeStage {
    private final byte type;
    private final byte[] data;

    public MarkerSegment(byte type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public static MarkerSegment createFrame(int width, int height, int bitsPerSample, int componentCount, byte[] hSamp, byte[] vSamp) {

        // The limits match the payload fields: width and height go into 16 bits, precision and
        // count into one byte each.
        Guard.assertWithMessage(width >= 0 && width <= 65535, "The image width is out of range.");
        Guard.assertWithMessage(height >= 0 && height <= 65535, "The image height is out of range.");
        Guard.assertWithMessage(bitsPerSample > 0 && bitsPerSample <= 255, "The bitsPerSample is out of range.");
        Guard.assertWithMessage(componentCount > 0 && componentCount <= 254, "The component count is out of range.");

        ByteBuffer2 buf = new ByteBuffer2();
        buf.writeByte((byte)bitsPerSample);
        writeShort(buf, height);
        writeShort(buf, width);
        buf.writeByte((byte)componentCount);

        // Each component gets three bytes: its 1-based id, the horizontal factor in the high
        // nibble with the vertical in the low one, and a zero. Factors 2 and 1 pack to 0x21; a
        // null array means factor 1 for every component, and a non-null one needs componentCount
        // entries.
        for (int i = 0 ;i < componentCount; i++)
        {
            var h = hSamp == null?(byte)1: hSamp[i];
            var v = vSamp == null?(byte)1: vSamp[i];
            var hv = (byte)((h << 4) | v);
            buf.writeByte((byte)(i + 1));
            buf.writeByte(hv);
            buf.writeByte((byte)0);
        }

        return new MarkerSegment((byte)0XF7, buf.toByteArray());
    }

    public static MarkerSegment createScan(int offset, int length, int startSpectral, int endSpectral)
    {
        Guard.assertWithMessage(offset >= 0, "The component index must be a non-negative integer.");
        Guard.assertWithMessage(length > 0, "The component coutn must be a positive integer.");

        ByteBuffer2 buf = new ByteBuffer2();
        buf.writeByte((byte)length);
        for (int i = 0; i < length; i++)
        {
            // Component ids here are offset + i, while createFrame numbers components from 1.
            buf.writeByte((byte)(offset + i));
            buf.writeByte((byte)0);
        }
        // Spectral bounds are cut to one byte each; the trailing zero ends the payload.
        buf.writeByte((byte)startSpectral);
        buf.writeByte((byte)endSpectral);
        buf.writeByte((byte)0);

        return new MarkerSegment((byte)0xDA, buf.toByteArray());
    }

    private static void writeShort(AsyncStream buf, int value)
    {
        // Only the low 16 bits are kept and written high byte first: 300 gives 1, then 44.
        value &= 0xffff;
        buf.writeByte((byte)(value / 256));
        buf.writeByte((byte)(value % 256));
    }

    /**
     * The payload is a version byte of 1 followed by five 16-bit values from codec's getters, in
     * the order written below.
     */
    public static MarkerSegment createJfif(ScanComponent codec)
    {
        ByteBuffer2 buf = new ByteBuffer2();
        buf.writeByte((byte)1);
        writeShort(buf, codec.getHorizontalSampling());
        writeShort(buf, codec.getVerticalSampling());
        writeShort(buf, codec.getComponentId());
        writeShort(buf, codec.getDcTableId());
        writeShort(buf, codec.getQuantTableId());

        return new MarkerSegment((byte)0xf8, buf.toByteArray());
    }

    @Override
    public void process(ByteWriter writer) {
        writer.writeByte((byte) 0xFF);
        writer.writeByte(type);
        // The length counts its own two bytes but not the marker, and is masked to 16 bits, so a
        // payload over 65533 bytes would wrap.
        writer.writeShort((data.length + 2) & 0xffff);
        writer.write(data,0, data.length);
    }
}
