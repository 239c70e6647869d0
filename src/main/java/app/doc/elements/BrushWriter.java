/*
 * Serializes a Brush into one XML element named by the brush's kind: SolidBrush, HatchBrush,
 * TextureBrush, LinearGradientBrush or PathGradientBrush. The kind number picks a cast to the
 * concrete brush class. Every element is written through the dictionary writer taken from the
 * shared ElementWriter2 context, not through a writer held here. For kind 2 the bytes from getData
 * are registered with the context's resource writer, and only the returned index is emitted. Any
 * other kind raises NotSupportedException.
 */
package app.doc.elements;

import app.exceptions.NotSupportedException;
import app.graphics.geom.StrokeStyleType;
import app.graphics.geom.WrapMode;
import app.graphics.text.Brush;
import app.graphics.text.ColorScheme;
import app.graphics.text.ColorStop;
import app.graphics.text.DrawColor;
import app.graphics.text.EmbeddedFont;
import app.graphics.text.GradientBrush;
import app.graphics.text.SolidBrush;
import app.graphics.text.TextStyle;
import flags.FlagSet;

/**
 * Holds no state besides the context, so ElementWriter.writeBrush can cheaply create a new
 * instance for each brush.
 */
final class BrushWriter {

    /**
     * @param value
     *            the context to write with
     */
    public BrushWriter(ElementWriter2 value) {
        // Not checked for null; a null context fails only when writeBrush first calls
        // getDictionary.
        this.context = value;
    }

