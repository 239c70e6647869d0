/*
 * Copies the fields of the LabelRecord found in the given value into a fresh GlyphTable, widens
 * its short values to ints, optionally re-encodes the label for the current font charset, and has
 * the painter lay the text out. Layout runs in both modes; in hit-test mode the rectangles that
 * layout returns are also reported to the source.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import lib.common.model.LabelRecord;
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
 * Lays out the text of a LabelRecord. When the state has a charset set, the
 * label is encoded with code page 1250 and decoded again with that charset.
 */

public class BaseRecord extends DrawCommand{
    public BaseRecord() {
        super();
    }
    @Override
    public void apply(BaseValue b,boolean ishittest, ColorSource graphic) {
        LabelRecord t=TypeUtil.findOfType(b, LabelRecord.class);
        // A value without a LabelRecord is rejected with an ArgumentRangeException naming this
        // command's class and the value's class.
        if (t==null){
            throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(this).getName(),
                    " don't render object ",ObjectChecks.classOf(b).getName()));
        }
        GlyphTable tr=new GlyphTable();
        tr.setCount(t.getIndex());
        tr.setLabel(t.getLabel());
        tr.setOptions(t.getTotal());
        tr.setReader(t.getReader());
        tr.setMark(t.getMark());
        tr.setReference(t.getCell());
        short vls[]=t.getValues();
        // A null values array leaves the table's values unset; otherwise each short is stored as
        // an int at the same index, so a three-element array yields a three-element int array in
        // the same order.
        if (vls!=null){
            tr.setValues(new int[vls.length]);
            int n=0;
            for(short vl: vls){
                tr.getValues()[n++]=vl;
            }
        }

        PathPainter base=graphic.getConverter();
        byte charset=base.getState().getFont().getCharSet();
        // A charset of zero skips the re-encoding and keeps the label as copied.
        if (charset!=0){
            byte[] bl = ElementFactory.ofCode(1250).getBytes(tr.getLabel());
            tr.setLabel(PathUtils2.fromCodePage(charset).getString(bl));
        }
        IntRectangle[] handles=base.layoutText(tr,1,0.0F,0.0F,ishittest);
        if(ishittest){
            for (int k = 0; k < handles.length; k++) {
                IntRectangle pt = handles[k];
                graphic.setOptions(pt);
            }
        }
    }
}
