package app.pdf.acroform;

import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;
import app.font.format.RasterImage;
import app.geometry.core.ByteUtils;
import app.graphics.geometry.FloatRectangle;
import app.graphics.text.EmbeddedFont;
import app.graphics.text.GradientBrush;
import app.graphics.text.Matrix2;
import app.imaging.hatch.HatchPatternTable;
import app.io.streams.ByteBuffer2;

/**
 * Tile pattern whose one cell is an image; content, size and steps are fixed here and only written
 * out later.
 */
final class TilingPattern extends LengthFormatter {
    private byte[] content;

    private int width;

    private int height;

    private boolean colored;

    private Matrix2 patternMatrix;

    private int xStep;

    private int yStep;

    TilingPattern(EncryptionContext ctx,EmbeddedFont font) {
        super(ctx);

        {
            final RasterImage raster = new RasterImage(font);
            try {
                // Keep the source data as it is when the raster already uses format 4.
                if (raster.getColorSpace() == 4) {
                    content = font.getData();
                } else {
                    // The data must be converted to another format.
                    final ByteBuffer2 buffer = new ByteBuffer2();
                    raster.save(buffer,5);

                    content = ByteUtils.readAll(buffer);
                }

                // Both branches pass through compressBytes, so every source image goes through the
                // same re-encoding check.
                content = compressBytes(content);

                // Retain the dimensions of the raster.
                this.width = raster.getWidth();
                this.height = raster.getHeight();

                this.colored = true;
                this.patternMatrix = font.getMatrix();

                // For wrap mode 4 the steps are derived from the page size.
                if (font.getWrapMode() == 4) {
                    final PdfPage page = ctx.getDocument().getPage();

                    // Both steps are doubled after scaling and rounded to whole pixels.
                    this.xStep = TypeUtil.roundToInt(Maths.maxFloat(page.getWidth(), width) * 2);
                    this.yStep = TypeUtil.roundToInt(Maths.maxFloat(page.getHeight(), height) * 2);
                } else {
                    // Steps equal to the cell size make copies touch edge to edge, with no gap or
                    // overlap.
                    this.xStep = width;
                    this.yStep = height;
                }
            } finally {
                // The raster is released even when conversion or saving throws.
                raster.dispose();
            }
        }
    }

    /**
     * Creates an instance of {@link TilingPattern} class from the specified brush with an 8 x 8 tile.
     */
    TilingPattern(EncryptionContext ctx,GradientBrush brush) {
        super(ctx);

        // colored stays false and patternMatrix stays null here, so getPatternMatrix returns null for hatch
        // patterns.
        this.content = this.compressBytes(HatchPatternTable.getPatternBytes(brush));
        this.width = 8;
        this.xStep = 8;
        this.height = 8;
        this.yStep = 8;
    }

    /**
     * Re-encodes only when compression is on and a transparency colour is set; otherwise returns the
     * input array as is.
     */
    private byte[] compressBytes(byte[] data) {
        if (this.getContext().getWriterOptions().isCompressed() && this.getContext().getWriterOptions().getColor() != null) {
            final RasterImage raster = new RasterImage(data);
            try {
                raster.replaceTransparent(getContext().getWriterOptions().getColor());
                final ByteBuffer2 buffer = new ByteBuffer2();
                try {
                    // Re-encode the raster, keeping format 4 where it is already used.
                    if (raster.getColorSpace() == 4) {
                        raster.save(buffer,4);
                    } else {
                        raster.save(buffer,5);
                    }
                    // Bytes are taken before the buffer is disposed.
                    data = buffer.toByteArray();
                } finally {
                    buffer.dispose();
                }
            } finally {
                raster.dispose();
            }
        }

        return data;
    }

    @Override
    public final void writeTo(PdfWriter writer) {
        // Draw the image into the pattern content.
        strokeWriter.drawImage(content,null,new FloatRectangle(0F,0F,this.width,this.height),null,this.colored,null);

        super.writeTo(writer);
    }

    @Override
    final void writeExtra(PdfWriter writer) {
        super.writeExtra(writer);

        // PaintType 1 means the cell carries its own colours; TilingType 3 keeps spacing constant.
        writer.writeIntEntry("/PaintType",1);
        writer.writeIntEntry("/TilingType",3);

        writer.writeRectEntry("/BBox",new FloatRectangle(0F,0F,this.width,this.height));

        writer.writeIntEntry("/XStep",this.xStep);
        writer.writeIntEntry("/YStep",this.yStep);

        // Write the resources dictionary.
        writer.writeString("/Resources");
        writer.writeDictStart();

        // The resources this pattern's content uses go inside the /Resources dictionary.
        xObjects.writeResourceDictionary(writer);

        writer.writeDictEnd();

        // The pattern matrix is the last dictionary entry.
        writeMatrix(writer);
    }

    @Override
    protected final Matrix2 getPatternMatrix() {
        return this.patternMatrix;
    }
}
