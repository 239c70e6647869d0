package render.records;

import ui.tag.CostModel;
import app.errors.ParseError;
import lib.common.geometry.IntRectangle;
import app.io.streams.AsyncStream;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import pdf.file.PdfPlaceholder;

/**
 * An {@code EmfMetafile} stores zero or more metafile records
 * from an EMF file.
 */
public final class EmfMetafile extends ImageRenderer
{

    /** Creates a metafile without records. */
    private EmfMetafile()
    {
        super();
        this.records = null;
    }

    /** Reads records from an EMF metafile. */
    public EmfMetafile(InputStream inp) throws ParseError
    {
        this();

        // set records (but fixup header later)
        RecordIO io = new RecordIO();
        io.setInput(inp);
        try
        {
            this.header = (EmfHeader) io.readNextRecord();

            // update allowed memory size
            if (this.header.deviceWidth > 0)
            {
                io.maxRecordSize = this.header.deviceWidth;
            }
            else
            {
                io.maxRecordSize = 16777216; // 16 MB
            }
        }
        catch (Exception ex)
        {
            throw new ParseError ("EMF header not found.");
        }

        ArrayList<BaseRecord> res = new ArrayList<>();
        res.add(this.header);

        BaseRecord next;
        while ((next = io.readNextRecord()) != null)
        {
            res.add(next);
            if (next instanceof EofPaletteRecord)
            {
                break;
            }
        }
        this.records = new BaseRecord[res.size()];
        this.records = res.toArray(this.records);

        // compute size in pixels
        double scaleX = this.header.deviceSize.getWidth() /
            this.header.frameSize.getWidth();
        double scaleY = this.header.deviceSize.getHeight() /
            this.header.frameSize.getHeight();
        this.bounds = new Rectangle2D.Float(
            (float) (this.header.frame.getX() / 100 * scaleX),
            (float) (this.header.frame.getY() / 100 * scaleY),
            (float) Math.ceil((this.header.frame.getWidth() + 1) / 100 * scaleX),
            (float) Math.ceil((this.header.frame.getHeight() + 1) / 100 * scaleY));
        this.maxPixels = (int) Math.ceil(this.bounds.width * this.bounds.height);
        if (this.maxPixels < 0)
        {
            this.maxPixels = Integer.MAX_VALUE;
        }

        // look for the known record sequence
        this.hasEmfPlusSequence();
    }

    /**
     * A package-private constructor takes an array of base records,
     * the first of which must be the EMF header.
     */
    EmfMetafile(BaseRecord[] recs)
    {
        super();
        this.header = (EmfHeader) recs[0];
        this.records = recs;

        // compute bounds of metafile, fix up values for metafile header
        double scaleX = this.header.deviceSize.getWidth() /
            this.header.frameSize.getWidth();
        double scaleY = this.header.deviceSize.getHeight() /
            this.header.frameSize.getHeight();
        this.bounds = new Rectangle2D.Float(
            (float) (this.header.frame.getX() / 100 * scaleX),
            (float) (this.header.frame.getY() / 100 * scaleY),
            (float) Math.ceil((this.header.frame.getWidth() / 100) * scaleX + 1),
            (float) Math.ceil((this.header.frame.getHeight() / 100) * scaleY + 1));
        // now fix up the header
        RecordingGraphics record = new RecordingGraphics();
        this.playRecords(record);
        Rectangle2D bounds = record.getBounds();
        if (bounds == null)
        {
            // nothing drawn?!
            bounds = new Rectangle2D.Float(
                this.header.frame.x, this.header.frame.y, 0, 0);
        }
        int minX = (int) Math.floor (bounds.getX());
        int minY = (int) Math.floor (bounds.getY());
        int maxX = (int) Math.ceil (bounds.getX() + bounds.getWidth());
        int maxY = (int) Math.ceil (bounds.getY() + bounds.getHeight());
        this.header.bounds = new Rectangle(
            minX, minY, maxX - minX, maxY - minY);

        if (CostModel.ProviderFactory.getDefaultProvider() == CostModel.ExecutionMode.Evaluation)
        {
            // in evaluation mode, add visible marker records
            this.addRenderRecords();
        }
    }

