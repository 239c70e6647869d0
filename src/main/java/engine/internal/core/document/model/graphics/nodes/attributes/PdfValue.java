package engine.internal.core.document.model.graphics.nodes.attributes;

import app.pdf.parse.ByteChannel;
import app.collect.ItemList;

/**
 * An operand value, readable as float, double, int or object, that writes itself to a
 * ByteChannel.
 */
public interface PdfValue
{
    ItemList<AbstractCommandStream> getItems();
    
    void write(final ByteChannel writer);
    
    float getFloat();
    
    Object getValue();
    
    ItemList<AbstractOperator> getChildren();
    
    double getDouble();
    
    int getInt();
}
