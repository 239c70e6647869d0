/*
 * Writes a Rect as a presence flag, four floats for bottom, left, right and top, and an int
 * rotation, and decode reads them back in that order into a new Rect.
 */
package app.serial.adapters2;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.pdf.model2.Rect;
import app.serial.registry.ValueCodec;

public class RectCodec implements ValueCodec {

    @Override
    public final void encode(Object value, BinaryWriter writer) {
        writer.writeBoolean(value != null);
        if (value == null) return;
        Rect obj = (Rect) value;
        writer.writeFloat(obj.getBottom());
        writer.writeFloat(obj.getLeft());
        writer.writeFloat(obj.getRight());
        writer.writeFloat(obj.getTop());
        writer.writeInt32(obj.getRotation());
    }

    @Override
    public final Object decode(BinaryReader reader) {
        boolean flag = reader.readBoolean();
        if (!flag) return null;
        // These reads follow encode's bottom, left, right, top order, and a false flag has already
        // returned null with nothing more consumed.
        float bottom = reader.readSingle();
        float left = reader.readSingle();
        float right = reader.readSingle();
        float top = reader.readSingle();
        int rotation = reader.readInt32();
        Rect obj = new Rect();
        obj.setBottom(bottom);
        obj.setLeft(left);
        obj.setRight(right);
        obj.setTop(top);
        obj.setRotation(rotation);
        return obj;
    }
}
