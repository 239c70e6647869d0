/*
 * Serializes a ValueEntry as a presence flag, then its long value and its int model. It reads them
 * back in that order into a new ValueEntry. A null value is written as a single false flag and
 * decodes back to null.
 */
package app.serial.adapters2;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.core.engine.lib.ui.tag.serial.Serializer;
import app.pdf.model2.ValueEntry;

public class TimestampCodec implements Serializer {
    
    @Override public final void encode(Object value, BinaryWriter output) {
        boolean solid = value != null;
        output.writeBoolean(solid);
        if(!solid) {return;}
        
        // Any non-null value that is not a ValueEntry fails this cast with a ClassCastException.
        ValueEntry entry = (ValueEntry)value;
        output.writeLong(entry.getValue());
        output.writeInt(entry.getModel());
        
    }

    @Override public final Object decode(BinaryReader input) {
        if (!input.readBoolean()) {return null;}
        
        // Reads follow encode's write order, long then int, so swapping them would misread the
        // bytes.
        long v = input.readLong();
        int model = input.readInt();
        
        ValueEntry retVal = new ValueEntry();
        retVal.setValue(v);
        retVal.setModel(model);
        
        return retVal;
    }

}
