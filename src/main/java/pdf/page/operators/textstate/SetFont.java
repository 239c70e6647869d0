/*
 * Content node that selects a font and size for text. The two-argument constructor builds it from
 * a name and a size, stored as a name attribute and a real-number attribute. The getters read the
 * font name from operand 0 and the size from operand 1.
 */
package pdf.page.operators.textstate;

import app.number.value.PdfNamed;
import app.number.value.PdfNumber;
import app.pdf.core.model.content.stream.operators.CommandNames;
import engine.internal.core.document.model.graphics.nodes.attributes.AbstractNode;
import engine.internal.core.document.model.graphics.nodes.attributes.Attribute;
import app.collections.OpenHashTable;
import app.factory.PdfFactory;

/**
 * Text Set Font
 * Font Name -> PdfName
 * Font Size -> Number
 *
 */
public class SetFont extends AbstractNode {
    
    private OpenHashTable operands;
    
    public SetFont() {
        super(CommandNames.SET_FONT, false);
        operands = new OpenHashTable();
    }
    
    public SetFont(String fontName, double size) {
        this();
        addChild(new Attribute("font", PdfFactory.createPdfName(fontName)));
        addChild(new Attribute("size",PdfFactory.createRealObject(size)));
    }
    
    /**
     * Reads operand 1 as the size; if that operand is not a PdfNumber, the cast throws
     * ClassCastException.
     */
    public double getSize() {
        return ((PdfNumber)getOperand(1).getValue()).getDoubleValue();
    }
    
    /**
     * Reads operand 0 as the font name; if that operand is not a PdfNamed, the cast throws
     * ClassCastException.
     */
    public String getFontName() {
        return ((PdfNamed)getOperand(0).getValue()).getName();
    }
    
}
