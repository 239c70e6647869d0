/*
 * Writes document elements as XML through one XmlWriter, turning typed values such as colors,
 * matrices, fonts, strokes and brushes into attributes and nested elements. Numbers and booleans
 * are formatted with the locale held by the ElementWriter2 context. Binary payloads are registered
 * with the context's resource writer, so only a ResourceId index is written. Composite writers
 * follow one order: startElement, then attributes, then child elements, then closeTag. Brushes go
 * to a new BrushWriter and nodes go to the context's content processor, and both write back
 * through the context.
 */
package app.doc.elements;

import app.arrays.dynamic.BooleanConverter;
import app.arrays.dynamic.DoubleUtils;
import app.arrays.dynamic.FloatMath;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;
import app.chart.model.JumpType;
import app.chart.model.Node2;
import app.chart.model.Token;
import app.dex.util.access.TypeUtil;
import app.font.format.Formats;
import app.geometry.core.ByteUtils;
import app.geometry.core.XmlWriter;
import app.graphics.geom.LineCap;
import app.graphics.geom.LineJoin;
import app.graphics.geom.LineJoinEnum;
import app.graphics.geom.LineJoinEnum2;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.FontStyleRegistry;
import app.graphics.geometry.PointF;
import app.graphics.text.Alignment;
import app.graphics.text.Brush;
import app.graphics.text.CapStyle;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.graphics.text.Stroke2;
import app.graphics.text.TextFont;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import encoding.charset.TextBuilder;

/**
 * closeTag takes no name, so callers must balance each startElement with exactly one close.
 */
final class ElementWriter {

    /**
     * Initializes a new instance of the ElementWriter class.
     * 
     */
    public ElementWriter(final ElementWriter2 context, final AsyncStream stream) {
        // Every write in this class goes through this single XmlWriter over the given stream.
        this.writer = new XmlWriter(stream, true);
        this.resourceContext = context;
    }

    public final void writeAttribute(final String name, final String value) {
        // Every typed writer below funnels into this call, so it only works while an element's
        // start tag is still open, before any child element.
        this.writer.writeAttribute(name, value);
    }

    public final void writeBoolean(final String name, boolean value) {
        // Booleans are formatted by BooleanConverter with the context's locale.
        this.writeAttribute(name, BooleanConverter.formatBoolean(value,
                this.resourceContext.locale));
    }

    public final void writeBrush(final String name, final Brush brush) {
        // Opens the wrapper element on this writer and lets BrushWriter emit the inner brush
        // element through the context's dictionary writer, then closes the wrapper here; the
        // wrapper gets no attributes of its own.
        this.startElement(name);

        BrushWriter bw = new BrushWriter(this.resourceContext);
        bw.writeBrush(brush);

        this.writer.closeTag();
    }

    public final void writeColor(final String name, DrawColor value) {
        // The ARGB value is turned into hex text and placed after a '#' prefix.
        this.writeAttribute(name,
                SystemStrings.formatString("#{0}", Formats.toHexQuad(value.getArgb())));
    }

    public final void writeDouble(final String name, double value) {
        // Formatted with the "r" pattern and the context's locale.
        this.writeAttribute(
                name,
                DoubleUtils.formatDoubleUsing(value, "r",
                        this.resourceContext.locale));
    }

    public final void writeEnum(final String name, final Class type, int value) {
        // Writes the name EnumHelper finds for the value in the given type, not the number.
        this.writeAttribute(name,
                EnumHelper.getName(type, value));
    }

    public final void writeFloat(final String name, float value) {
        this.writeAttribute(name,
                FloatMath.formatFloatWithPatternAndOptions(value, "r",
                        this.resourceContext.locale));
    }

