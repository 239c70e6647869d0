/*
 * Keeps the set of CIDs a CID font uses and writes it into the font descriptor as a CIDSet bitmap
 * stream. The set starts empty or is rebuilt from an existing CIDSet stream. record adds the code
 * points that the font's CidFontDecoder gives for a string, then rewrites the stream at once
 * unless deferred operations are active for the font's context; in that case write must be called
 * later. containsAll checks a string against the same set.
 */
package lib.common.cidfont;

import app.factory.PdfFactory;
import lib.common.encoding.CidFontDecoder;
import lib.common.encoding.GlyphCodeMapper;
import app.bitstream.AsciiUtil;
import app.collections.BitArray;
import app.collections.OpenHashTable;
import app.number.value.PdfContextHolder;
import app.number.value.PdfDictionary;
import app.number.value.PdfString;
import app.number.value.ReferenceHolder;
import app.stream.filter.FilteredStream;
import xmp.core.node.DeferredOps;

public class CidSetWriter
{
    /**
     * Keys and values are both the CID as an int; only the keys are read back, and write casts
     * each one to Integer.
     */
    private OpenHashTable usedGlyphs = new OpenHashTable();
    private CidType2Font font;

    public CidSetWriter(CidType2Font font)
    {
        this.font = font;
    }

    public CidSetWriter(CidType2Font font, PdfContextHolder CIDSet)
    {
        this.font = font;
        loadFromStream(CIDSet);
    }

    private void loadFromStream(PdfContextHolder cidSet)
    {
        FilteredStream stream = cidSet.getStream();
        try
        {
            byte[] bytes = new byte[(int) stream.getDecodedData().getLength()];
            stream.getDecodedData().read(bytes, 0, (int) stream.getDecodedData().getLength());

            this.usedGlyphs = new OpenHashTable();

            for (int i = 0; i < bytes.length; i++)
            {
                for (int bit = 0; bit < 8; bit++)
                {
                    if ((bytes[i] & 255 & (1 << bit)) != 0)
                    {
                        // Bits are read most significant first: bit 7 of byte i gives CID i*8 and
                        // bit 0 gives i*8+7, so 0x01 in byte 1 yields CID 15.
                        int val = (i << 3) + (7 - bit);
                        this.usedGlyphs.add(val, val);
                    }
                }
            }
        }
        finally
        {
            if (stream != null)
                stream.dispose();
        }
    }

    public final void record(PdfString codes)
    {
        GlyphCodeMapper encoding = this.font.getEncoding();
        if ((encoding instanceof CidFontDecoder))
        {
            CidFontDecoder fontEncoding = (CidFontDecoder) encoding;

            int[] points = fontEncoding.getCodePoints(codes);
            for (int point : points)
            {
                if (!this.usedGlyphs.containsKey(point))
                {
                    this.usedGlyphs.add(point, point);
                }
            }
        }

        // While deferred operations are active, the new CIDs wait in the set and the stream is
        // left unchanged, so a batch does not rewrite it for every string.
        if (!DeferredOps.forContext(this.font.getContext()).isActive())
        {
            write();
        }
    }

    public final boolean containsAll(PdfString string)
    {
        GlyphCodeMapper encoding = this.font.getEncoding();
        if ((encoding instanceof CidFontDecoder))
        {
            CidFontDecoder fontEncoding = (CidFontDecoder) encoding;
            int[] points = fontEncoding.getCodePoints(string);
            for (int point : points)
            {
                if (!this.usedGlyphs.containsKey(point))
                    return false;
            }
        }
        // Also true when the encoding is not a CidFontDecoder or the string has no code points,
        // since nothing is checked then.
        return true;
    }

    public final void write()
    {
        PdfDictionary descriptor = ((PdfFontDescriptor) this.font.getFontDescriptor2()).getDictionary();

        if (descriptor.containsKey("CIDSet"))
        {
            // The old CIDSet's indirect object is passed to the font's source reference before a
            // new stream replaces it below.
            this.font.getSourceRef().addEntry(descriptor.getObject("CIDSet").getIndirectObject());
        }
        // With no CIDs recorded, maxCode stays 0 and a one-bit array is written; CIDs {3, 10} give
        // maxCode 10 and an 11-bit array.
        int maxCode = 0;
        for (Object key : this.usedGlyphs.keyCollection())
        {
            int code = (Integer) key;
            if (code > maxCode)
                maxCode = code;
        }

        // One bit per used CID, highest CID decides the length
        BitArray array = new BitArray(maxCode + 1);
        for (Object key : this.usedGlyphs.keyCollection())
        {
            array.setBit((Integer) key, true);
        }

        byte[] stream = AsciiUtil.toBytes(array);

        PdfContextHolder cidSetStream = PdfFactory.createStream(this.font, 0, stream);
        ReferenceHolder holder = this.font;
        // The new stream gets an indirect reference numbered from the font's source reference; the
        // descriptor stores its parent, not the stream itself.
        PdfFactory.createIndirectRef(holder, holder.getSourceRef().getObjectNumber(), 0, cidSetStream);

        descriptor.putEntry("CIDSet", cidSetStream.getParent());
    }
}
