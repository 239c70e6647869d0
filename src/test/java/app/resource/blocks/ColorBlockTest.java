package app.resource.blocks;

import static org.junit.Assert.assertEquals;

import lib.common.internal.colormap.ByteCodec;
import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.PenStroke;

import org.junit.Test;

public class ColorBlockTest {

    /** A bevel-joined pen with flat caps writes both its join and its cap bits. */
    @Test
    public void penStyleKeepsJoinWithCap() {
        PenStroke pen = new PenStroke(ArgbColor.ofRgb(0, 0, 0), 2f);
        pen.setLineJoin(1);
        pen.setEndCap(0);
        byte[] buf = new byte[10];

        new ColorBlock(pen).fillBuffer(buf, 0);

        assertEquals(4096 | 512, ByteCodec.readShort(buf, 0));
    }
}
