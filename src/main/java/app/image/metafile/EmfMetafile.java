/*
 * Parses an EMF stream into an EmfPlusContainer, derives pixel bounds and resolution from the
 * header record, and either plays or serializes the records. The constructor reads the header,
 * then records up to the EOF record, and computes bounds once. play builds its own renderer and
 * walks every record. iterateRecords instead stores a renderer and an iterator in fields that
 * playRecord and finish reuse, so it must run before either of them. writeTo re-serializes the
 * records after rewriting the header's byte and record counts.
 */
package app.image.metafile;

import app.graphics.geom.AffineMatrix;
import app.exceptions.NotImplementedException;
import app.layout.node.Scale;
import lookup.exception.ChainedException;
import app.imaging.units.HeaderInfo;
import app.emf.plus.records.RecordStream;
import render.graphics.RenderStack;
import render.graphics.GraphicsRenderer;
import app.graphics.geometry.GraphicsContext;
import app.office.graphics.vector.emf.core.base.EmfRecord;
import app.emf.plus.records.EmfPlusContainer;
import app.emf.plus.records.RecordIterator;
import lib.common.internal.colormap.ByteCodec;
import emf.parse.EmfMetafileReader;
import emf.records.EofRecord;
import emf.records.HeaderRecord;
import app.geom2.Rectangle2;
import app.imaging.bmp.GlyphSpec;
import app.io.streams.AsyncStream;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class EmfMetafile extends Metafile {
    /**
     * Set only by iterateRecords; finish throws NullPointerException if it is called before that.
     */
    private RenderStack drawContext;
    private RecordIterator recordSequence;
    private EmfPlusContainer player;

    private EmfMetafile() {

    }

    public EmfMetafile(InputStream inputStream) throws ChainedException {
        this();
        EmfMetafileReader reader = new EmfMetafileReader();
        reader.setInputStream(inputStream);

        HeaderRecord headerRecord;
        try {
            headerRecord = (HeaderRecord) reader.readRecord();
            int byteCount = headerRecord.byteCount;
            // A positive byte count from the header caps the record size; a zero or negative count
            // falls back to a fixed cap of 16777216.
            if (byteCount > 0) {
                reader.setMaxRecordSize(byteCount);
            } else {
                reader.setMaxRecordSize(16777216);
            }
        } catch (Exception e) {
            throw new ChainedException("EMF header not found.");
        }

        this.player = new EmfPlusContainer(headerRecord);

        EmfRecord emfRecord;
        // Stops at the end of the stream or right after the EofRecord, which is itself added to
        // the container.
        do {
            if ((emfRecord = reader.readRecord()) == null) {
                break;
            }

            this.player.addRecord(emfRecord);
        } while (!(emfRecord instanceof EofRecord));

        this.player.processChildren();
        // Device pixels per millimetre along each axis, from the header's device size and physical
        // size.
        double scaleX = headerRecord.deviceSize.getWidth() / headerRecord.millimeters.getWidth();
        double scaleY = headerRecord.deviceSize.getHeight() / headerRecord.millimeters.getHeight();
        // The frame is in hundredths of a millimetre: a 21000-wide frame on a 1920-pixel, 508 mm
        // device gives 210 × 3.7795 ≈ 793.7, plus 0.5 and rounded up to 795. Width and height take
        // the absolute value; the origin does not.
        this.bounds = new Rectangle2D.Float((float) (headerRecord.frame.getX() / 100.0 * scaleX), (float) (headerRecord.frame.getY() / 100.0 * scaleY), (float) Math.ceil(Math.abs(headerRecord.frame.getWidth()) / 100.0 * scaleX + 0.5), (float) Math.ceil(Math.abs(headerRecord.frame.getHeight()) / 100.0 * scaleY + 0.5));
    }


    private void writeRecords(OutputStream output) throws IOException {
        int count = 0;
        int maxLength = 0;
        int totalLength = 0;
        MetafileRecord record;
        Iterator iterator = this.player.getRecords().iterator();

        while (iterator.hasNext()) {
            record = (MetafileRecord) iterator.next();
            // First pass: each record needs its 8-byte type and length prefix plus its data,
            // aligned by alignTo4. The largest size sets the shared buffer and the sum becomes the
            // header's byte count.
            int len = ByteCodec.alignTo4(8 + record.getSize());
            if (len > maxLength) {
                maxLength = len;
            }

            totalLength += len;
            ++count;
        }

        this.player.getHeader().byteCount = totalLength;
        this.player.getHeader().recordCount = count;
        // The extra 4 bytes let the zero fill below reach len + 4 even for the longest record.
        byte[] buffer = new byte[maxLength + 4];
        iterator = this.player.getRecords().iterator();

        while (iterator.hasNext()) {
            record = (MetafileRecord) iterator.next();
            int len = 8 + record.getSize();
            int paddedLen = ByteCodec.alignTo4(len);
            ByteCodec.writeInt(buffer, 0, record.getType());
            ByteCodec.writeInt(buffer, 4, paddedLen);
            if (len < paddedLen) {
                // Zeroes the bytes after the data before fillBuffer runs, so the padding up to
                // paddedLen never carries leftovers from an earlier, longer record.
                Arrays.fill(buffer, len, len + 4, (byte) 0);
            }

            // fillBuffer must write exactly getSize bytes after the 8-byte header, or writing stops with an
            // AssertionError.
            int count2 = record.fillBuffer(buffer, 8);
            if (count2 != len) {
                throw new AssertionError("Internal error: EMF record size does not match actual number of bytes written.");
            }

            output.write(buffer, 0, paddedLen);
        }

    }

    public final HeaderRecord getHeader() {
        return this.player.getHeader();
    }

    @Override
    public final float getDpiX() {
        // Pixels per millimetre times 25.4 millimetres per inch: 1920 pixels over 508 mm gives 96.
        return (float) (this.getHeader().deviceSize.getWidth() / this.getHeader().millimeters.getWidth() * 25.399999618530273);
    }

    @Override
    public final void playRecord(int idx, MetafileRecord rec, GraphicsContext g) {
        // Ignores idx and g; it plays on the renderer and iterator kept by the last iterateRecords
        // call and always passes index 0.
        this.playRecordSafely(rec, this.drawContext, this.recordSequence, 0);
    }

    @Override
    public final Iterator<MetafileRecord> iterateRecords(GraphicsContext grx) {
        // Scaling applies when no Scale is present (mode 3) or when both header resolutions fall
        // below the HeaderInfo values. Otherwise records are drawn with an identity transform.
        boolean transformStartRef = this.getPlusMode() == 3 || this.getDpiY() < HeaderInfo.getHorizontalDpi() && this.getDpiX() < HeaderInfo.getVerticalDpi();
        AffineTransform atrans;
        if (transformStartRef) {
            HeaderRecord header = this.getHeader();
            double scaleX = header.deviceSize.getWidth() / header.millimeters.getWidth();
            double scaleY = header.deviceSize.getHeight() / header.millimeters.getHeight();
            float bounds1 = (float) (header.frame.getWidth() / 100.0 * scaleX);
            float bounds2 = (float) (header.frame.getHeight() / 100.0 * scaleY);
            // Maps the unrounded frame size onto the pixel bounds: a 793.7-pixel frame and a
            // 795-pixel bound give a factor of about 1.0016.
            double scaleX2 = this.getPixelWidth() / bounds1;
            double scaleY2 = this.getPixelHeight() / bounds2;
            atrans = AffineTransform.getScaleInstance(scaleX2, scaleY2);
        } else {
            atrans = new AffineTransform();
        }

        this.drawContext = new RenderStack(grx, AffineMatrix.downloadRef(atrans));
        this.recordSequence = (RecordIterator) this.player.iterator();
        return this.recordSequence;
    }

    @Override
    public final void addRecord(MetafileRecord rec) {
        // Records come only from the parsed stream; adding one always throws.
        throw new NotImplementedException();
    }

    @Override
    public final void play(GraphicsContext g, AffineTransform referenceMatrix) throws ChainedException {
        // Uses a fresh renderer and iterator, so it neither needs nor changes the state set by
        // iterateRecords.
        GraphicsRenderer grx = new RenderStack(g, AffineMatrix.downloadRef(referenceMatrix));
        RecordStream records = this.player.iterator();
        int i = 0;
        int index = 0;

        try {
            while (records.hasNext()) {
                this.playRecordSafely(records.next(), grx, records, index);
                ++index;
            }
        } catch (ChainedException e) {
            throw new ChainedException("Error playing metafile", new ChainedException("Error rendering record number " + i, e));
        } finally {
            grx.flushRenderer();
        }

        // Copies the collected text glyphs into renderedPaths; when the renderer collected none,
        // the previous array stays.
        List<GlyphSpec> texts = grx.renderedTexts;
        if (texts != null) {
            this.renderedPaths = new GlyphSpec[texts.size()];

            for (i = 0; i < this.renderedPaths.length; ++i) {
                this.renderedPaths[i] = grx.renderedTexts.get(i);
            }
        }

    }

    public final Rectangle2 getFrameBounds() {
        return new Rectangle2(this.getHeader().bounds.x, this.getHeader().bounds.y, this.getHeader().bounds.width, this.getHeader().bounds.height);
    }

    @Override
    public final void finish(GraphicsContext g) {
        this.drawContext.flushRenderer();
    }

    public final float getEffectiveDpiY() {
        Scale fi = this.player.getScale();
        // With a Scale present, the Y resolution takes its minimum and getEffectiveDpiX takes its
        // maximum; without one, both fall back to the header values.
        return fi != null ? fi.getMinimum() : this.getDpiY();
    }

    @Override
    public final boolean isSeekable() {
        return false;
    }

    @Override
    public final int getPlusMode() {
        Scale fi = this.player.getScale();
        if (fi != null) {
            // Metafile.renderToImage treats 4 and 5 as EMF modes and casts to EmfMetafile to read
            // the effective resolutions.
            return fi.isAuto() ? 5 : 4;
        } else {
            return 3;
        }
    }

    public final void writeTo(AsyncStream outputStream) throws IOException {
        // Besides writing the records, this rewrites byteCount and recordCount in the header held
        // by the container.
        this.writeRecords(outputStream.asOutputStream());
    }

    @Override
    public final float getDpiY() {
        return (float) (this.getHeader().deviceSize.getHeight() / this.getHeader().millimeters.getHeight() * 25.399999618530273);
    }

    public final Iterator<MetafileRecord> getRecords() {
        // Each call returns a new iterator, separate from the one stored by iterateRecords.
        return this.player.iterator();
    }

    public final float getEffectiveDpiX() {
        Scale fi = this.player.getScale();
        return fi != null ? fi.getMaximum() : this.getDpiX();
    }

}