    /** Adds records that draw the header descriptions on a colored background. */
    private void addRenderRecords()
    {
        // insert new records before the EOF record
        int infoRecordCount = 12 + this.header.descriptions.length;
        int newCount = this.records.length + infoRecordCount;
        BaseRecord[] temp = new BaseRecord[newCount];
        int eofOffset = 0;
        while ((eofOffset < this.records.length) &&
            (this.records[eofOffset].getType() != 14)) // EOF_RECORD
        {
            eofOffset++;
        }
        // copy records, leaving a gap for our inserted records just before EOF
        System.arraycopy(this.records, 0, temp, 0, eofOffset);
        System.arraycopy(this.records, eofOffset,
            temp, eofOffset + infoRecordCount,
            this.records.length - eofOffset);
        this.records = temp;

        int tempOfs = eofOffset;

        // compute frame in pixels
        double scaleX = this.header.deviceSize.getWidth() /
            this.header.frameSize.getWidth();
        double scaleY = this.header.deviceSize.getHeight() /
            this.header.frameSize.getHeight();
        float minX = (float) (this.header.frame.getX() / 100 * scaleX);
        float minY = (float) (this.header.frame.getY() / 100 * scaleY);
        float frameW = (float) (this.header.frame.getWidth() / 100 * scaleX);
        float frameH = (float) (this.header.frame.getHeight() / 100 * scaleY);

        RecordBase1 tempRecord = new PolygonRecord3();
        tempRecord.value = 8;
        this.records[tempOfs++] = tempRecord;

        // add original frame position
        PointRecord2 temp6px = new SelectObjectRecord();
        temp6px.point = new Point((int) minX, (int) minY);
        this.records[tempOfs++] = temp6px;

        // add original frame size
        CompositeRecord temp8px = new SelectObjectRecord3();
        temp8px.composite = new PdfPlaceholder((int) frameW, (int) frameH);
        this.records[tempOfs++] = temp8px;

        // set origin to (0, 0)
        PointRecord2 temp10px = new ViewBox();
        temp10px.point = new Point(0, 0);
        this.records[tempOfs++] = temp10px;

        // set extent to 320 x 240
        CompositeRecord temp12px = new ColorRecord2();
        temp12px.composite = new PdfPlaceholder(320, 240);
        this.records[tempOfs++] = temp12px;

        // add identity transform
        TransformRecord tempRecord2 = new TransformRecord();
        tempRecord2.transform = new AffineTransform();
        this.records[tempOfs++] = tempRecord2;

        // add clip record without region
        ClipRecord3 tempRecord3 = new ClipRecord3();
        tempRecord3.region = null;
        tempRecord3.mode = 5;
        this.records[tempOfs++] = tempRecord3;

        RecordBase1 tempRecord4 = new SaveDcRecord();
        tempRecord4.value = 1;
        this.records[tempOfs++] = tempRecord4;

        ClipRecord4 tempRecord5 = new ClipRecord4();
        tempRecord5.color = new Color(255, 160, 200, 255); // pink
        this.records[tempOfs++] = tempRecord5;

        IntRecord3 tempRecord6 = new IntRecord3();
        tempRecord6.value = -2147483631;
        this.records[tempOfs++] = tempRecord6;

        RecordBase1 tempRecord7 = new FixedValueRecord();
        tempRecord7.value = 30;
        this.records[tempOfs++] = tempRecord7;

        RecordBase1 tempRecord8 = new SetIntegerRecord();
        tempRecord8.value = 13;
        this.records[tempOfs++] = tempRecord8;

        // add text records
        FontBuilder font = (FontBuilder) RenderContext.fontTable[11];
        FontRenderContext frc = new FontRenderContext(null, false, false);
        for (int loop = 0; loop < this.header.descriptions.length; loop++)
        {
            ScaledRecord record = new WmfRecord84();

            // text record
            TextRecord2 text = new TextRecord2();
            record.text = text;
            text.text = this.header.descriptions[loop];
            GlyphVector vector = font.plainFont.createGlyphVector(frc, this.header.descriptions[loop].toCharArray());
            record.text.values = new int[this.header.descriptions[loop].length()];
            for (int gloop = 0; gloop < record.text.values.length; gloop++)
            {
                record.text.values[gloop] = vector.getGlyphLogicalBounds(gloop).getBounds().width;
            }
            record.text.point = new Point(
                160, 120 - 14 * this.header.descriptions.length / 2 + 14 * loop);
            record.text.bounds = new Rectangle(150, 
                120 - 14 * this.header.descriptions.length / 2 + 14 * loop,
                20, 14);
            record.flags = 2;

            record.scaleX = 1;
            record.scaleY = 1;

            // add bounding box
            record.bounds = new Rectangle(
                150, 
                120 - 14 * this.header.descriptions.length / 2,
                20, 
                14 * this.header.descriptions.length);
            this.records[tempOfs++] = record;
        }

        // update record count in header
        this.header.recordCount += infoRecordCount;
    }

