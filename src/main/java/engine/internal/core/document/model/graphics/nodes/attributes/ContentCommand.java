package engine.internal.core.document.model.graphics.nodes.attributes;

import app.pdf.parse.ByteChannel;
import app.array.Producer;
import app.collections.ResettableIterable;
import app.collections.GrowableList;

/**
 * A named content operator with indexed operands that writes itself to a ByteChannel.
 */
public interface ContentCommand extends ResettableIterable, Producer
{
    PdfValue getOperand(int index);
    
    void write(final ByteChannel writer);
    
    String getName();
    
    int getOperandCount();
    
    void bindTable(final GrowableList table);
    
    void reset();
}
