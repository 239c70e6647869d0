/*
 * Builds a watermark overlay for a shape anchor. measureWatermark uses a mode decoded from the
 * image and the license status to decide whether a watermark is needed, and fills one-element
 * arrays with the lines, font, line size, per-line offsets, box size and colors. Offsets must be
 * computed before the box size, because an unset size is then derived from them. addWatermark
 * reads those results and appends a framed box plus one text block per line to the anchor.
 * createRenderer always throws.
 */
package app.watermark;

import lib.common.geometry.BaseImage;
import lib.common.geometry.Disposable2;
import app.graphics.text.DrawColor;
import app.graphics.text.SolidBrush;
import app.graphics.text.Stroke2;
import app.graphics.text.TextFont;
import encoding.charset.CodePage;
import app.vendor.imaging.internal.engine.core.exceptions.FontCreationException;
import font.table2.FontRegistry;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.PointF;
import app.vendor.imaging.internal.engine.core.licensing.LicenseManager;
import app.vendor.imaging.internal.engine.core.licensing.LicenseStatus;
import app.path.op.ParamDecoder;
import app.path.op.ParamSet;
import app.chart.model.GlyphGroup;
import app.chart.model.Group;
import app.chart.model.PathNode;
import app.chart.model.ShapeAnchor;
import app.chart.model.TextBlock;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.UserDirs;
import app.dex.util.access.TypeUtil;
import codec.model.Box;

public class WatermarkPainter extends Disposable2
{
    // Adds a framed box with the watermark lines to the anchor when a watermark is required.
    protected static void addWatermark(ShapeAnchor anchor, BaseImage image, DrawColor foregroundColor)
    {
        String[] wsLines;
        int wsWidth;
        int wsHeight;
        TextFont wsFont;
        FloatDimension size = new FloatDimension();
        PointF[] offesets;
        DrawColor foreground;
        DrawColor background;
        boolean success = false;

        // Each one-element array acts as an out-parameter that measureWatermark fills, and nFS
        // wraps size itself so the measured line size lands in it.
        String[][] scratch = new String[1][];
        int[] rbs = new int[1];
        int[] rbs2 = new int[1];
        TextFont[] tfs = new TextFont[1];
        FloatDimension[] nFS = { size };
        PointF[][] offs = new PointF[1][];
        DrawColor[] scolors = new DrawColor[1];
        DrawColor[] rcolors = new DrawColor[1];

        success = measureWatermark(anchor.getShape(), image, foregroundColor, scratch, rbs, rbs2, tfs, nFS, offs, scolors, rcolors);
        wsLines = scratch[0];
        wsWidth = rbs[0];
        wsHeight = rbs2[0];
        wsFont = tfs[0];
        nFS[0].copyTo(size);
        offesets = offs[0];
        foreground = scolors[0];
        background = rcolors[0];

        // On false every output has been cleared to null or zero, so nothing is added.
        if (success)
        {
            GlyphGroup box = new GlyphGroup(new Stroke2(foreground));
            box.setStyle(new SolidBrush(background));
            // The frame starts at the origin and uses the measured width and height, stroked in
            // the foreground color and filled with the background.
            FloatRectangle rect = new FloatRectangle(0, 0, wsWidth, wsHeight);
            box.addChild(PathNode.ofRectPath(rect));
            Group wall = new GlyphGroup();
            wall.addChild(box);

            // The offsets array was sized from the same line array, so both are indexed alike.
            for (int i = 0; i < wsLines.length; i++)
            {
                wall.addChild(new TextBlock(wsFont, foreground, foreground, offesets[i], wsLines[i], size, 0));
            }

            // The box is added to the group before the text blocks.
            anchor.addChild(wall);
        }
    }

