/*
 * Turns a PSD image into a page-sized ShapeAnchor tree for export. createRenderer first searches
 * the layers recursively for text; without any, the whole page becomes one PictureShape, otherwise
 * an empty page-size raster is added first and renderAnnotations walks the layers, turning text
 * layers into positioned TextBlock shapes and other sized layers into pictures. Each text line's
 * start offset comes from measureLineWidth, which repeats the advance arithmetic drawTextBlock
 * uses to place parts, so the two must change together. Rasterizing goes through a BlockPipeline
 * fed by ClipCallback, which turns corner points into rectangles.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.graphics.text.TextFont;
import app.graphics.text.Stroke2;
import app.graphics.text.SolidBrush;
import app.graphics.text.Matrix2;
import app.graphics.text.DrawColor;
import app.chart.model.Group;
import app.chart.model.ShapeAnchor;
import app.chart.model.HyperlinkedShape;
import app.chart.model.TextBlock;
import app.chart.model.PictureShape;
import app.codec.rowdecoder.TextLayouter;
import app.codec.rowdecoder.TextRun;
import app.codec.rowdecoder.WrapState;
import app.codec.rowdecoder.ChannelSource;
import app.dex.util.access.TypeUtil;
import font.table2.FontRegistry;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.PointF;
import app.graphics.geometry.ArgumentException2;
import app.watermark.WatermarkPainter;
import lib.common.internal.dct.AbstractFrameCodec;
import lib.common.internal.dct.BlockPipeline;
import app.layout.RunCache;
import app.arrays.dynamic.Disposable;
import app.pixelbuffer.io.SizedLayerSource;
import lib.common.blocks.PsdImage;
import lib.imaging.formats.psd.header.PdfDocumentContext;
import psd.header.EffectGroup;
import psd.header.TextElement;
import app.mapping.GenericList;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.FontSpec;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.Point2;
import codec.model.Box;

public class PageRenderer extends WatermarkPainter {

    /**
     * Image whose size and layer array define the whole output; set once in the constructor.
     */
    private final PsdImage page;

    PageRenderer (PsdImage image)
    {
        this.page = image;
    }

    /**
     * Visits layers in array order and skips invisible ones; groups recurse with the same doc, so
     * nested layers are flattened into doc rather than nested shapes. A null array returns at
     * once, which also ends recursion for a group whose getItems() is null.
     */
    private static void renderAnnotations (PdfDocumentContext[] context, Group doc) {
        if ( context == null ) {
            return;
        }
        for (PdfDocumentContext element : context) {
            if ( !element.isVisible2() ) {
                continue;
            }
            if (TypeUtil.isInstance (element, EffectGroup.class)) {
                EffectGroup be = (EffectGroup) element;
                renderAnnotations (be.getItems (), doc);
            } else
            if (TypeUtil.isInstance (element, TextElement.class)) {
                TextElement textItem = (TextElement) element;
                // Each text layer gets its own container; the transform is set on it only when the
                // array has exactly six values, passed to Matrix2 in order, and otherwise the
                // container keeps no transform.
                AbstractFrameCodec group = new HyperlinkedShape ();
                double[] r = textItem.getTransformMatrix ();
                if (r != null && r.length == 6) {
                    Matrix2 rotation = new Matrix2 (
                            (float) r[0], (float) r[1], (float) r[2],
                            (float) r[3], (float) r[4], (float) r[5]
                    );
                    group.setContext (rotation);
                }
                doc.addChild (group);

                TextLayouter docx = new TextLayouter (textItem, null);
                docx.layout (false);
                RunCache cachedDirs = docx.getLineBlocks ();

                // The first line stays at 0 and each later line adds its own getFlags() value, so
                // flags 12, 14, 14 give y = 0, 14, 28.
                int y = 0;
                int vcount = cachedDirs.entryCount ();
                for ( int i = 0; i < vcount; i++ ) {
                    WrapState cachedDir = cachedDirs.getEntry (i);
                    if ( i > 0 ) {
                        y += cachedDir.getFlags ();
                    }
                    drawTextBlock (group, cachedDir, y);
                }
            } else
            if ( element.getWidth () > 0 || element.getHeight () > 0 ) {
                doc.addChild (rasterizeItem (element, new PointF ( element.getLeft (), element.getTop () ) ));
            }
        }
    }

    private static void drawTextBlock (
            Group parent,
            WrapState block,
            int lineY)
    {
        double measuredWidth = 0;
        int align = block.getMaxWidth ();
        switch (align) {
            case 2:
                measuredWidth = -measureLineWidth (block);
            break;
            case 1:
                measuredWidth = -measureLineWidth (block) / 2.0;
            break;
        }
        GenericList.Enumerator<TextRun> runs = block.getItems ().iterator_2 ();
        try {
            while (runs.hasNext ()) {
                TextRun test = runs.next ();
                // A run without parts only advances by getLineIndex, exactly as measureLineWidth
                // counts it, so alignment offsets stay consistent.
                if ( test.getParts () == null ) {
                    measuredWidth += test.getLineIndex ();
                    continue;
                }
                // Font, brush and stroke are built once per run and shared by all of its parts.
                FontSpec spec = test.getSource ();
                TextFont font = FontRegistry.getInstance ().createFontDefault (spec.getName (), spec.getSize (), spec.getStyle ());
                int c = test.cloneHandle ().getArgb ();
                SolidBrush brush = new SolidBrush (
                        new DrawColor (c)
                );
                Stroke2 stroke = new Stroke2 (DrawColor.PRESET_COLOR_141);

                int x = 0;
                GenericList.Enumerator<ChannelSource> parts = test.getParts ().iterator_2 ();
                try {
                    while (parts.hasNext ()) {
                        ChannelSource item = parts.next ();
                        float measureAdvance = 0f;
                        // Positive sampleX is added before every part, while sampleY is added only
                        // between parts because x counts parts already placed; the position is
                        // taken after both, then the part's width plus getScale is added. With
                        // sampleX 0, sampleY 2, widths 10 and scale 1, parts land at 0, 13, 26.
                        if ( item.getSampleX () > 0 ) {
                            measuredWidth += item.getSampleX ();
                        }
                        if ( x > 0 ) {
                            measuredWidth += item.getSampleY ();
                        }
                        PointF coords = new PointF ((float) measuredWidth, lineY);

                        TextBlock textItem = new TextBlock (
                                font,
                                brush,
                                stroke,
                                coords,
                                item.getLabel (),
                                new FloatDimension (item.getSource ().getWidth (), item.getSource ().getHeight ()),
                                measureAdvance
                        );
                        parent.addChild (textItem);
                        measuredWidth += item.getSource ().getWidth () + item.getScale ();
                        x++;
                    }
                } finally {
                    // enumerators are released only when they hold resources
                    if ( TypeUtil.isInstance (parts, Disposable.class) ) {
                        parts.dispose ();
                    }
                }
            }
        } finally {
            // The outer enumerator is released in its own finally, so it is disposed even when the
            // inner loop throws.
            if ( TypeUtil.isInstance (runs, Disposable.class) ) {
                runs.dispose ();
            }
        }
    }

    /**
     * Returns true at the first text layer found, searching groups depth-first; visibility is not
     * checked, so a hidden text layer still sends createRenderer down the layered path.
     */
    private static boolean hasVectorContent (PdfDocumentContext[] context)
    {
        if ( context == null ) {
            return false;
        }
        for (PdfDocumentContext lb : context) {
            if ( TypeUtil.isInstance (lb, TextElement.class) ) {
                return true;
            }
            if ( TypeUtil.isInstance (lb, EffectGroup.class) ) {
                EffectGroup be = (EffectGroup) lb;
                if ( hasVectorContent (be.getItems ()) ) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sums the same offsets drawTextBlock applies (run line index, positive sampleX, sampleY
     * between parts, width plus scale) without creating shapes; for the three-part example in
     * drawTextBlock it returns 37, the x reached after the last part.
     */
    private static double measureLineWidth (WrapState cachedDir)
    {
        GenericList.Enumerator<TextRun> runs = cachedDir.getItems ().iterator_2 ();
        double quality = 0;
        try {
            while (runs.hasNext ()) {
                TextRun test = runs.next ();
                if ( test.getParts () == null ) {
                    quality += test.getLineIndex ();
                    continue;
                }
                int x = 0;
                GenericList.Enumerator<ChannelSource> parts = test.getParts ().iterator_2 ();
                try {
                    while (parts.hasNext ()) {
                        ChannelSource item = parts.next ();
                        if ( item.getSampleX () > 0 ) {
                            quality += item.getSampleX ();
                        }
                        if ( x > 0 ) {
                            quality += item.getSampleY ();
                        }
                        quality += item.getSource ().getWidth () + item.getScale ();
                        x++;
                    }
                } finally {
                    if ( TypeUtil.isInstance (parts, Disposable.class) ) {
                        parts.dispose ();
                    }
                }
            }
        } finally {
            if ( TypeUtil.isInstance (runs, Disposable.class) ) {
                runs.dispose ();
            }
        }
        return quality;
    }

    /**
     * Creates a picture at coords sized to the image, then has the image draw itself through
     * ClipCallback into a BlockPipeline bound to that picture; the pipeline is disposed in finally
     * even when drawing throws, and the picture is returned.
     */
    private static PictureShape rasterizeItem (BaseRasterImage group, PointF coords)
    {
        PictureShape preview = new PictureShape (
                coords,
                new FloatDimension (
                        group.getWidth (),
                        group.getHeight ()
                )
        );

        BlockPipeline bx = new BlockPipeline (new ArgumentException2 (group.getWidth (), group.getHeight ()), preview);
        try {
            ClipCallback ProductProcessor = new ClipCallback (bx);

            group.drawShape (group.getRenderController (), ProductProcessor);
        } finally {
            bx.dispose ();
        }
        return preview;
    }

    @Override
    public ShapeAnchor createRenderer (Box rc)
    {
        // The output is always sized to the page, whichever branch fills it.
        ShapeAnchor document = new ShapeAnchor ( page.getWidth (), page.getHeight () );

        PdfDocumentContext[] context = page.getLayerArray ();

        if ( hasVectorContent (context) ) {
            // text layers are drawn as shapes over an empty raster of the page size
            SizedLayerSource itemSpace = new SizedLayerSource (
                    null,
                    page.getWidth (), page.getHeight ()
            );
            try {
                PictureShape raster = rasterizeItem (itemSpace, PointF.DEFAULT.duplicate ());
                document.addChild (raster);
            }
            finally {
                // The blank source is disposed once its raster exists; text and other layers are
                // added afterwards, so they follow it in the document's child list.
                itemSpace.dispose ();
            }
            renderAnnotations (context, document);
        } else {
            // With no text layers anywhere, the page image itself is rasterized as one picture at
            // the origin.
            PictureShape raster = rasterizeItem (page, PointF.DEFAULT.duplicate ());
            document.addChild (raster);
        }
        return document;
    }

    /**
     * Adapts ShapeMapper callbacks to BlockPipeline.process; the g rectangle is ignored and the
     * area comes from the two corner points, width and height being their differences. Corners
     * (10,20) and (50,30) give x 10, y 20, width 40, height 10.
     */
    final static class ClipCallback implements ShapeMapper {

        private final BlockPipeline clipper;

        ClipCallback (BlockPipeline bitmapRgba)
        {
            this.clipper = bitmapRgba;
        }

        @Override
        public final void map (
                IntRectangle g,
                int[] mn,
                Point2 pt00,
                Point2 pt11)
        {
            app.graphics.geometry.IntRectangle r = new app.graphics.geometry.IntRectangle (
                    pt00.getX (),
                    pt00.getY (),
                    pt11.getX () - pt00.getX (),
                    pt11.getY () - pt00.getY ()
            );
            clipper.process (mn, r);
        }
    }
}
