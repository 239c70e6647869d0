package app.codec.ops;

import static org.junit.Assert.assertEquals;

import lib.common.geometry.Point2;
import app.codec.frame2.BaseNode2;
import app.codec.frame2.SpriteNode;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.context.CropState;
import app.io.streams.ByteBuffer2;

import org.junit.Test;

public class RefCodec2Test {

    /** The two float fields come back as written after a write and a read. */
    @Test
    public void speedAndScaleRoundTripAsFloats() {
        SpriteNode record = new SpriteNode();
        record.copyTo(new Point2(10, 20));
        record.setMode(5);
        record.setSpeed(45.5f);
        record.setScale(90f);
        ByteBuffer2 stream = new ByteBuffer2();
        BinaryWriter writer = new BinaryWriter(stream);
        new RefCodec2().applyState(record, writer, null);
        writer.flush();

        BaseNode2[] slot = {new SpriteNode()};
        new RefCodec2().readState(slot, new BinaryReader(new ByteBuffer2(stream.toArray())), new CropState());
        SpriteNode read = (SpriteNode) slot[0];
        assertEquals(5, read.getMode());
        assertEquals(45.5f, read.getSpeed(), 0f);
        assertEquals(90f, read.getScale(), 0f);
    }
}
