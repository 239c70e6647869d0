package app.codec.rowdecoder;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import lib.common.geometry.Color2;
import lib.common.geometry.FontSpec;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Size;
import lib.common.geometry.SizeF;
import lib.common.geometry.TabbedStringFormat;
import app.codec.tuple.Pair;
import app.layout.RunCache;
import app.mapping.GenericList;
import app.pixelbuffer.io.SizedLayerSource;
import psd.header.TextElement;

/**
 * Lays out the text of a text layer into lines wrapped to the layer's box and draws them into ARGB
 * pixels. Each character becomes one ChannelSource holding its own pixels; the lines are kept as
 * one WrapState per line in the RunCache returned by getLineBlocks.
 */
public class TextLayouter {

    /**
     * Number of lines produced by the last layout.
     */
    public static int lineCount;

    private final TextElement layer;

    private RunCache lineBlocks;

    private final LayoutContract smooth = new LayoutBridge(this);

    private final LayoutStrategy plain = new RowInfo(this);

    /**
     * The settings are not needed to draw text; the layer alone decides what is drawn.
     */
    public TextLayouter(TextElement layer, ImageSettings settings) {
        this.layer = layer;
    }

    public final RunCache getLineBlocks() {
        return this.lineBlocks;
    }

    /**
     * Lays out and draws the layer's text. When plain is true the glyphs are drawn without
     * antialiasing. The result is as large as the layer's box, or as the text when the box is empty.
     */
    public final SizedLayerSource layout(boolean plain) {
        String text = this.layer.getText() == null ? "" : this.layer.getText();
        FontSpec spec = this.layer.getFont();
        Color2 color = this.layer.getFillColor();
        // The box is measured in scaled units, so the glyphs are scaled the same way.
        float scale = TextMetrics.matrixScale(this.layer.getTransformMatrix());
        SizeF glyphScale = new SizeF(scale, scale);
        Size box = this.layer.measure();
        TabbedStringFormat paint = this.layer.getPaint();
        int align = paint == null ? 0 : paint.getMargin();

        GenericList<GenericList<ChannelSource>> lines = new GenericList<GenericList<ChannelSource>>();
        for (String paragraph : text.split("\r\n|[\r\n\u0003]", -1)) {
            GenericList<ChannelSource> items = new GenericList<ChannelSource>();
            for (int i = 0; i < paragraph.length(); ) {
                String ch = new String(Character.toChars(paragraph.codePointAt(i)));
                i += ch.length();
                Pair<int[], IntRectangle> glyph = plain
                        ? this.plain.createLayout(ch, spec, color, glyphScale)
                        : this.smooth.createLayout(ch, spec, color, glyphScale);
                items.append(new ChannelSource(ch, glyph.getFirst(), glyph.getSecond(), 0, 0, 0, 0, 0));
            }
            // An empty paragraph still takes one line.
            if (items.size() == 0) {
                lines.append(items);
            } else {
                lines.appendCollection(new Pivot(items, new FixedLayerSource(null), 0).wrap(box, 0));
            }
        }

        int lineHeight = lineHeight(spec, glyphScale, !plain);
        this.lineBlocks = new RunCache(box.getWidth());
        int textWidth = 0;
        for (int i = 0; i < lines.size(); i++) {
            GenericList<ChannelSource> line = lines.getAt(i);
            StringBuilder label = new StringBuilder();
            int width = 0;
            for (int k = 0; k < line.size(); k++) {
                label.append(line.getAt(k).getLabel());
                width += line.getAt(k).getSampleCount();
            }
            TextRun run = new TextRun(label.toString(), i, spec, color, i, line.size(), 0.0, 1, lineHeight, scale, 0, align);
            run.setParts(line);
            run.setSpan(width);
            run.setLineIndex(width);
            run.setWeight(width);
            this.lineBlocks.addRun(run, false);
            textWidth = Math.max(textWidth, width);
        }
        lineCount = lines.size();

        int width = Math.max(1, box.getWidth() > 0 ? box.getWidth() : textWidth);
        int height = Math.max(1, box.getHeight() > 0 ? box.getHeight() : lineHeight * lines.size());
        BufferedImage canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = canvas.createGraphics();
        try {
            int y = 0;
            for (int i = 0; i < this.lineBlocks.entryCount(); i++) {
                WrapState state = this.lineBlocks.getEntry(i);
                // Each later line moves down by its line height, as the shape export does.
                if (i > 0) {
                    y += state.getFlags();
                }
                TextRun run = state.getItems().getAt(0);
                int x = align == 2 ? width - run.getSpan() : (align == 1 ? (width - run.getSpan()) / 2 : 0);
                GenericList<ChannelSource> parts = run.getParts();
                for (int k = 0; k < parts.size(); k++) {
                    ChannelSource part = parts.getAt(k);
                    IntRectangle rect = part.getSource();
                    if (rect.getWidth() > 0 && rect.getHeight() > 0) {
                        BufferedImage glyph = new BufferedImage(rect.getWidth(), rect.getHeight(), BufferedImage.TYPE_INT_ARGB);
                        glyph.setRGB(0, 0, rect.getWidth(), rect.getHeight(), part.getPixelData(), 0, rect.getWidth());
                        g.drawImage(glyph, x, y, null);
                    }
                    x += part.getSampleCount();
                }
            }
        } finally {
            g.dispose();
        }

        SizedLayerSource result = new SizedLayerSource(null, width, height);
        result.visit(new IntRectangle(0, 0, width, height), canvas.getRGB(0, 0, width, height, null, 0, width));
        return result;
    }

