package app.codec.ops;

import app.binary.codec.ArgbIo;
import app.binary.codec.BoxHelper;
import app.binary.codec.DibRecord;
import app.codec.frame2.BaseNode2;
import app.codec.frame2.PhysicsBody;
import app.codec.records.BoundsCodec;
import app.dex.io.BinaryReader;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.CropState;

/**
 * Reads a type 78 record the way MethodBodyCodec reads type 79: only the bounds and the usages of
 * the source and mask bitmaps are kept, and nothing is written back.
 */
public class CodeAttributeHandler extends PreviewFilter {
    @Override
    public boolean readState(BaseNode2[] slot, BinaryReader reader, CropState ctx) {
        long baseId = reader.getBaseStream().getPosition() - 8;
        PhysicsBody m = new PhysicsBody(slot[0]);
        m.applyBag(BoxHelper.readBox(reader));
        // destination rectangle, raster operation and source origin, read and discarded
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        BoundsCodec.readBounds(reader);
        ArgbIo.readArgb(reader);
        m.setDrag(reader.readInt32());
        int w0 = reader.readInt32();
        int h0 = reader.readInt32();
        int p0 = reader.readInt32();
        int b0 = reader.readInt32();
        // mask origin
        reader.readInt32();
        reader.readInt32();
        m.setMass(reader.readInt32());
        int w2 = reader.readInt32();
        int h2 = reader.readInt32();
        int p2 = reader.readInt32();
        int b2 = reader.readInt32();
        new DibRecord(baseId, m.getSize(), w0, h0, p0, b0, m.getDrag()).readImage(reader);
        new DibRecord(baseId, m.getSize(), w2, h2, p2, b2, m.getMass()).readImage(reader);
        slot[0] = m;
        return true;
    }
}
