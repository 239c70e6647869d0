/*
 * Rebuilds a device-width table from a compact encoding: an 8-byte header, a pixel size and max
 * width byte per record, then a bit stream of width corrections. Each glyph width is predicted
 * from its advance width, the pixel size and the em size, and the signed correction from the
 * stream is added. Output records hold their two header bytes plus one byte per glyph, padded to a
 * multiple of four.
 */
package font.opentype.table;

class HdmxBuilder
{
    /**
     * Builds a new hdmx table.
     */
    public static byte[] build(HorizontalMetricsTable hmtx, byte[] vdmxTable, int glyphCount, int unitsPerEm)
    {
        // Only the second header field, the record count, is used; all 8 header bytes are copied
        // verbatim into the output later.
        BinaryReader data = new BinaryReader(vdmxTable);

        // unused header field
        data.readUnsignedShort();
        int recordCount = data.readUnsignedShort();
        // unused header field
        data.readUnsignedInt();


        HdmxRecord[] records = new HdmxRecord[recordCount & 0xffff];

        for (int i = 0; i < records.length; i++)
        {
            records[i] = new HdmxRecord();
            records[i].pixelSize = data.readByte();
            records[i].maxWidth = data.readByte();
        }

        // The correction bits start right after the last record header.
        BitReader cReader = new BitReader(vdmxTable, true);
        cReader.seek(data.getPosition());

        int glyphCountInt = glyphCount & 0xffff;
        // Record length rounded up to a multiple of 4: 5 glyphs give (5+2+3) & ~3 = 8, leaving one
        // zero pad byte.
        int recordSize = (glyphCountInt + 2 + 4 - 1) & ~3;

        // every glyph of every record takes at least one bit of the width stream
        long availableBits = ((long)vdmxTable.length - data.getPosition()) * 8L;
        if ((long)(recordCount & 0xffff) * glyphCountInt > availableBits)
        {
            throw new app.array.InvalidOperationException("Incorrect length of input data in 'hdmx' decoder");
        }

        // Computed in long so large counts cannot overflow int before the size check.
        long hdmxLenLong = 8L + (long)(recordCount & 0xffff) * recordSize;
        if (hdmxLenLong > Integer.MAX_VALUE)
        {
            throw new app.array.InvalidOperationException("Incorrect length of input data in 'hdmx' decoder");
        }
        int hdmxLen = (int)hdmxLenLong;
        byte[] hdmxTable = new byte[hdmxLen];

        int hdmxPos = 0;

        {
            //copy header
            for (int i = 0; i < 8; i++)
            {
                hdmxTable[hdmxPos++] = vdmxTable[i];
            }

            //create records
            for (int i = 0; i < (recordCount & 0xffff); i++)
            {
                //record header
                hdmxTable[hdmxPos++] = records[i].pixelSize;
                hdmxTable[hdmxPos++] = records[i].maxWidth;

                //decode
                for (int j = 0; j < glyphCountInt; j++)
                {
                    // Predicts whole pixels through 1/64-pixel units: pixelSize 12, unitsPerEm
                    // 1000, advance 500 give ideal (768*500+500)/1000 = 384.5 and rounded
                    // (384.5+32)/64 = 6.
                    double deviceWidth = 64 * (records[i].pixelSize & 0xff), fscale = unitsPerEm & 0xffff;
                    double ideal = (deviceWidth * (hmtx.getAdvanceWidth(j) & 0xffff) + fscale / 2.0D) / fscale;
                    int rounded = (int)((ideal + 32) / 64.0D);
                    byte adjustment = 0;
                    // The correction is unary: count 1 bits up to a 0; a nonzero count is followed
                    // by a sign bit where 0 means negative, so 1 1 0 0 gives -2 and a lone 0 gives
                    // 0.
                    while (cReader.readBit())
                    {
                        adjustment++;
                    }
                    if (adjustment != 0)
                    {
                        if (!cReader.readBit())
                        {
                            adjustment = (byte)-adjustment;
                        }
                    }
                    // The sum is truncated to a byte.
                    hdmxTable[hdmxPos + j] = (byte)(rounded + adjustment);
                }

                // hdmxPos already moved past the two header bytes and widths went to offsets from
                // it, so this skips the widths and padding to the next record.
                hdmxPos += recordSize - 2;
            }
        }

        if (hdmxPos != hdmxTable.length)
        {
            throw new app.array.InvalidOperationException("Incorrect length of output data in 'hdmx' decoder");
        }

        return hdmxTable;
    }

    /**
     * Per-record header pair; copies and equality cover both bytes.
     */
    static final class HdmxRecord extends app.collect.ItemSet<HdmxRecord>
    {
        public byte pixelSize;
        public byte maxWidth;

        public HdmxRecord()
        {
        }

        private void copyInto(HdmxRecord dest)
        {
            dest.pixelSize = this.pixelSize;
            dest.maxWidth = this.maxWidth;
        }

        private HdmxRecord createCopy()
        {
            HdmxRecord copy = new HdmxRecord();
            this.copyInto(copy);
            return copy;
        }

        @Override
        public final Object clone()
        {
            return this.createCopy();
        }

        @Override
        public final boolean equals(Object b)
        {
            if (app.array.TypeHelper.referenceEquals(null, b))
            {
                return false;
            }
            if (app.array.TypeHelper.referenceEquals(this, b))
            {
                return true;
            }
            if (!(b instanceof HdmxRecord))
            {
                return false;
            }

            HdmxRecord other = (HdmxRecord)b;
            HdmxRecord val1 = this;
            return other.pixelSize == val1.pixelSize && other.maxWidth == val1.maxWidth;
        }

        @Override
        public final Object cloneItem()
        {
            return this.createCopy();
        }
    }
}