    // Computes the watermark lines, font, size, line offsets and colors; returns false when no watermark is needed.
    public static boolean measureWatermark(FloatDimension basePoint,
                                            BaseImage image,
                                            DrawColor foregroundColor,
                                            String[][] wsLines,
                                            int[] wsWidth,
                                            int[] wsHeight,
                                            TextFont[] wsFont,
                                            FloatDimension[] fontSizes,
                                            PointF[][] textOffsets,
                                            DrawColor[] foreground,
                                            DrawColor[] background)
    {
        int wsposition = 0;
        int fontHeight = 0;

        int mode = ParamDecoder.decodeFromNode(image);

        // Mode 0 needs a watermark only without a license, mode 1 always needs one, and any other
        // mode falls through to the false path.
        if ((mode == 0 && LicenseManager.getDefaultProvider() != LicenseStatus.Licensed) || (mode == 1))
        {
            // Example: height 800 gives 10; below 300 the divisor is 20, so height 200 also gives
            // 10, while exactly 300 gives 3.75.
            float fontSize = basePoint.getHeight() / 80;

            if (basePoint.getHeight() < 300)
            {
                fontSize = basePoint.getHeight() / 20;
            }

            wsLines[0] = new String[3];
            String strFontFamily = "Arial";
            String strLine1 = "Evaluation only.";
            String strLine2 = "Created with Aspose.Imaging.";
            String strLine3 = "Copyright 2010-2019 Example Corp.";
            wsLines[0][0] = strLine1;
            wsLines[0][1] = strLine2;
            wsLines[0][2] = strLine3;
            // Zero width and height later trigger size detection unless mode 1 parameters set
            // them.
            wsWidth[0] = 0;
            wsHeight[0] = 0;

            if (mode == 1)
            {
                ParamSet params;
                byte[] bytes = null;

                // When no parameter set is found, the default lines, font family and size stay in
                // effect.
                params = ParamDecoder.parseParamSet(image.getTag());

                if (params != null)
                {
                    // mask contains the watermark text
                    bytes = new byte[params.mask.length];

                    // Every byte is XORed with a fixed constant before UTF-8 decoding, and the
                    // font family in bitmap goes through the same step.
                    for (int i = 0; i < bytes.length; i++)
                        bytes[i] = (byte)((params.mask[i] & 0xFF) ^ 0x1A1);

                    // Decoded text is split into lines on the string returned by
                    // UserDirs.getOsName().
                    wsLines[0] = SystemStrings.splitMax(CodePage.getUTF8().decodeBytes(bytes), new String[] { UserDirs.getOsName() }, 0);
                    fontSize = params.fontSize;

                    // bitmap contains the font family
                    bytes = new byte[params.bitmap.length];

                    for (int i = 0; i < bytes.length; i++)
                        bytes[i] = (byte)((params.bitmap[i] & 0xFF) ^ 0x1A1);

                    strFontFamily = CodePage.getUTF8().decodeBytes(bytes);
                    // lineWidth is reused here as the vertical placement selector, and spacing
                    // below as the horizontal one.
                    fontHeight = params.lineWidth;

                    // Requested size is capped at the rounded base size; example: width 500 on a
                    // 400-wide base gives 400.
                    wsWidth[0] = Math.min(params.width, TypeUtil.roundToInt(basePoint.getWidth()));
                    wsHeight[0] = Math.min(params.height, TypeUtil.roundToInt(basePoint.getHeight()));

                    wsposition = params.spacing;

                    // If the requested width is not smaller than the image, scale the font down to the image width
                    if (params.width >= TypeUtil.roundToInt(basePoint.getWidth()))
                    {
                        // Continuing the example, the font shrinks by 400/500, to 0.8 of its size;
                        // an equal width gives factor 1.
                        fontSize *= (float) wsWidth[0] / params.width;
                    }
                }
            }

            // Get instance of font to render watermark strings
            wsFont[0] = FontRegistry.getInstance().createFontDefault(strFontFamily, fontSize, 0);
            // Only the first line is measured, and its height serves as the line height for every
            // line.
            wsFont[0].createStyle(wsLines[0][0]).copyTo(fontSizes[0]);

            // Find the position of each watermark line.
            textOffsets[0] = new PointF[wsLines[0].length];

            // With both selectors zero, lines start half a line height from the left with
            // baselines one line apart; a line height of 12 gives x 6 and y 12, 24, 36.
            if ((fontHeight == 0) && (wsposition == 0))
            {
                float leftMargin = fontSizes[0].getHeight() / 2;
                PointF basePoint1 = new PointF(leftMargin, fontSizes[0].getHeight());
                PointF nextPoint = new PointF(basePoint1.getX(), basePoint1.getY());

                for (int i = 0; i < wsLines[0].length; i++)
                {
                    textOffsets[0][i] = new PointF(nextPoint.getX(), nextPoint.getY());
                    nextPoint.setY(nextPoint.getY() + fontSizes[0].getHeight());
                }
            }
            else
            {
                float top = 0;

                // Check the height where watermark is located
                switch (fontHeight)
                {
                    // Top
                    case 0:
                        top = 0;
                        break;
                    // Middle
                    case 1:
                        // Example: box height 100, three lines of height 12 gives top (100 - 36) /
                        // 2 = 32; an undetected height of 0 makes top negative.
                        top = (wsHeight[0] - (fontSizes[0].getHeight() * wsLines[0].length)) / 2;
                        break;
                    // Bottom
                    case 2:
                        top = wsHeight[0] - (fontSizes[0].getHeight() * wsLines[0].length);
                        break;
                    default:
                        top = 0;
                        break;
                }

                // The first baseline sits one line height below top.
                PointF basePoint1 = new PointF(0, fontSizes[0].getHeight());
                PointF nextPoint = new PointF(basePoint1.getX(), basePoint1.getY() + top);

                for (int i = 0; i < wsLines[0].length; i++)
                {
                    // Check the width where watermark is located
                    float wsAlignment = wsFont[0].getTextWidth(wsLines[0][i]);

                    // 0 aligns left, 1 centers and 2 aligns right; with box width 400 and text
                    // width 100 the x is 0, 150 or 300.
                    switch (wsposition)
                    {
                        case 0:
                            textOffsets[0][i] = new PointF(0, nextPoint.getY());
                            break;
                        case 1:
                            textOffsets[0][i] = new PointF((wsWidth[0] - wsAlignment) / 2.0f, nextPoint.getY());
                            break;
                        case 2:
                            textOffsets[0][i] = new PointF(wsWidth[0] - wsAlignment, nextPoint.getY());
                            break;
                        default:
                            break;
                    }

                    nextPoint.setY(nextPoint.getY() + fontSizes[0].getHeight());
                }
            }

            // Weighted sum of the channels using BT.601 luma coefficients; pure blue (0,0,255)
            // gives about 29, below 127, so the colors swap.
            double intelligence = (0.2989 * foregroundColor.getR()) + (0.587 * foregroundColor.getG()) + (0.114 * foregroundColor.getB());

            // On a dark color, swap the watermark colors
            foreground[0] = DrawColor.PRESET_COLOR_008;
            background[0] = DrawColor.PRESET_COLOR_ALT;

            if (intelligence < 127)
            {
                DrawColor swap = foreground[0];
                foreground[0] = background[0];
                background[0] = swap;
            }

            // If origin width/height is <= 0, autodetect those
            if ((wsWidth[0] <= 0) || (wsHeight[0] <= 0))
            {
                // Size only grows: each line's right edge plus the left margin and its bottom
                // extend the box; example x 6, text width 100, margin 6 gives width 112.
                float leftMargin = fontSizes[0].getHeight() / 2;

                for (int i = 0; i < wsLines[0].length; i++)
                {
                    FloatDimension rect = wsFont[0].createStyle(wsLines[0][i]);
                    float height = wsFont[0].getDescent();

                    float width = textOffsets[0][i].getX() + rect.getWidth() + leftMargin;
                    // Bottom is the baseline minus ascent plus measured height plus descent.
                    height = textOffsets[0][i].getY() - wsFont[0].getAscent() + rect.getHeight() + height;

                    if (wsWidth[0] < width)
                        wsWidth[0] = TypeUtil.roundToInt(width);

                    if (wsHeight[0] < height)
                        wsHeight[0] = TypeUtil.roundToInt(height);
                }
            }

            return true;
        }

        // fontSizes[0] must already hold an object, since the empty size is copied into it rather
        // than replacing it.
        wsLines[0] = null;
        wsWidth[0] = 0;
        wsHeight[0] = 0;
        wsFont[0] = null;
        FloatDimension.EMPTY.copyTo(fontSizes[0]);
        textOffsets[0] = null;
        foreground[0] = DrawColor.PRESET_COLOR_142;
        background[0] = DrawColor.PRESET_COLOR_142;

        return false;
    }


    public ShapeAnchor createRenderer(Box shape)
    {
        // Every call throws FontCreationException, so no renderer is ever returned.
        throw new FontCreationException();
    }
}