    /**
     * Creates a metafile graphics wrapper for the given bounds and size
     * in pixels at the given resolution.
     */
    public static WmfGraphicsWrapper createMetafile(Rectangle bounds,
        PdfPlaceholder gr, float dpiX, float dpiY)
    {
        if ((dpiX <= 0) || (dpiY <= 0))
        {
            throw new IllegalArgumentException(
                "Both dpiX and dpiY must be greater than 0");
        }
        final float size100IF = 2540f; // hundredths of a millimeter per inch
        float factorX = size100IF / dpiX;
        float factorY = size100IF / dpiY;
        bounds = new Rectangle(
            Math.round(bounds.x * factorX), Math.round(bounds.y * factorY),
            Math.round(bounds.width * factorX), Math.round(bounds.height * factorY));
        return new WmfGraphicsWrapper(
            bounds, gr, new PdfPlaceholder(
                (int) Math.round(gr.width / dpiX * 25.4), 
                (int) Math.round(gr.height / dpiY * 25.4)), null);
    }

    /**
     * Finds a sequence of records in this EMF metafile, starting at the
     * specified offset.  If a start of the sequence is found, its offset
     * is returned, else -1 is returned.  The records must have exactly
     * the classes given, in the same order.
     */
    private int findRecordSequence(Class<?>[] sequence, int start)
    {
        for (int loop = start; loop < this.records.length -
            sequence.length; loop++)
        {
            boolean found = true; // assume a match
            for (int inner = 0; (inner < sequence.length) && (found); inner++)
            {
                if (this.records[loop + inner].getClass() != sequence[inner])
                {
                    found = false; // no match
                }
            }
            if (found)
            {
                return loop;
            }
        }
        return -1;
    }

    // private data

    /**
     * The ordered list of metafile records that are
     * present in this metafile.
     */
    private BaseRecord[] records;

    /** The EMF header stored in this metafile. */
    private EmfHeader header;

    // private methods

    /**
     * Plays all records in this metafile to a Java 2D graphics object.
     */
    private void playRecords(Graphics2D g) throws ParseError
    {
        RenderContext context = new RenderContext(g);
        int recordCount = this.records.length;
        for (int loop = 0; loop < recordCount; loop++)
        {
            try
            {
                this.records[loop].apply(context, this, loop);
            }
            catch (ParseError ex)
            {
                context.finish();
                throw new ParseError("Error playing metafile", new ParseError("Error rendering record number " + loop, ex));
            }
        }
        context.finish();
        if (context.textStyles != null)
        {
            this.elements = new TextStyle[context.textStyles.size()];
            for (int loop = 0; loop < this.elements.length; loop++)
            {
                this.elements[loop] = (TextStyle) context.textStyles.get(loop);
            }
        }
    }

    // overrides ImageRenderer

    // explained in superclass api
    @Override
    public final IntRectangle getCanvas()
    {
        return new IntRectangle(
            this.header.bounds.x, this.header.bounds.y,
            this.header.bounds.width, this.header.bounds.height);
    }

    // explained in superclass api
    @Override
    public final void paint(Graphics2D g, AffineTransform af)
        throws ParseError
    {
        if (af == null)
        {
            this.playRecords(g);
        }
        else
        {
            AffineTransform saved = g.getTransform();
            AffineTransform transform;
            if (saved == null)
            {
                transform = new AffineTransform();
            }
            else
            {
                transform = (AffineTransform) saved.clone();
            }
            transform.concatenate(af);
            g.setTransform(transform);
            
            // play file
            this.playRecords(g);
            g.setTransform(saved);
        }
    }

