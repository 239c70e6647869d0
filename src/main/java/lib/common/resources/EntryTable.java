package lib.common.resources;

import app.arrays.dynamic.ByteConverter;
import color.BaseFilter;
import color.DeltaFilter;
import app.spline.Alignment;
import app.spline.SplineHolder;
import app.codec.rowdecoder.PsdIo;
import encoding.charset.CodePage;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import psd.header.PsdHeader;
import app.io.streams.ByteBuffer2;

/**
 * Entry table.
 */
public final class EntryTable extends ImageResource implements SplineHolder
{

    /**
     * Layer entries.
     */
    private PdfDocumentContext[] entries;

    /**
     * Initializes a new instance of the resource.
     */
    public EntryTable(final int empty) {
        // do nothing
    }

    /**
     * Writes the entries.
     */
    private void writeEntries(final OffsetStream _psd, final int version) {

        // The count is written as a 16-bit value, and both loops below run up to that same value.
        PdfDocumentContext[] layers = getLayers();
        PsdHeader[] header;

        // entry count
        short itemCount = (short) getLayers().length;
        _psd.write(ByteConverter.shortToBytes(itemCount));

        for (int i = 0; i < itemCount; i++) {

            PdfDocumentContext entry = layers[i];

            // write layer info

            int index = 0;

            _psd.write(ByteConverter.intToBytes(entry.getTop()));
            _psd.write(ByteConverter.intToBytes(entry.getLeft()));
            _psd.write(ByteConverter.intToBytes(entry.getBottom()));
            _psd.write(ByteConverter.intToBytes(entry.getRight()));

            // number of channels
            header = entry.getChannels();

            int channelCount = header.length;

            _psd.write(ByteConverter.intToShortBytes(channelCount));

            for (int j = 0; j < channelCount; j++) {
                _psd.write(ByteConverter.shortToBytes(header[j].getVersion()));
                _psd.write(ByteConverter.intToBytes(header[j].size()));
            }

            // signature: 8BIM
            _psd.writeByte((byte) '8');
            _psd.writeByte((byte) 'B');
            _psd.writeByte((byte) 'I');
            _psd.writeByte((byte) 'M');

            _psd.write(ByteConverter.intToBytes((int) entry.getTimeStamp()));
            _psd.writeByte(entry.getOpacity());
            _psd.writeByte(entry.getBlendMode());
            _psd.writeByte(entry.getVisibilityMask());
            // Padding
            _psd.writeByte((byte) 0);

            // placeholder for the length of the extra data, filled in below
            long posSize = _psd.getPosition();
            // This is a four-byte placeholder that is patched once the entry's extra data has been
            // written.
            _psd.write(new byte[4]);

            if (entry.getMaskData() != null) {
                // prepare runs before writeTo so the mask data is written in their prepared state.
                entry.getMaskData().prepare();
            }

            if (entry.getMaskData() != null) {
                entry.getMaskData().writeTo(_psd);
            } else {
                // A zero length stands in for absent mask data, so the record layout stays the same.
                _psd.write(ByteConverter.intToBytes(0));
            }

            if (entry.getMetadata() != null) {
                entry.getMetadata().writeTo(_psd);
            } else {
                _psd.write(ByteConverter.intToBytes(0));
            }

            if (entry.getMetadata() != null) {
                entry.getMetadata().release();
            }

            // The name is padded to a multiple of four bytes. For example, 6 bytes written gives a
            // remainder of 2, so 2 zero bytes follow.
            index = PsdIo.writePascalString(_psd, entry.getName()) % 4;

            // round to four bytes
            if (index != 0) {
                _psd.write(new byte[4 - index]);
            }

            CodePage.getASCII().getByteCount(entry.getName());

            if (entry.getChildren() != null) {
                for (ImageResource r : entry.getChildren()) {

                    r.writeBody(_psd, version);

                    // The padding is based on r.getLength(), not on the bytes writeBody actually wrote.
                    index = r.getLength() % 4;
                    r.getLength();
                    if (index != 0) {
                        _psd.write(new byte[4 - index]);
                    }
                }
            }

            long eof = _psd.getPosition();
            _psd.seek(posSize, 0);
            // The stored length excludes the placeholder itself. If 40 bytes follow it, eof -
            // posSize is 44 and 40 is written.
            _psd.write(ByteConverter.intToBytes((int) (eof - posSize) - 4));
            _psd.seek(eof, 0);

        }

        // Channel image data for every entry follows all of the entry records, in the same entry
        // order.
        for (int i = 0; i < itemCount; i++) {

            // write image data
            for (final PsdHeader channel : layers[i].getChannels()) {

                final byte[] trail = channel.getTrailer();
                if (trail != null) {

                    // A channel that has a trailer gets its data replaced by the filtered result
                    // before it is written.
                    BaseFilter filter = new DeltaFilter(null, layers[i].getSize());
                    filter.setData(trail);
                    channel.setData(filter.getData());
                }
                channel.writeTo(_psd);
            }
        }
    }

    /**
     * Array of Layer Definitions.
     */
    @Override
    public final PdfDocumentContext[] getLayers() {
        return entries;
    }

    /**
     * Writes the resource data.
     */
    @Override
    public final void writeBody(final OffsetStream _psd, final int version) {

        writeHeader(_psd);

        long pos = _psd.getPosition();
        writeEntries(_psd, version);

        Alignment.padTo4(_psd, pos);
    }

    /**
     * Sets the Layer Definitions.
     */
    @Override
    public final void setLayers(final PdfDocumentContext[] value) {
        this.entries = value;
    }

    /**
     * Gets the key.
     */
    @Override
    public final int getSignature() {
        // 8BIM
        return 0x3842494d;
    }

    /**
     * Gets the size in bytes.
     */
    @Override
    public final int getLength() {

        int size;
        ByteBuffer2 stream = new ByteBuffer2();
        OffsetStream wrapper = new OffsetStream(stream, true);

        try {
            // The size is measured by doing a full write to memory with version 1. This also runs
            // prepare, release and the channel data replacement.
            writeEntries(wrapper, 1);

            size = (int) wrapper.getPosition();

            return Alignment.align4(size);

        } finally {
            // The wrapper is disposed even if writing throws.
            wrapper.dispose();
        }
    }

    /**
     * Gets the id.
     */
    @Override
    public final int getId() {
        // The four ASCII characters are packed one per byte, with the first character in the
        // highest byte.
        return ('L' << 24) | ('r' << 16) | ('1' << 8) | '6';
    }
}
