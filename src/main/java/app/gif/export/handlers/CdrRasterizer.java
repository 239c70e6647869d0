/*
 * Builds a vector canvas for a renderable image. createRenderer sizes the canvas from the page
 * size plus borders at 96 DPI, then scales and offsets a shape list so the image fills the area
 * inside the borders. Depending on the mode, it may add a background fill, and it then appends the
 * page's own shapes and a watermark. The canvas and background fields are overwritten on each call
 * and hold the last result.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.pdf.render.Renderable;
import app.exceptions.ArgumentRangeException;
import app.graphics.geom.AffineMatrix;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.graphics.text.SolidBrush;
import app.pdf.page.PageState;
import app.geometry.core.Units;
import app.graphics.geometry.PointF;
import app.chart.model.GlyphGroup;
import app.chart.model.HyperlinkedShape;
import app.chart.model.PathNode;
import app.chart.model.ShapeAnchor;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.watermark.WatermarkPainter;
import lib.common.geometry.BaseImage;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.IntRectangle;
import codec.model.Box;
import codec.model.Paragraph;

public class CdrRasterizer extends WatermarkPainter
{
    private final Renderable image;
    /**
     * Mode 0 and 1 differ in background filling, and only mode 1 skips the watermark; any other
     * value gets no background fill but still gets the watermark.
     */
    private final int mode;

    private ShapeAnchor canvas;
    private DrawColor background = DrawColor.EMPTY;


    public CdrRasterizer(Renderable image, int mode)
    {
        this.image = image;
        this.mode = mode;
    }

    @Override
    public ShapeAnchor createRenderer(Box options)
    {
        // The options must be a Paragraph; any other type raises ArgumentRangeException before the
        // canvas or background fields change.
        Box cdrRasterizationOptions = TypeUtil.tryCast(options, Paragraph.class);
        if (cdrRasterizationOptions == null)
        {
            throw new ArgumentRangeException(SystemStrings.concatAll("options class =", ObjectChecks.classOf(options).getName(), " is not CdrRasterizationOptions"));
        }

        // Each side is the page size plus the border on both sides, converted to pixels at 96 DPI
        // and rounded up, so a fractional pixel edge widens the canvas by one pixel rather than
        // being cut off.
        canvas = new ShapeAnchor(
                TypeUtil.castToInt(Maths.ceiling(Units.pixelsAtDpi(options.getPageWidth() + options.getBorderX() * 2.0F, 96.0))),
                TypeUtil.castToInt(Maths.ceiling(Units.pixelsAtDpi(options.getPageHeight() + options.getBorderY() * 2.0F, 96.0))));

        background = new DrawColor(cdrRasterizationOptions.getBackgroundColor().toArgb());

        HyperlinkedShape shapeList = new HyperlinkedShape();
        // The source frame starts at the origin and spans the image's full pixel size, so the
        // scale below maps whole-image width and height onto the bordered canvas area.
        FloatRectangle imageFrame = FloatRectangle.fromRectangle(new IntRectangle(0,0,((BaseImage) image).getWidth(), ((BaseImage) image).getHeight()));

        // The scale stretches the image frame over the canvas inside both borders. A 200-pixel
        // canvas with no border over a 100-wide image gives 2.
        float scaleX = (canvas.getWidth() - cdrRasterizationOptions.getBorderX() * 2.0F) / imageFrame.getWidth();
        float scaleY = (canvas.getHeight() - cdrRasterizationOptions.getBorderY() * 2.0F) / imageFrame.getHeight();
        shapeList.setTransform(new Matrix2(scaleX, 0, 0, scaleY, 0, 0));

        Matrix2 compositeMatrix = shapeList.getTransform();
        compositeMatrix.translate(-imageFrame.getLeft(), -imageFrame.getTop(), 0);
        // The border offset is divided by the scale so it is expressed in image units; a border of
        // 10 at scale 2 shifts by 5, which the scale turns back into 10 canvas pixels.
        compositeMatrix.translate(cdrRasterizationOptions.getBorderX()/scaleX, cdrRasterizationOptions.getBorderY()/scaleY, 0);

        canvas.add(shapeList);
        // Mode 0 fills any set background color, mode 1 only a non-transparent one
        if (mode == 0 && DrawColor.notEquals(background, DrawColor.EMPTY) || mode == 1 && !background.isTransparent())
        {
            HyperlinkedShape clipShapeList = new HyperlinkedShape();
            GlyphGroup clip = new GlyphGroup();
            clip.setStyle(new SolidBrush(background));
            PathNode path = new PathNode();

            // The fill's transform is the inverse of the page transform, so its rectangle, given
            // in canvas pixels, is mapped back through the same scale and offsets and still covers
            // the whole canvas.
            AffineMatrix clipMatrix = new AffineMatrix(
                    compositeMatrix.getM11(),
                    compositeMatrix.getM12(),
                    compositeMatrix.getM21(),
                    compositeMatrix.getM22(),
                    compositeMatrix.getOffsetX(),
                    compositeMatrix.getOffsetY()
            );

            clipMatrix.invert();

            float[] matrixArray = clipMatrix.toFloatArray();
            clipShapeList.setTransform(new Matrix2(matrixArray[0], matrixArray[1], matrixArray[2], matrixArray[3], matrixArray[4], matrixArray[5]));
            // The polyline traces the four canvas corners, giving a fill over the full canvas
            // including the borders.
            path.addPolyline(new PointF[] {
                    new PointF(0, 0),
                    new PointF(0, canvas.getHeight()),
                    new PointF(canvas.getWidth(), canvas.getHeight()),
                    new PointF(canvas.getWidth(), 0),
            });

            clip.add(path);
            clipShapeList.add(clip);
            shapeList.add(clipShapeList);
        }

        // The image data is cached before the page state is refreshed and its shape list taken;
        // the page shapes are appended after any background fill in the same list.
        PageState pageState = new PageState(image);

        ((BaseImage) image).cacheData();
        pageState.refresh();
        HyperlinkedShape pageShapeList = pageState.getMapView().getShapeList();
        shapeList.add(pageShapeList);
        if (this.mode != 1)
        {
            WatermarkPainter.addWatermark(canvas, (BaseImage) image, DrawColor.EMPTY);
        }
        return canvas;
    }
}