    public final void writeFloatArray(final String name, final float[] array) {
        // For values a, b and c the loop adds a space only while i is not the last index, giving
        // "a b c" with no trailing space. An empty array gives an empty attribute, and a null
        // array throws on array.length, so callers check for null first.
        TextBuilder buffer = new TextBuilder();
        for (int i = 0; i < array.length; i++) {
            // Uses formatFloatWithOptions with the locale, without the "r" pattern that writeFloat
            // passes.
            buffer.appendString(FloatMath
                    .formatFloatWithOptions(array[i], this.resourceContext.locale));
            if (i != array.length - 1) {
                buffer.appendString(" ");
            }
        }

        this.writeAttribute(name, buffer.toString());
    }

    public final void writeFont(final String name, final TextFont font) {
        this.startElement(name);

        this.writeFloat("SizePoints", font.getSize());
        this.writeEnum("Style", FontStyleRegistry.class,
                font.getStyle());
        this.writeAttribute("FamilyName", font.getFontName());
        this.writeEnum("Capitals", CapStyle.class, font.getMode());

        // Font bytes are read only when getInline() is true; otherwise the element carries only
        // the descriptive attributes.
        if (this.resourceContext.getInline()) {

            AsyncStream s = font.getFont().getGlyphSource().openStream();
            // The finally block disposes the stream, so it is released even if reading or
            // registering the bytes throws.
            try {
                s.seek(0L, 0);
                ByteBuffer2 m = TypeUtil
                        .castTo(s,
                                ByteBuffer2.class);
                byte[] data = null;
                // castTo gives null when the stream is not a ByteBuffer2; in that case
                // ByteUtils.readAll reads the bytes, otherwise getBytes provides them directly.
                if (m != null) {
                    data = m.getBytes();
                } else {
                    data = ByteUtils.readAll(s);
                }
                // ResourceId is written through the context's dictionary writer while this font
                // element is still open, before closeTag.
                int index = this.resourceContext.getWriter().getOrAddId(
                        data);
                this.resourceContext.getDictionary().writeInt("ResourceId",
                        index);
            } finally {
                s.dispose();
            }

        }

        this.writer.closeTag();
    }

    public final void writeHyperlink(final String name, final Token hyper) {
        this.startElement(name);

        // The JumpType value comes from getWeight().
        this.writeEnum("JumpType", JumpType.class,
                hyper.getWeight());

        // -1 means no page; any other value, including 0, is written as Page.
        if (hyper.getPosition() != -1) {
            this.writeInt("Page", hyper.getPosition());
        }

        // Target is left out unless ByteUtils.isNonEmpty accepts the name.
        if (ByteUtils.isNonEmpty(hyper.getName())) {
            this.writeAttribute("Target", hyper.getName());
        }

        // ActiveRect is the only child element, so it comes after the optional attributes.
        this.writeRectangle("ActiveRect", hyper.getOrigin());

        this.writer.closeTag();
    }

    public final void writeInt(final String name, int value) {
        this.writeAttribute(name,
                NumericStrings.formatIntUsing(value, this.resourceContext.locale));
    }

    public final void writeMatrix(final String name, final Matrix2 value) {
        // Six values in the order M11 M12 M21 M22 Dx Dy, each formatted as writeFloat does and
        // joined by single spaces into one attribute.
        this.writeAttribute(
                name,
                SystemStrings.formatString("{0} {1} {2} {3} {4} {5}", FloatMath
                        .formatFloatWithPatternAndOptions(value.getM11(), "r",
                                this.resourceContext.locale), FloatMath
                        .formatFloatWithPatternAndOptions(value.getM12(), "r",
                                this.resourceContext.locale), FloatMath
                        .formatFloatWithPatternAndOptions(value.getM21(), "r",
                                this.resourceContext.locale), FloatMath
                        .formatFloatWithPatternAndOptions(value.getM22(), "r",
                                this.resourceContext.locale), FloatMath
                        .formatFloatWithPatternAndOptions(value.getDx(), "r",
                                this.resourceContext.locale), FloatMath
                        .formatFloatWithPatternAndOptions(value.getDy(), "r",
                                this.resourceContext.locale)));
    }