    /**
     * Each branch casts to the class matching the kind, so a brush whose kind disagrees with its
     * class fails with ClassCastException. Each branch opens exactly one element and closes it
     * with endElement. Within each element every attribute is written before the first child
     * element, because XML attributes belong to the start tag.
     */
    public final void writeBrush(final Brush brush) {
        // brush kind: 0 solid, 1 hatch, 2 texture, 3 linear gradient, 4 path gradient
        int kind = brush.getKind();
        if (kind == 0) {
            SolidBrush b = (SolidBrush) brush;

            // Each branch fetches the dictionary writer from the context again; nothing is cached
            // between calls.
            ElementWriter _root = this.context.getDictionary();

            _root.startElement("SolidBrush");

            _root.writeColor("Color", b.getColor());

            _root.endElement();

        }

        else if (kind == 2) {
            EmbeddedFont b = (EmbeddedFont) brush;

            ElementWriter _root = this.context.getDictionary();

            _root.startElement("TextureBrush");

            // The bytes are not written into the XML; getOrAddId returns an index, and only that
            // number appears as ResourceId.
            _root.writeInt(
                    "ResourceId",
                    this.context.getWriter().getOrAddId(
                            b.getData()));

            // Transform is optional and is left out when null, while WrapMode, Opacity and
            // ImageArea are always written.
            if (b.getTransform() != null) {
                _root.writeMatrix("Transform", b.getTransform());
            }

            // Written as the name FlagSet finds for the value in WrapMode, not as a raw number.
            _root.writeAttribute("WrapMode", FlagSet.getFlagName(WrapMode.class,
                    b.getWrapMode()));

            _root.writeFloat("Opacity", b.getOpacity());

            // ImageArea is a child element, so it comes after all of this element's attributes.
            _root.writeRectangle("ImageArea", b.getImageArea());

            // A null map writes nothing and an empty map writes an empty ColorMap element;
            // otherwise each entry becomes a Color child holding its color in a Value attribute.
            if (b.getColorMap() != null) {
                {
                    _root.startElement("ColorMap");
                    for (DrawColor c : b.getColorMap()) {
                        {
                            _root.startElement("Color");
                            _root.writeColor("Value", c);
                            _root.endElement();
                        }
                    }
                    _root.endElement();
                }
            }

            _root.endElement();

        } else if (kind == 4) {
            ColorScheme linearBrush = (ColorScheme) brush;

            ElementWriter _root = this.context.getDictionary();

            _root.startElement("PathGradientBrush");

            // BlendFactors and BlendPositions are checked separately, so either can appear without
            // the other.
            if (linearBrush.getBlendFactors() != null) {
                _root.writeFloatArray("BlendFactors", linearBrush.getBlendFactors());
            }

            if (linearBrush.getBlendPositions() != null) {
                _root.writeFloatArray("BlendPositions", linearBrush.getBlendPositions());
            }

            if (linearBrush.getTransform() != null) {
                _root.writeMatrix("Transform", linearBrush.getTransform());
            }

            _root.writeAttribute("WrapMode", FlagSet.getFlagName(WrapMode.class,
                    linearBrush.getWrapMode()));

            if (linearBrush.getCenterColor() != null) {
                _root.writeColor("CenterColor", linearBrush.getCenterColor());
            }

            // CenterPoint and FocusScales are child elements written without a null check, after
            // every attribute of this element.
            _root.writePoint("CenterPoint", linearBrush.getCenterPoint());

            _root.writePoint("FocusScales", linearBrush.getFocusScales());

            if (linearBrush.getInterpolationColors() != null) {
                {
                    _root.startElement("InterpolationColors");
                    // Each ColorStop becomes a Color child carrying both its color and its
                    // position, written in list order.
                    for (ColorStop c : linearBrush.getInterpolationColors()) {
                        {
                            _root.startElement("Color");
                            _root.writeColor("Color", c.getColor());
                            _root.writeFloat("Position", c.getPosition());
                            _root.endElement();
                        }
                    }
                    _root.endElement();
                }
            }

            if (linearBrush.getSurroundColors() != null) {
                {
                    _root.startElement("SurroundColors");
                    for (DrawColor c : linearBrush.getSurroundColors()) {
                        {
                            _root.startElement("Color");
                            _root.writeColor("Value", c);
                            _root.endElement();
                        }
                    }
                    _root.endElement();
                }
            }

            // The Node2 is written as a nested Path element; writeNode hands its children back to
            // the context's content processor.
            if (linearBrush.getContext() != null) {
                _root.writeNode("Path", linearBrush.getContext());
            }

            _root.endElement();

            // PathGradientBrush

        } else if (kind == 3) {
            TextStyle linearBrush = (TextStyle) brush;

            ElementWriter _root = this.context.getDictionary();

            _root.startElement("LinearGradientBrush");

            // The Angle attribute takes its value from getWidth() and is formatted as a double.
            _root.writeDouble("Angle", linearBrush.getWidth());

            if (linearBrush.getBlendFactors() != null) {
                _root.writeFloatArray("BlendFactors", linearBrush.getBlendFactors());
            }

            if (linearBrush.getBlendPositions() != null) {
                _root.writeFloatArray("BlendPositions", linearBrush.getBlendPositions());
            }

            if (linearBrush.getEndColor() != null) {
                _root.writeColor("EndColor", linearBrush.getEndColor());
            }

            // IsScaled comes from isVisible() and is always written, formatted with the context's
            // locale.
            _root.writeBoolean("IsScaled", linearBrush.isVisible());

            if (linearBrush.getStartColor() != null) {
                _root.writeColor("StartColor", linearBrush.getStartColor());
            }

            if (linearBrush.getTransform() != null) {
                _root.writeMatrix("Transform", linearBrush.getTransform());
            }

            _root.writeAttribute("WrapMode", FlagSet.getFlagName(WrapMode.class,
                    linearBrush.getWrapMode()));

            // Rectangle is the first child element, so every attribute of LinearGradientBrush must
            // already be written by this point.
            _root.writeRectangle("Rectangle", linearBrush.getRectangle());

            // Same layout as the path gradient's InterpolationColors: one Color child per stop,
            // with Color and Position attributes.
            if (linearBrush.getInterpolationColors() != null) {
                {
                    _root.startElement("InterpolationColors");
                    for (ColorStop c : linearBrush.getInterpolationColors()) {
                        {
                            _root.startElement("Color");
                            _root.writeColor("Color", c.getColor());
                            _root.writeFloat("Position", c.getPosition());
                            _root.endElement();
                        }
                    }
                    _root.endElement();
                }
            }

            _root.endElement();

        } else if (kind == 1) {
            GradientBrush hatchBrush = (GradientBrush) brush;

            ElementWriter _root = this.context.getDictionary();

            // HatchBrush has attributes only: both colors and the hatch style name looked up in
            // StrokeStyleType, with no child elements.
            _root.startElement("HatchBrush");

            _root.writeColor("BackgroundColor", hatchBrush.getBackColor());

            _root.writeColor("ForegroundColor", hatchBrush.getForeColor());

            _root.writeAttribute("HatchStyle", FlagSet.getFlagName(StrokeStyleType.class,
                    hatchBrush.getHatchStyle()));

            _root.endElement();

        } else {
            // Kinds other than 0 to 4 reach this point before any element is opened, so the
            // failure leaves no partial brush element behind.
            throw new NotSupportedException("Unsupported brush type.");
        }
    }

    /**
     * The context whose dictionary and resources are written to.
     */
    private ElementWriter2 context;
}
