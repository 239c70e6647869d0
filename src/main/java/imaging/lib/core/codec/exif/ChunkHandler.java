/*
 * Serializes the entry table into a TIFF-style byte block. Default and first-category entries are
 * gathered into lists, fallback entries are appended for tag numbers the table lacks, and an
 * IfdWriter writes the header and main directory. When a thumbnail is present, a second six-entry
 * directory is written after the main one, and the thumbnail's saved bytes follow it at a 4-byte
 * aligned offset. All writing goes through one OffsetStream, which is disposed when the method
 * ends.
 */
package imaging.lib.core.codec.exif;

import app.codec2.BinaryWriter2;
import app.mapping.GenericList;
import app.pdf.page2.CategorizedEntryTable;
import app.tiff.value.ByteArrayValue;
import app.tiff.value.LongArrayValue;
import app.tiff.value.RationalArrayEntry;
import app.tiff.value.UshortArrayValue;
import app.font.format.ArrayConverter;
import app.image.decode.IfdWriter;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.OffsetStream;
import app.io.streams.ByteBuffer2;
import app.math.fraction.Rational;
import app.math.fraction.TiffField;

public final class ChunkHandler extends CategorizedEntryTable {
    /**
     * Stores the value as a text entry under tag 306 through the inherited addTextEntry.
     */
    public final void setDateTime(String value) {
        this.addTextEntry(306, value, -1);
    }

    /**
     * Builds the whole block in memory and returns its bytes, including the thumbnail when one is
     * set.
     */
    public final byte[] toBytes() {
        OffsetStream container = new OffsetStream(new ByteBuffer2(), true);

        try {
            BinaryWriter2 stream = new BinaryWriter2(container);
            // The entries are wrapped in GenericList so that fallback entries can be appended with
            // addItem.
            GenericList mainEntries = new GenericList<>(ArrayConverter.asList(this.getDefaultEntries()));
            GenericList exifEntries = new GenericList<>(ArrayConverter.asList(this.getFirstEntries()));
            TiffField[] secondEntries = this.getSecondEntries();
            RationalArrayEntry rationalEntry;
            // Each fallback is added only when hasEntry reports its tag absent, so values already
            // in the table take precedence. Tags 282 and 283 default to 96, and tag 296 defaults
            // to 2.
            if (!this.hasEntry(282)) {
                rationalEntry = new RationalArrayEntry(282);
                rationalEntry.setValues(new Rational[]{new Rational(96L)});
                mainEntries.addItem(rationalEntry);
            }

            if (!this.hasEntry(283)) {
                rationalEntry = new RationalArrayEntry(283);
                rationalEntry.setValues(new Rational[]{new Rational(96L)});
                mainEntries.addItem(rationalEntry);
            }

            UshortArrayValue shortEntry;
            if (!this.hasEntry(296)) {
                shortEntry = new UshortArrayValue(296);
                shortEntry.setInts(new int[]{2});
                mainEntries.addItem(shortEntry);
            }

            if (!this.hasEntry(531)) {
                shortEntry = new UshortArrayValue(531);
                shortEntry.setInts(new int[]{1});
                mainEntries.addItem(shortEntry);
            }

            ByteArrayValue byteEntry;
            // These fallbacks go into the exif list rather than the main list: empty byte values
            // for 36864 and 37121, and 1 for 40961.
            if (!this.hasEntry(36864)) {
                byteEntry = new ByteArrayValue(36864);
                byteEntry.setValue(new byte[0]);
                exifEntries.addItem(byteEntry);
            }

            if (!this.hasEntry(37121)) {
                byteEntry = new ByteArrayValue(37121);
                byteEntry.setValue(new byte[0]);
                exifEntries.addItem(byteEntry);
            }

            if (!this.hasEntry(40961)) {
                shortEntry = new UshortArrayValue(40961);
                shortEntry.setInts(new int[]{1});
                exifEntries.addItem(shortEntry);
            }

            IfdWriter mainWriter = new IfdWriter((TiffField[])mainEntries.toArray(new TiffField[0]), (TiffField[])exifEntries.toArray(new TiffField[0]), secondEntries, null);
            IfdWriter.writeHeader(stream);
            // The position passed in is where the next data starts, just past the main directory.
            // The last argument is true exactly when there is no thumbnail.
            long mainSize = mainWriter.getDirectorySize();
            mainWriter.writeDirectory(stream, stream.getPosition() + mainSize, this.getThumbnail() == null);
            if (this.getThumbnail() != null) {
                // Offset and length start at 0 because their real values are only known after the
                // thumbnail has been saved.
                TiffField[] ifdChunk = new TiffField[6];
                UshortArrayValue colorChunk = new UshortArrayValue(259);
                colorChunk.setInts(new int[]{6});
                RationalArrayEntry widthChunk = new RationalArrayEntry(282);
                widthChunk.setValues(new Rational[]{new Rational(72L, 1L)});
                RationalArrayEntry heightChunk = new RationalArrayEntry(283);
                heightChunk.setValues(new Rational[]{new Rational(72L, 1L)});
                UshortArrayValue unitChunk = new UshortArrayValue(296);
                unitChunk.setInts(new int[]{2});
                LongArrayValue offsetChunk = new LongArrayValue(513);
                offsetChunk.setValues(new long[]{0L});
                LongArrayValue lengthChunk = new LongArrayValue(514);
                lengthChunk.setValues(new long[]{0L});
                ifdChunk[0] = colorChunk;
                ifdChunk[1] = widthChunk;
                ifdChunk[2] = heightChunk;
                ifdChunk[3] = unitChunk;
                ifdChunk[4] = offsetChunk;
                ifdChunk[5] = lengthChunk;
                IfdWriter clipWriter = new IfdWriter(ifdChunk, null, null, null);
                long clipIfdSize = clipWriter.getDirectorySize();
                long ifdPosition = stream.getPosition();
                long dataOffset = clipIfdSize + ifdPosition;
                // Align the data start to a 4-byte boundary.
                long padding = 4L - dataOffset % 4L;
                // For example, a dataOffset of 102 gives a padding of 2, so the data starts at
                // 104. A dataOffset of 100 gives a padding of 4, which is skipped.
                if (padding != 4L) {
                    dataOffset += padding;
                }

                container.setPosition(dataOffset);
                this.getThumbnail().save(container.getStream());
                // The thumbnail's byte count is whatever the container grew by past dataOffset.
                long dataLength = container.getLength() - dataOffset;
                offsetChunk.setValues(new long[]{TypeUtil.convertToType(dataOffset, 11)});
                lengthChunk.setValues(new long[]{TypeUtil.convertToType(dataLength, 11)});
                // Rewinding to ifdPosition lets the second directory fill the gap reserved before
                // the thumbnail data. It is written only now, so that it carries the final offset
                // and length.
                stream.setPosition(ifdPosition);
                clipWriter.writeDirectory(stream, dataOffset + dataLength, true);
            }

            return container.toByteArray();
        } finally {
            // The container is disposed even when writing throws.
            container.dispose();
        }
    }
}
