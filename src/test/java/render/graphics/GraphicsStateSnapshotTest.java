package render.graphics;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class GraphicsStateSnapshotTest {

    @Test
    public void restorePutsTheClipBackWhereItWas() {
        Graphics2D g = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB).createGraphics();
        g.setClip(0, 0, 50, 50);
        GraphicsStateSnapshot snapshot = new GraphicsStateSnapshot(g, AffineTransform.getTranslateInstance(10, 0));

        snapshot.restore(g);

        assertEquals(new Rectangle(0, 0, 50, 50), g.getClipBounds());
    }
}
