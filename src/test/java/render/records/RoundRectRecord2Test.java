package render.records;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;

public class RoundRectRecord2Test {

    @Test
    public void fillLeavesTheOutlineOnTop() throws Exception {
        // Bounds 10,10 to 50,50 with 8 by 8 corners.
        ByteBuffer body = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        body.putInt(10).putInt(10).putInt(50).putInt(50).putInt(8).putInt(8);
        RoundRectRecord2 record = new RoundRectRecord2();
        record.read(body.array(), 0, 24);
        BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
        RenderContext c = new RenderContext(image.createGraphics());
        c.state.pen = new PenStyle(0x10000, 9, Color.RED);
        c.state.brush = new SolidPaintRecord(Color.BLUE);

        record.apply(c, null, 0);

        assertEquals(Color.RED.getRGB(), image.getRGB(30, 13));
    }
}
