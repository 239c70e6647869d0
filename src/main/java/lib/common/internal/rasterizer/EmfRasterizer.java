/*
 * Builds a shape tree for EMF content. createRenderer checks the options, sizes a canvas from page
 * size plus margins, installs the transform from createTransform, may add a solid background, and
 * then calls renderTo. renderTo feeds EMF records into a PathPainter via createRaster and attaches
 * its node. The variant field chooses the background test and whether a watermark is added.
 */
package lib.common.internal.rasterizer;

import codec.state.FontTable;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.OffsetStream;
import app.graphics.emf.PathPainter;
import app.dex.patch.context.ImageCropper;
import app.exceptions.ArgumentRangeException;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.graphics.text.SolidBrush;
import app.emf.handler.EmfRecordProcessor;
import app.graphics.geometry.PointF;
import app.bytecode.frames.EmfRecordReader;
import app.chart.model.GlyphGroup;
import app.chart.model.Group;
import app.chart.model.HyperlinkedShape;
import app.chart.model.PathNode;
import app.chart.model.ShapeAnchor;
import app.graphics.geom.AffineMatrix;
import app.geometry.core.Units;
import app.arrays.dynamic.SystemStrings;
import app.watermark.WatermarkPainter;
import codec.model.Box;
import codec.model.MarkerWriter;
import app.render.impl.RasterPainter;
import app.codec.frame2.BaseNode2;

public class EmfRasterizer extends WatermarkPainter
{
    private ShapeAnchor image;
    private DrawColor background = DrawColor.EMPTY;
    private final RasterPainter source;
    /**
     * Only 0 and 1 are tested: they choose different background tests, and 1 also suppresses the
     * watermark.
     */
    private final int variant;

    public EmfRasterizer(RasterPainter source, int variant)
    {
        this.source = source;
        this.variant = variant;
    }

    public static void renderTo(Group targetShape, RasterPainter rasterPainter, OffsetStream stream, int imageIndex, MarkerWriter options)
    {
        targetShape.addChild(createRaster(rasterPainter, stream, imageIndex, options).getNode());
    }

    public static PathPainter createRaster(RasterPainter rasterPainter, OffsetStream stream, int imageIndex, MarkerWriter options)
    {
        PathPainter image = new PathPainter((rasterPainter.getSource2().getSourceData()));
        EmfRecordProcessor handler = new EmfRecordProcessor(rasterPainter.getSource2(), image, imageIndex, options, rasterPainter);

        if (rasterPainter.isReadOnly())
        {
            handler.processAll(rasterPainter.getPainter());
        }
        else
        {
            // Locking the stream's value keeps this seek and read sequence from interleaving with
            // other code that locks the same object.
            synchronized (rasterPainter.getStream().getValue())
            {
                stream.seek(rasterPainter.getSource2().getSize(), 0);
                EmfRecordReader reader = new EmfRecordReader(stream);
                reader.start(rasterPainter.getSource2());
                while (!reader.atEnd())
                {
                    BaseNode2 emfRecord = reader.readRecord();
                    // Null records are skipped, and only atEnd ends the loop.
                    if (emfRecord != null)
                    {
                        handler.processRecord(emfRecord);
                    }
                }

                reader.clearState();
            }
        }

        return image;
    }

    public static Matrix2 createTransform(FontTable frame, float w, float h, float cropX, float cropY)
    {
        FloatRectangle rect = ImageCropper.toPixelRect(frame);
        // Scale maps the frame's pixel rectangle onto the target size. A 400 by 200 frame at 800
        // by 400 gives 2 on both axes, and a zero width or height yields an infinite or NaN float.
        float scaleX = w / rect.getWidth();
        float scaleY = h / rect.getHeight();

        Matrix2 matrix = new Matrix2();
        // The frame's left and top are moved to the origin in scaled units, so left 10 at scale 2
        // gives -20, and then cropX and cropY shift by the margin.
        matrix.translate(-rect.getLeft() * scaleX, -rect.getTop() * scaleY, 0);
        matrix.translate(cropX, cropY, 0);
        matrix.scale(scaleX, scaleY);
        return matrix;
    }

    @Override
    public ShapeAnchor createRenderer(Box options) {
        // Any other Box type is rejected. A null options fails with NullPointerException while the
        // message is being built.
        if (!(options instanceof MarkerWriter)) {
            throw new ArgumentRangeException(SystemStrings.concat("options class = ", options.getClass().getName(), " is not EmfRasterizationOptions"));
        }

        MarkerWriter emfOptions = (MarkerWriter)options;
        // Margins count on both sides, so a width of 500 with marginX 10 converts 520 at 96 dpi.
        float width = (float) Units.pixelsAtDpi(options.getWidth() + options.getMarginX() * 2.0F, 96.0);
        float height = (float) Units.pixelsAtDpi(options.getHeight() + options.getMarginY() * 2.0F, 96.0);
        image = new ShapeAnchor(width, height);

        background = new DrawColor(emfOptions.getRenderOptions().getBackground().getColorValue());

        HyperlinkedShape shape = new HyperlinkedShape();
        shape.setTransform(createTransform(source.getSource2().getSourceData(), image.getWidth(), image.getHeight(), emfOptions.getMarginX(), emfOptions.getMarginY()));
        image.addShape(shape);

        // Background rectangle, drawn under the inverse of the page transform
        if (variant == 0
                && DrawColor.notEquals(background, DrawColor.EMPTY)
                || variant == 1
                && !background.isTransparent()){
            // Because && binds tighter than ||, this needs variant 0 with a non-EMPTY colour or
            // variant 1 with a non-transparent one, and other variants get no background.
            HyperlinkedShape bgShape = new HyperlinkedShape();
            GlyphGroup bg = new GlyphGroup();
            bg.setStyle(new SolidBrush(background));

            PathNode bgPath = new PathNode();

            final Matrix2 transform = shape.getTransform();
            // The page matrix is copied component by component so it can be inverted, and the
            // inverted elements go back into a Matrix2 in the same order.
            AffineMatrix affineCopy =  new AffineMatrix(transform.getScaleX(), transform.getShearY(), transform.getShearX(),
                    transform.getScaleY(), transform.getTranslateX(), transform.getTranslateY());

            affineCopy.invert();
            float[] elements = affineCopy.toFloatArray();
            bgShape.setTransform(new Matrix2(elements[0], elements[1], elements[2], elements[3], elements[4], elements[5]));

            // Corners are in canvas units, from (0,0) to the canvas width and height, margins
            // included.
            bgPath.addPolyline(new PointF[] { new PointF(0.0F, 0.0F), new PointF(0.0F, image.getHeight()), new PointF(image.getWidth(), image.getHeight()), new PointF(image.getWidth(), 0.0F) });

            bg.addChild(bgPath);
            bgShape.addChild(bg);
            // The background is attached before renderTo appends the EMF content, so it comes
            // first among shape's children.
            shape.addChild(bgShape);
        }

        renderTo(shape, source, source.getStream(), 0, emfOptions);

        // Variant 1 skips the watermark, and any other value adds it with an EMPTY colour.
        if (variant != 1) {
            addWatermark(image, source, DrawColor.EMPTY);
        }

        return image;
    }
}
