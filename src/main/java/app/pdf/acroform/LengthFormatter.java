/*
 * Builds PDF pattern resources from brushes. The abstract stream keeps a resource manager and
 * stroke writer for subclasses, and snapshots the current transformation matrix when it is
 * constructed. writeMatrix and writeExtra add the /Matrix, /Type and /PatternType entries. The
 * static createPaint factory picks a build by brush kind. Kinds 1 and 2 become TilingPattern
 * objects. Kinds 3 and 4 draw their gradient into a raster image, wrap the bytes in an
 * EmbeddedFont whose transform maps the image back onto the brush bounds, and ask the writer state
 * for a pattern. Any other kind throws.
 */
package app.pdf.acroform;

import app.graphics.geometry.Blending;

import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;
import app.emf.plus.path.PathRecordHandler;
import app.exceptions.NotSupportedException;
import app.font.format.BrushConverter;
import app.font.format.DisposableHolder;
import app.font.format.RasterImage;
import app.font.format.TransformConverter;
import app.graphics.geom.AffineMatrix;
import app.graphics.geom.AxialGradientPaint;
import app.graphics.geom.MultiStopGradientPaint;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.PointF;
import app.graphics.text.Brush;
import app.graphics.text.ColorScheme;
import app.graphics.text.EmbeddedFont;
import app.graphics.text.GradientBrush;
import app.graphics.text.Matrix2;
import app.graphics.text.StyledElement;
import app.graphics.text.TextStyle;
import app.io.streams.ByteBuffer2;
import app.geometry.core.Units;
import image.frame.ImageFormat;

/**
 * Subclasses supply the pattern matrix; the fields below are created once per instance and shared
 * with the stroke writer.
 */
abstract class LengthFormatter extends ContentStream {
    protected ResourceManager xObjects;
    protected StrokeWriter strokeWriter;
    private final Matrix2 baseMatrix;

    LengthFormatter(EncryptionContext encryptionContext) {
        super(encryptionContext);
        this.xObjects = new ResourceManager(encryptionContext);
        this.strokeWriter = new StrokeWriter(this.context, this.xObjects, this);
        // Copied so later changes to the current transformation matrix do not shift patterns already
        // created.
        this.baseMatrix = this.context.getHandler().getState().getHistogram().copy();
    }

    @Override
    final int getResourceType() {
        return 2;
    }

    /**
     * Uses a uniform one-pixel-in-points scale when the subclass has no pattern matrix, so image
     * pixel units map straight to points.
     */
    final void writeMatrix(PdfWriter pdfWriter) {
        Matrix2 patternMatrix;
        if (this.getPatternMatrix() == null) {
            float scale = (float) Units.pixelsToPoints(1.0);
            patternMatrix = new Matrix2(scale, 0.0F, 0.0F, scale, 0.0F, 0.0F);
        } else {
            // A copy of the subclass matrix is combined with the snapshot taken at construction.
            patternMatrix = this.getPatternMatrix().copy();
            patternMatrix.combine(this.baseMatrix, 1);
        }
        pdfWriter.writeNamedRect("/Matrix", patternMatrix);
    }

    @Override
    void writeExtra(PdfWriter pdfWriter) {
        pdfWriter.writeEntry("/Type", "/Pattern");
        pdfWriter.writeIntEntry("/PatternType", 1);
    }

    protected abstract Matrix2 getPatternMatrix();