    @Override
    protected final void playRecord(AsyncStream dest)
    {
        // keep the current records and header, restoring them in the
        // finally block.
        BaseRecord[] newRecords = this.records;
        EmfHeader newHeader = this.header;
        try
        {

            // clear EMF+ comment records
            if ((CostModel.ProviderFactory.getDefaultProvider() ==
                CostModel.ExecutionMode.Evaluation) ||
                (this.records != newRecords))
            {
                for (int loop = 0; loop < this.records.length; loop++)
                {
                    if (this.records[loop] instanceof CommentRecord)
                    {
                        CommentRecord comment = (CommentRecord) this.records[loop];
                        if (RecordIO.readInt32(comment.data, 0) == 726027589) // "EMF+" in little endian
                        {
                            Arrays.fill(comment.data, (byte) 0);
                        }
                    }
                }
            }

            // compute size of records within file
            int fileSize = 0;
            int recordCount = 0;
            int maxRecordSize = 0;
            for (int loop = 0; loop < this.records.length; loop++)
            {
                int size = RecordIO.alignTo4(this.records[loop].getTotalSize());
                if (size > maxRecordSize)
                {
                    maxRecordSize = size;
                }
                fileSize += size;
                recordCount++;
            }
    
            // write updated values into the header
            this.header.deviceWidth = fileSize;
            this.header.recordCount = recordCount;

            // write records into new array
            byte[] tempArr = new byte[maxRecordSize + 4];

            for (int loop = 0; loop < this.records.length; loop++)
            {
                int size = this.records[loop].getTotalSize();
                int aligned = RecordIO.alignTo4(size);
                RecordIO.writeInt32(tempArr, 0, this.records[loop].getType());
                RecordIO.writeInt32(tempArr, 4, aligned);
                if (size < aligned)
                {
                    Arrays.fill(tempArr, size, size + 4, (byte) 0);
                }
                int written = this.records[loop].write(tempArr, 8);
                if (written == size)
                {
                    dest.write(tempArr, 0, aligned);
                }
                else
                {
                    throw new AssertionError(
                        "Internal error: EMF record size does not match actual number of bytes written.");
                }
            }
        }
        finally
        {
            this.records = newRecords;
            this.header = newHeader;
        }
    }

    // intern method

    /**
     * Returns true if a known sequence of records is contained in this
     * metafile, and stores the offsets of its start and of its last
     * part in {@code lookup} (null if there is none).
     */
    final boolean hasEmfPlusSequence()
    {
        boolean found = false;
        this.lookup = null;
        int offset = this.findRecordSequence(new Class[] {
            IntRecord.class,
            ImageRecord3.class,
            IntRecord3.class,
            IntRecord.class }, 0);
        if (offset > 0)
        {
            found = (((IntRecord) this.records[offset]).value == 1) & 
                (((ImageRecord3) this.records[offset + 1]).imageData.style == 1) & 
                (((IntRecord3) this.records[offset + 2]).value == 1) & 
                (((IntRecord) this.records[offset + 3]).value == 1);
            if (found)
            {
                int offset2 = this.findRecordSequence(new Class[] {
                    IntRecord.class,
                    ColorFillRecord.class,
                    IntRecord3.class,
                    IntRecord.class,
                    IntRecord2.class }, offset + 4);
                if (offset2 > 0)
                {
                    found = (((IntRecord) this.records[offset2]).value == 1) & 
                        (((ColorFillRecord) this.records[offset2 + 1]).patternIndex == 5) & 
                        (((IntRecord3) this.records[offset2 + 2]).value == 1) & 
                        (((IntRecord) this.records[offset2 + 3]).value == 1);
                    if (found)
                    {
                        this.lookup = new int[] {
                            offset,
                            offset2 + 4 };
                    }
                }
                else
                {
                    found = false;
                }
            }
            else
            {
                found = false;
            }

        }
        return found;
    }

}