    public static Pair<int[], IntRectangle> layoutWith(TextLayouter owner, String text, FontSpec font, Color2 color, SizeF scale) {
        return owner.draw(text, font, color, scale, true);
    }

    static Pair<int[], IntRectangle> access$7700(TextLayouter owner, String text, FontSpec font, Color2 color, SizeF scale) {
        return owner.draw(text, font, color, scale, false);
    }

    /**
     * Draws text on one line at the font's ascent. The bounds are the text's advance by the font's
     * ascent plus descent; the pixels are ARGB, row by row within them.
     */
    private Pair<int[], IntRectangle> draw(String text, FontSpec spec, Color2 color, SizeF scale, boolean antialias) {
        Font font = toFont(spec, scale);
        FontRenderContext frc = new FontRenderContext(null, antialias, true);
        LineMetrics metrics = font.getLineMetrics(text, frc);
        int width = (int) Math.ceil(font.getStringBounds(text, frc).getWidth());
        int height = (int) Math.ceil(metrics.getAscent() + metrics.getDescent());
        if (width <= 0 || height <= 0) {
            return new Pair<int[], IntRectangle>(new int[0], new IntRectangle(0, 0, Math.max(0, width), Math.max(0, height)));
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    antialias ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            g.setFont(font);
            g.setColor(new java.awt.Color(color.getArgb(), true));
            g.drawString(text, 0f, metrics.getAscent());
        } finally {
            g.dispose();
        }
        return new Pair<int[], IntRectangle>(image.getRGB(0, 0, width, height, null, 0, width), new IntRectangle(0, 0, width, height));
    }

    private static int lineHeight(FontSpec spec, SizeF scale, boolean antialias) {
        LineMetrics metrics = toFont(spec, scale).getLineMetrics("Ag", new FontRenderContext(null, antialias, true));
        return Math.max(1, (int) Math.ceil(metrics.getAscent() + metrics.getDescent() + metrics.getLeading()));
    }

    /**
     * Bold and italic are taken from the spec's style bits. An empty scale leaves the size as is;
     * otherwise the height scales the size and the width/height ratio stretches the glyphs.
     */
    private static Font toFont(FontSpec spec, SizeF scale) {
        float sx = scale == null || scale.isEmpty() ? 1f : scale.getWidth();
        float sy = scale == null || scale.isEmpty() ? 1f : scale.getHeight();
        Font font = new Font(spec.getName(), spec.getStyle() & (Font.BOLD | Font.ITALIC), 1).deriveFont(spec.getSize() * sy);
        if (sx != sy && sy != 0f) {
            font = font.deriveFont(AffineTransform.getScaleInstance(sx / sy, 1.0));
        }
        return font;
    }

    /**
     * Lays out one piece of text; the subclass decides how (see RowInfo).
     */
    public abstract static class LayoutStrategy {

        protected LayoutStrategy(byte kind) {
        }

        public abstract Pair<int[], IntRectangle> createLayout(String text, FontSpec font, Color2 color, SizeF scale);
    }

    /**
     * Lays out one piece of text; the subclass decides how (see LayoutBridge).
     */
    public abstract static class LayoutContract {

        public abstract Pair<int[], IntRectangle> createLayout(String text, FontSpec font, Color2 color, SizeF scale);
    }
}