    /**
     * Only kind 4 reads transform, and it may drop it when the transform does not enlarge. Kinds 3
     * and 4 change the brush while they work and restore only some of its settings.
     */
    static LengthFormatter createPaint(Brush paint, EncryptionContext encryptionContext, Matrix2 transform) {
        switch (paint.getKind()) {
            case 1: {
                return new TilingPattern(encryptionContext, (GradientBrush) paint);
            }
            case 3: {
                TextStyle style = (TextStyle) paint;
                FloatRectangle textBounds = style.getRectangle().copyRect();
                Matrix2 originalTransform = style.getTransform();
                float scaleX;
                float scaleY;
                FloatRectangle imageBounds;
                // Keep the rendered raster at no more than 262144 pixels
                if (textBounds.getWidth() * textBounds.getHeight() > 262144.0F) {
                    // Worked example: bounds of 1024 by 512 hold 524288 pixels, so the scale is
                    // sqrt(0.5), about 0.7071. The image then becomes 725 by 363 after ceiling.
                    scaleX = (float) Maths.squareRoot(262144.0F / textBounds.getWidth() / textBounds.getHeight());
                    // The origin is floored and the size is ceiled, so the scaled rectangle covers
                    // the whole scaled bounds.
                    imageBounds = new FloatRectangle((float) Maths.floor(textBounds.getX() * scaleX), (float) Maths.floor(textBounds.getY() * scaleX), (float) Maths.ceiling(textBounds.getWidth() * scaleX), (float) Maths.ceiling(textBounds.getHeight() * scaleX));
                    scaleY = scaleX;
                } else {
                    imageBounds = new FloatRectangle((float) Maths.floor(textBounds.getX()), (float) Maths.floor(textBounds.getY()), (float) Maths.ceiling(textBounds.getWidth()), (float) Maths.ceiling(textBounds.getHeight()));
                    double textAngle = style.getWidth();
                    // The value saved as textAngle is zeroed unless it is a multiple of 90, and
                    // only while measuring. It is restored after the measurement.
                    if (style.getWidth() % 90.0 != 0.0) {
                        style.setWidth(0.0);
                    }
                    AxialGradientPaint ps = (AxialGradientPaint) BrushConverter.convert(style);
                    try {
                        // Measures the top edge before and after the gradient transform. Example:
                        // width 100 stretched to 150 gives an image 150 wide and scaleX of about
                        // 0.667.
                        PointF[] pointsReal = {new PointF(imageBounds.getLeft(), imageBounds.getTop()), new PointF(imageBounds.getRight(), imageBounds.getTop())};
                        double lengthBefore = distance(pointsReal[0].clonePoint(), pointsReal[1].clonePoint());
                        ps.getGradientTransform().transformPoints(pointsReal);
                        double lengthAfter = distance(pointsReal[0].clonePoint(), pointsReal[1].clonePoint());
                        if (lengthBefore < lengthAfter) {
                            imageBounds = new FloatRectangle((float) Maths.floor(textBounds.getX()), (float) Maths.floor(textBounds.getY()), (float) Maths.ceiling(lengthAfter), (float) Maths.ceiling(textBounds.getHeight()));
                            scaleX = textBounds.getWidth() / imageBounds.getWidth();
                        } else {
                            scaleX = 1.0F;
                        }
                    } finally {
                        if (ps != null) {
                            ps.dispose();
                        }
                    }
                    style.setWidth(textAngle);
                    scaleY = 1.0F;
                }
                // The brush is laid out on the raster rectangle for drawing; its own bounds and
                // transform are put back before returning.
                style.applyFont(imageBounds.copyRect());
                RasterImage image = new RasterImage(TypeUtil.floatToInt(imageBounds.getWidth()), TypeUtil.floatToInt(imageBounds.getHeight()));
                try {
                    DisposableHolder pro = new DisposableHolder(image);
                    try {
                        AxialGradientPaint gradient = (AxialGradientPaint) BrushConverter.convert(style);
                        try {
                            ByteBuffer2 buffer = new ByteBuffer2();
                            try {
                                // The gradient's transform is moved onto the embedded image and
                                // cleared on the gradient, so the gradient fills the raster
                                // untransformed.
                                Matrix2 textTransform = TransformConverter.toTransform(gradient.getGradientTransform());
                                gradient.setGradientTransform(new AffineMatrix());
                                pro.getDelegate().drawPaint(gradient, 0, 0, image.getWidth(), image.getHeight());
                                image.save(buffer, 5);
                                byte[] bytes = buffer.toByteArray();
                                StyledElement font = new EmbeddedFont(bytes);
                                // These three steps map the raster back onto the text bounds:
                                // shift to the image origin, undo the raster scale, then subtract
                                // the text origin.
                                textTransform.translate(imageBounds.getX(), imageBounds.getY(), 1);
                                textTransform.scale(1.0F / scaleX, 1.0F / scaleY, 1);
                                textTransform.translate(-textBounds.getX(), -textBounds.getY(), 1);
                                font.setTransform(textTransform);
                                style.setTransform(originalTransform);
                                style.applyFont(textBounds.copyRect());
                                // The finally blocks run after this return and dispose the buffer,
                                // gradient, holder and image, innermost first.
                                return encryptionContext.getWriterState().createPattern(font, null);
                            } finally {
                                buffer.dispose();
                            }
                        } finally {
                            if (gradient != null) {
                                gradient.dispose();
                            }
                        }
                    } finally {
                        pro.dispose();
                    }
                } finally {
                    image.dispose();
                }
            }
            case 4: {
                ColorScheme g = (ColorScheme) paint;
                PathRecordHandler converter = new PathRecordHandler();
                // Visiting the brush context with the converter yields a path whose bounds set the
                // bitmap size.
                g.getContext().accept(converter);
                FloatRectangle bounds = converter.getPath().boundsRect().copyRect();
                if (transform != null) {
                    // The transform is built into the brush only when it enlarges on both axes.
                    // Otherwise it is discarded, and the pattern gets none.
                    if (Maths.absFloat(transform.getScaleX()) > 1.0F && Maths.absFloat(transform.getScaleY()) > 1.0F) {
                        g.getContext().applyMatrix(transform);
                        g.setCenter(transform.transform(g.getCenter()));
                    } else {
                        transform = null;
                    }
                }
                // Sizes round half to even. For example, a width of 10.5 gives 10 and 11.5 gives
                // 12.
                Blending image2 = new Bitmap2(TypeUtil.doubleToInt(Maths.roundHalfEven(bounds.getWidth())), TypeUtil.doubleToInt(Maths.roundHalfEven(bounds.getHeight())));
                try {
                    GraphicsContext frame = GraphicsContext.fromBitmap(image2);
                    try {
                        MultiStopGradientPaint clone = (MultiStopGradientPaint) BrushConverter.convert(g);
                        try {
                            ByteBuffer2 buffer2 = new ByteBuffer2();
                            try {
                                Matrix2 actualMatrix = g.getTransform();
                                clone.setTransform(new AffineMatrix());
                                // Shifting by minus the bounds origin makes the filled rectangle
                                // start at pixel 0,0 of the bitmap.
                                frame.translate(-bounds.getX(), -bounds.getY());
                                frame.fillRect(clone, bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
                                image2.saveTo(buffer2, ImageFormat.getDefaultFormat());
                                byte[] bytes = buffer2.toByteArray();
                                StyledElement font = new EmbeddedFont(bytes);
                                // The image's transform is moved back to the bounds origin so the
                                // raster lands where the gradient was.
                                actualMatrix.translate(bounds.getX(), bounds.getY());
                                font.setTransform(actualMatrix);
                                font.setPriority(clone.getPriority());
                                // The transform already applied to the brush context is cancelled
                                // by combining its inverse into the image transform. The transform
                                // itself is still passed to createPattern.
                                if (transform != null) {
                                    AffineMatrix inverseTransform = TransformConverter.fromTransform(transform);
                                    inverseTransform.invert();
                                    font.getTransform().combine(TransformConverter.toTransform(inverseTransform), 1);
                                }
                                return encryptionContext.getWriterState().createPattern(font, transform);
                            } finally {
                                buffer2.dispose();
                            }
                        } finally {
                            if (clone != null) {
                                clone.dispose();
                            }
                        }
                    } finally {
                        frame.dispose();
                    }
                } finally {
                    image2.dispose();
                }
            }
            // Kind 3 and kind 4 blocks return or throw from inside their try blocks, so neither
            // runs on into this case.
            case 2: {
                return new TilingPattern(encryptionContext, (EmbeddedFont) paint);
            }
        }
        // Reached for any kind outside 1 to 4.
        throw new NotSupportedException("Unsupported brush type.");
    }

    /**
     * Euclidean distance between two points. For example, (0,0) and (3,4) give 5.
     */
    private static double distance(PointF p1, PointF p2) {
        double dx = p1.getX() - p2.getX();
        double dy = p1.getY() - p2.getY();
        return Maths.squareRoot(dx * dx + dy * dy);
    }
}
