/*
 * Describes a bitmap stored inside a larger record by where its DIB header and pixel bits sit
 * relative to the record start. computeOffsets lays out those offsets for writing. writeDib then
 * emits the header, any checksum bytes and the payload at those offsets. readImage checks how much
 * of the record remains and either rebuilds a standalone bitmap file in memory through
 * extractImage or skips the rest. The writing side is static and works on a Frame, while the
 * reading side uses the offsets held by an instance.
 */
package app.binary.codec;

import app.errors.TypeError;
import app.header.FileHeader;
import app.exceptions.ArgumentRangeException;
import app.exceptions.NotImplementedException;
import font.embed.EotFontWriter;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;
import lib.common.model.ExtendedRecord;
import lib.common.model.ExtendedShortRecord;
import lib.common.model.Frame;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;

public class DibRecord
{
    /**
     * Stream position of the record; every offset below is added to it when seeking.
     */
    private long start;
    /**
     * Record length in bytes; extractImage rejects any region ending past it, and readImage uses
     * it to find the record's end.
     */
    private int totalSize;
    private int dibOffset;
    private int dibSize;
    private int bitsOffset;
    private int bitsSize;
    
    public DibRecord(long start, int totalSize, int dibOffset, int dibSize, int bitsOffset, int bitsSize, int unused)
    {
        this.start = start;
        this.totalSize = totalSize;
        this.dibOffset = dibOffset;
        this.dibSize = dibSize;
        this.bitsOffset = bitsOffset;
        this.bitsSize = bitsSize;
    }
    
    /**
     * Does nothing for a null frame. Zeros are written until the writer position plus 8 reaches
     * dibOffset, and later bitsOffset; for example, dibOffset 40 at position 24 gives 8 zero
     * bytes. The full header layout is used when the frame header is an ExtendedRecord, otherwise
     * the short layout, and any other header type throws ArgumentRangeException.
     */
    public static void writeDib(BinaryWriter bw, Frame pic, int dibOffset, int bitsOffset)
    {
        if (pic == null)
            return;
        
        BinaryUtil.writeZeros(bw, dibOffset - ((int)bw.getBaseStream().getPosition() + 8));
        ExtendedRecord extRec = TypeUtil.<ExtendedRecord>asInstance(pic.getHeader(), ExtendedRecord.class);
        int extraData;
        if (extRec != null)
        {
            bw.writeInt32(extRec.getSize()); //DIB Header Size
            bw.writeInt32(extRec.getWidth()); //Width
            bw.writeInt32(extRec.getHeight()); //Height
            bw.writeShort(extRec.getPlanes()); //Planes
            bw.writeShort(extRec.getBitCount()); //Bits Per Pixel
            bw.writeInt32(extRec.getCompression()); //Compression
            // The size field comes from the payload length, not from the header.
            bw.writeInt32(pic.getPayload().length); //Total Bitmap Size
            bw.writeInt32(extRec.getXPelsPerMeter());
            bw.writeInt32(extRec.getYPelsPerMeter());
            bw.writeInt32(extRec.getClrUsed());
            extraData = extRec.getClrImportant();
        }
        else
        {
            ExtendedShortRecord extSRec = TypeUtil.<ExtendedShortRecord>asInstance(pic.getHeader(), ExtendedShortRecord.class);
            if (extSRec == null)
                throw new ArgumentRangeException("wmfDeviceIndependentBitmap header error!");
            
            bw.writeInt32(extSRec.getSize());
            bw.writeShort(extSRec.getWidth());
            bw.writeShort(extSRec.getHeight());
            bw.writeShort(extSRec.getPlanes());
            extraData = extSRec.getBitCount();
            bw.writeShort(extSRec.getBitCount());
        }
        
        // The last field of the full layout is written here.
        if (extRec != null)
            bw.writeInt32(extraData);
        
        if (pic.getChecksum() != null)
            bw.writeBytesRange(pic.getChecksum(), 0, pic.getChecksum().length);
        
        BinaryUtil.writeZeros(bw, bitsOffset - ((int)bw.getBaseStream().getPosition() + 8));
        
        if (pic.getPayload() != null)
            bw.writeBytesRange(pic.getPayload(), 0, pic.getPayload().length);
    }
    
