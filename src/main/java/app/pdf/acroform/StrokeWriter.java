/*
 * Turns drawing settings into operators in one ContentStream. drawImage places an image XObject
 * inside a saved and restored graphics state. applyStroke sets colour, width, cap, join, miter
 * limit and dash pattern from a Stroke2, and applyColor selects a solid colour or a shading
 * pattern. State operators go through the document's GraphicsOps handler, and the ResourceManager
 * supplies the image and shading objects whose cached names are written after Do and SCN/scn.
 * applyStroke calls applyColor for the stroke brush before writing any other setting.
 */
package app.pdf.acroform;

import app.arrays.dynamic.Maths;
import app.exceptions.InvalidOperationException;
import app.geometry.core.ByteUtils;
import app.graphics.text.Brush;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.graphics.text.Stroke2;
import app.imaging.hatch.ColorRange;
import app.imaging.hatch.Margins;

final class StrokeWriter
{
    /**
     * Built-in dash patterns as alternating dash and gap lengths, in units of stroke width before
     * scaling; they are chosen by dash styles 0 to 4.
     */
    private static final float[] NO_DASH = new float[]{};
    private static final float[] DASH_3_1 = new float[]{3, 1};
    private static final float[] DASH_1_1 = new float[]{1, 1};
    private static final float[] DASH_3_1_1_1 = new float[]{3, 1, 1, 1};
    private static final float[] DASH_3_1_1_1_1_1 = new float[]{3, 1, 1, 1, 1, 1};

    private final EncryptionContext pdfDocument;
    private final ResourceManager resourceLookup;
    private final ContentStream contentStream;

    StrokeWriter(EncryptionContext pdfDocument, ResourceManager resourceLookup, ContentStream contentStream)
    {
        this.pdfDocument = pdfDocument;
        this.resourceLookup = resourceLookup;
        this.contentStream = contentStream;
    }

    final void drawImage(byte[] image, Margins real, app.graphics.geometry.FloatRectangle rect, ColorRange sugg, boolean invert, app.chart.model.PictureShape mode)
    {
        GraphicsOps ops = pdfDocument.getHandler();
        ops.saveState(contentStream);

        Matrix2 clip;

        // Without inversion the matrix maps the unit square onto rect. With inversion the height
        // is negated and the origin moves to the top edge; for example, rect x=10, y=20, w=100,
        // h=50 gives [100 0 0 -50 10 70].
        if (!invert)
        {
            clip = new Matrix2(rect.getWidth(), 0, 0, rect.getHeight(), rect.getX(), rect.getY());
        }
        else
        {
            clip = new Matrix2(rect.getWidth(), 0, 0, -rect.getHeight(), rect.getX(), rect.getY() + rect.getHeight());
        }

        ops.writeSubdivided(clip, contentStream);

        PdfObject xobject = resourceLookup.getImage(image, real, sugg, mode);
        contentStream.writeOperatorPair("/{0} Do", xobject.getCachedResourceName());

        // Restoring the state keeps the image matrix from affecting later drawing in the same
        // stream.
        ops.restoreState(contentStream);
    }