    public final void writeNode(final String name, final Node2 node) {
        this.startElement(name);
        // The children come from processChildren on the object returned by beginContent, so the
        // context's content processor writes them, not this method.
        this.resourceContext.beginContent().processChildren(node);
        this.writer.closeTag();
    }

    public final void writePoint(final String name, final PointF point) {
        this.startElement(name);
        this.writeFloat("X", point.getX());
        this.writeFloat("Y", point.getY());
        this.writer.closeTag();
    }

    public final void writeRectangle(final String name,
            final FloatRectangle rt) {
        this.startElement(name);
        this.writeFloat("X", rt.getX());
        this.writeFloat("Y", rt.getY());
        this.writeFloat("Width", rt.getWidth());
        this.writeFloat("Height", rt.getHeight());
        this.writer.closeTag();
    }

    public final void writeResource(final String name, final byte[] data) {

        this.startElement(name);

        // The raw bytes never appear in the XML; only the index from getOrAddId is written,
        // through the context's dictionary writer.
        int index = this.resourceContext.getWriter().getOrAddId(data);
        this.resourceContext.getDictionary().writeInt("ResourceId", index);

        this.writer.closeTag();
    }

    public final void writeSize(final String name, final FloatDimension size) {
        this.startElement(name);
        this.writeFloat("Width", size.getWidth());
        this.writeFloat("Height", size.getHeight());
        this.writer.closeTag();
    }

    public final void writeStringList(final String n1, final String[] list) {
        this.startElement(n1);
        // Each string becomes its own Item element with escaped text content. An empty array gives
        // an empty wrapper, and a null array throws in the for-each.
        for (String s : list) {
            this.writeItem("Item", s);
        }
        this.writer.closeTag();
    }

    public final void writeItem(final String n, final String value) {
        this.startElement(n);
        this.writeText(value);
        this.writer.closeTag();
    }

    public final void writeStroke(final String name, final Stroke2 stroke) {
        this.startElement(name);

        // Every attribute is written before the Brush child at the end, because a nested element
        // ends the start tag.
        this.writeEnum("Alignment", Alignment.class, stroke.getAlignment());

        // CompoundArray and DashPattern are skipped when null or empty, while DashOffset is always
        // written.
        if (stroke.getCompoundArray() != null
                && stroke.getCompoundArray().length != 0) {
            this.writeFloatArray("CompoundArray", stroke.getCompoundArray());
        }

        this.writeEnum("DashCap", LineJoinEnum.class, stroke.getDashCap());
        this.writeFloat("DashOffset", stroke.getDashOffset());
        if (stroke.getDashPattern() != null
                && stroke.getDashPattern().length != 0) {
            {
                this.writeFloatArray("DashPattern", stroke.getDashPattern());
            }
        }

        this.writeEnum("DashStyle", LineJoinEnum2.class, stroke.getDashStyle());

        this.writeEnum("EndCap", LineCap.class, stroke.getEndCap());
        this.writeEnum("LineJoin", LineJoin.class, stroke.getLineJoin());
        this.writeFloat("MiterLimit", stroke.getMiterLimit());
        this.writeEnum("StartCap", LineCap.class, stroke.getStartCap());
        this.writeFloat("Width", stroke.getWidth());

        this.writeBrush("Brush", stroke.getBrush());

        this.writer.closeTag();
    }

    public final void endElement() {
        // Closes the element most recently opened by startElement or by the nested writers.
        this.writer.closeTag();
    }

    public final void startElement(final String name) {
        this.writer.openElement(name);
    }

    public final void writeText(final String text) {
        this.writer.writeEscaped(text);
    }

    public final void beginElement(final String name) {
        this.writer.beginElement(name);
    }

    public final void finish() {

        // Delegates to XmlWriter.finish; no write in this class follows it.
        this.writer.finish();

    }

    /**
     * The Writer.
     */
    private XmlWriter writer;

    /**
     * Shared context that supplies the locale for all number and boolean formatting, the inline
     * flag, the resource writer that assigns ResourceId values, the dictionary writer and content
     * processing.
     */
    private ElementWriter2 resourceContext;
}
