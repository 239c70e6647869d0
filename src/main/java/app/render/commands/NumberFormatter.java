package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.Marker;
import lib.common.geometry.IntRectangle;
import app.color.input.ColorSource;
import app.exceptions.ArgumentRangeException;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.graphics.emf.PathPainter;
import app.sheet.draw.PathUtils2;
import app.factory.ElementFactory;
import codec.state.GlyphTable;

/**
 * Lays out the text of a Marker at its location, recoding the label by the selected font's
 * charset as BaseRecord does.
 */
public class NumberFormatter extends DrawCommand{
    public NumberFormatter() {
        super();
    }
    @Override
    public void apply(BaseValue b,boolean ishittest, ColorSource graphic) {
        Marker t=TypeUtil.findOfType(b, Marker.class);
        if (t==null){
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(),
                    " don't render object ",ObjectChecks.classOf(b).getName()));
        }
        GlyphTable tr=new GlyphTable();
        tr.setCount(t.getLength());
        tr.setLabel(t.getLabel());
        tr.setReference(t.getLocation());

        PathPainter base=graphic.getConverter();
        byte charset=base.getState().getFont().getCharSet();
        if (charset!=0){
            byte[] bl = ElementFactory.ofCode(1250).getBytes(tr.getLabel());
            tr.setLabel(PathUtils2.fromCodePage(charset).getString(bl));
        }
        IntRectangle[] handles=base.layoutText(tr,1,0.0F,0.0F,ishittest);
        if(ishittest){
            for (int k = 0; k < handles.length; k++) {
                graphic.setOptions(handles[k]);
            }
        }
    }
}