    final void applyStroke(Stroke2 stroke)
    {
        Brush strokeBrush = stroke.getBrush();

        applyColor(strokeBrush, true, null);

        pdfDocument.getHandler().setLineWidth(stroke.getWidth(), contentStream);

        // Line join is checked first: join 1 gives cap 2, and join 2 gives cap 1. Any other join
        // maps the stroke's end cap instead, swapping 1 and 2 and turning every other value into
        // 0.
        int endCap = 0;

        switch (stroke.getLineJoin())
        {
            default:
            {
                endCap = stroke.getEndCap();

                switch (endCap)
                {
                    case 1:
                    {
                        endCap = 2;
                    }
                    break;

                    case 2:
                    {
                        endCap = 1;
                    }
                    break;

                    default:
                    {
                        endCap = 0;
                    }
                    break;
                }
            }
            break;

            case 1:
            {
                endCap = 2;
            }
            break;

            case 2:
            {
                endCap = 1;
            }
            break;
        }

        pdfDocument.getHandler().setLineCap(endCap, contentStream);

        int num5;

        // The join written comes from getDashCount: 1 becomes 2, 2 becomes 1, and anything else
        // becomes 0. A miter limit is written only when the count is 3.
        switch (stroke.getDashCount())
        {
            case 1:
            {
                num5 = 2;
            }
            break;

            case 2:
            {
                num5 = 1;
            }
            break;

            default:
            {
                num5 = 0;
            }
            break;
        }

        pdfDocument.getHandler().setLineJoin(num5, contentStream);

        if (stroke.getDashCount() == 3)
        {
            pdfDocument.getHandler().setMiterLimit(stroke.getMiterLimit(), contentStream);
        }

        // Dash style 0 writes no dash operator at all.
        if (stroke.getDashStyle() != 0)
        {
            int num7;
            boolean flag2;

            // A non-zero cap stays as set. With cap 0, the dash cap decides: 2 re-emits cap 1 and
            // anything else re-emits cap 0.
            if (endCap != 0)
            {
                flag2 = true;
            }
            else
            {
                if (stroke.getDashCap() == 2)
                {
                    num7 = 1;
                }
                else
                {
                    num7 = 0;
                }

                flag2 = num7 != 0;
                pdfDocument.getHandler().setLineCap(num7, contentStream);
            }

            // True whenever the effective cap is non-zero, which makes dash lengths get cap
            // compensation below.
            boolean flag3 = endCap != 0 || flag2;

            float[] dashArray = null;

            // Styles 1 to 4 use the built-in patterns, style 5 takes the stroke's own array, and
            // other values throw.
            switch (stroke.getDashStyle())
            {
                case 0:
                {
                    dashArray = NO_DASH;
                }
                break;

                case 1:
                {
                    dashArray = DASH_3_1;
                }
                break;

                case 2:
                {
                    dashArray = DASH_1_1;
                }
                break;

                case 3:
                {
                    dashArray = DASH_3_1_1_1;
                }
                break;

                case 4:
                {
                    dashArray = DASH_3_1_1_1_1_1;
                }
                break;

                case 5:
                {
                    dashArray = stroke.getDashArray();
                }
                break;

                default:
                {
                    throw new InvalidOperationException("Unknown dash style.");
                }
            }

            // Cloned so that scaling never alters the shared static pattern arrays.
            float[] patternExt = dashArray.clone();
            // Scale factor is the stroke width, but never below 1.
            float num8 = Maths.maxFloat(stroke.getWidth(), 1);

            // Scale the dash pattern by the stroke width
            for (int num9 = 0; num9 < patternExt.length; num9++)
            {
                // Odd indices are gaps and even indices are dashes. Round and projecting caps
                // extend each dash by half the line width at both ends, so with such a cap every
                // dash loses one unit and every gap gains one. For example, DASH_3_1 at width 2
                // becomes [4, 4] with a cap and [6, 2] without one.
                if (ByteUtils.isOdd(num9))
                {
                    float num11 = patternExt[num9];

                    if (flag3)
                    {
                        num11 += 1;
                    }

                    patternExt[num9] = num11 * num8;
                }
                else
                {
                    float num10 = patternExt[num9];

                    if (flag3)
                    {
                        num10 -= 1;
                    }

                    patternExt[num9] = num10 * num8;
                }
            }

            // The phase is written unscaled after the array, followed by the d operator.
            float phase = stroke.getPhase();
            ContentStream cStream = contentStream;
            cStream.writeFloats(patternExt);
            cStream.writeString(" ");
            cStream.writeString(CosWriter.floatToString(phase));
            cStream.writeString(" d ");
        }
    }

    final void applyColor(Brush brush, boolean stroke, Matrix2 clip)
    {
        PdfObject shadingName;

        int dictionaryRecord = brush.getKind();

        // A non-zero brush kind is drawn as a shading pattern. The colour space is set to Pattern,
        // and then the pattern name is selected with SCN for stroking or scn for filling.
        if (dictionaryRecord != 0)
        {
            shadingName = resourceLookup.getShading(brush, clip);
            pdfDocument.getHandler().setColorSpace(ColorSpace2.pattern(), stroke, contentStream);
            contentStream.writeOperator("/{0} {1}", shadingName.getCachedResourceName(), stroke ? "SCN" : "scn");
            return;
        }

        DrawColor brushColor = ((app.graphics.text.SolidBrush) brush).getColor();
        DrawColor actualColor = brushColor;

        // In encrypted documents, a colour with alpha below 255 is replaced by its blend with
        // opaque white before being written.
        if (pdfDocument.isEncrypted() && ((app.graphics.text.SolidBrush) brush).getColor().getAlpha() < 255)
        {
            DrawColor aColor = DrawColor.blend(brushColor, new DrawColor(255, 255, 255, 255));
            actualColor = aColor;
        }

        pdfDocument.getHandler().setColor(actualColor, stroke, contentStream);
    }
}
