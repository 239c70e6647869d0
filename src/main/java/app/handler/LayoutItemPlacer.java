/*
 * Draws a string inside a layout rectangle. A stored object looked up by size3 becomes an optional
 * StringFormat whose 0x2 flag marks vertical text. The stored font is converted with that
 * orientation. The brush is either a solid color unpacked from the priority value or a stored
 * brush. The formatted or plain rectangle call is chosen by whether a format was found.
 */
package app.handler;

import app.crypto.model.ChannelBinding;
import app.crypto.model.TextBox;
import app.crypto.model.Unit;
import emf.plus.convert.BrushConverter;
import emf.plus.convert.ObjectConverter;
import font.fallback.FontFallback;
import tiff.visitor.TagVisitor;
import geometry.points.PointConverter;
import app.layout.node.Frame2;
import app.layout.node.RecordBase;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import app.image.metafile.Metafile;
import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.FontSpec;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.SolidBrush;
import app.graphics.geometry.StringFormat;
import app.graphics.geometry.TransformedPaint;

public class LayoutItemPlacer implements TagVisitor {
    /**
     * Subtracts 0.16666667 from size unless noTabs is set, then scales by the font's weighted size
     * for this context. For size 1.0 with noTabs false, em is 0.83333333 and the result is
     * 0.83333333 times the weighted size. A zero em returns 0 at once, without asking the font.
     */
    protected static float computeItemOffset(GraphicsContext g, FontSpec format, float size, boolean noTabs) {
        float em = size - (noTabs ? 0.0f : 0.16666667f);
        if (em == 0.0f) return 0.0f;

        float num = FontFallback.weightedSize(format.getSize(), format.getUnit(), g);
        return em * num;
    }

    @Override
    public void visit(RecordBase rec, RenderStack context, Metafile meta) throws ChainedException {
        Frame2 sr = (Frame2) rec;
        Unit sl = (Unit) context.getListener(sr.getSize3());
        StringFormat format = sl != null ? ObjectConverter.convertPath(sl) : null;

        // Without a format the text is always laid out horizontally.
        boolean vertical = format != null && (format.getFlags() & 2) != 0;

        FontSpec font = ObjectConverter.createBounds((TextBox) context.getListener(sr.getOptionsLowByte() & 255), vertical);
        TransformedPaint brush;

        // With flag 15 set, the priority value is read as a packed color. Otherwise it is a key
        // for a stored brush that must be a ChannelBinding.
        if (sr.hasFlag15()) {
            brush = new SolidBrush(ArgbColor.fromPacked(sr.getPriority()));
        } else {
            brush = BrushConverter.convertBrush((ChannelBinding) context.getListener(sr.getPriority()));
        }

        FloatRectangle r = PointConverter.fromSource(sr.getBuffer());
        String txt = sr.getName();

        GraphicsContext g = context.getContext();

        // The offset is computed but not applied to the layout rectangle.
        if (sl != null) {
            computeItemOffset(g, font, sl.getRadius(), format != null && format.isGenericDefault());
        } else {
            // With no format entry, the size is 0 and noTabs is false, so em is -0.16666667.
            computeItemOffset(g, font, 0, false);
        }

        if (vertical) {
            r.setY(r.getY() + 0.0f);
        } else {
            r.setX(r.getX() + 0.0f);
        }

        // A null format selects the unformatted call.
        if (format != null) {
            context.getContext().drawStringInRectFormatted(txt, font, brush, r, format);
        } else {
            context.getContext().drawStringInRect(txt, font, brush, r);
        }
    }
}