    /**
     * Results come back in the first element of each array. A null frame yields all zeros, and a
     * frame without a source throws NotImplementedException. The DIB area starts at totalSize plus
     * padding, its size is the header length plus any checksum bytes, and the bits follow it with
     * padding again.
     */
    public static void computeOffsets(int totalSize, Frame pic, int[] dibOffset, int[] dibSize, int[] bitsOffset, int[] bitsSize)
    {
        if (pic == null)
        {
            dibOffset[0] = 0;
            dibSize[0] = 0;
            bitsOffset[0] = 0;
            bitsSize[0] = 0;
        }
        else
        {
            if (pic.getSource() == null)
                throw new NotImplementedException();
            
            EotFontWriter.fillEmbeddedFont(pic);
            dibOffset[0] = totalSize + BinaryUtil.paddingFor(totalSize, 4);
            dibSize[0] = pic.getHeader().getLength();
            if (pic.getChecksum() != null)
                dibSize[0] += pic.getChecksum().length;
            
            bitsOffset[0] = dibOffset[0] + dibSize[0];
            bitsOffset[0] += BinaryUtil.paddingFor(bitsOffset[0], 4);
            bitsSize[0] = pic.getPayload().length;
        }
    }
    
    private Frame extractImage(BinaryReader br)
    {
        // Casting to long keeps offset plus size from wrapping around, and the last test keeps the
        // array length within the int limit.
        if (this.dibSize < 0 || this.bitsSize < 0 || this.dibOffset < 0 || this.bitsOffset < 0
                || (long) this.dibOffset + this.dibSize > this.totalSize
                || (long) this.bitsOffset + this.bitsSize > this.totalSize
                || 14L + this.dibSize + this.bitsSize > Integer.MAX_VALUE)
            throw new TypeError("Bitmap data lies outside the object.");
        
        AsyncStream wmfStream = br.getBaseStream();
        // origin 0: from the beginning of the stream
        wmfStream.seek(this.start + this.dibOffset, 0);
        
        // 14 bytes of bitmap file header precede the DIB header and the bits
        byte[] bitmap = new byte[14 + this.dibSize + this.bitsSize];
        // For dibSize 40 and bitsSize 100 the array is 154 bytes and pixel data begins at byte 54.
        FileHeader bmp = new FileHeader();
        bmp.setFileSize(bitmap.length);
        bmp.setPixelDataOffset(14 + this.dibSize);
        
        BinaryWriter machineWriter = new BinaryWriter(new ByteBuffer2(bitmap));
        try { bmp.writeTo(machineWriter); }
        finally { machineWriter.dispose(); }
        
        // The DIB header fills the bytes after the file header, and the bits are placed right
        // after it, so any gap between them in the stream is dropped.
        wmfStream.read(bitmap, 14, this.dibSize);
        wmfStream.seek(this.start + this.bitsOffset, 0);
        wmfStream.read(bitmap, 14 + this.dibSize, this.bitsSize);
        
        Frame ret = new Frame();
        ret.setCodec(new ByteBuffer2(bitmap, 0, bitmap.length, false, true));
        return ret;
    }
    
    /**
     * diff is the number of bytes left in the record from the current position. With bytes left,
     * the image is extracted when a DIB is present; otherwise the rest is skipped and null is
     * returned. At exactly the end null is returned, and a position past the end throws.
     */
    public Frame readImage(BinaryReader br)
    {
        int diff = (int) (this.start + this.totalSize - br.getBaseStream().getPosition());
        if (diff > 0)
        {
            if (this.dibSize > 0)
                return extractImage(br);
            else
                // origin 1: relative to the current position
                br.getBaseStream().seek(diff, 1);
        }
        else if (diff < 0)
            throw new TypeError("Readed more bytes than the object size.");
        
        return null;
    }
}
