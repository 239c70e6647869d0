package app.imaging.units;

import static org.junit.Assert.assertSame;

import java.awt.Shape;
import java.awt.geom.Line2D;

import org.junit.Test;

public class HeaderInfoTest {

    /** A plain line has only two points, so it is no rectangle and comes back unchanged. */
    @Test
    public void lineIsReturnedUnchanged() {
        Shape line = new Line2D.Double(0, 0, 10, 0);

        assertSame(line, HeaderInfo.simplifyRectangle(line));
    }
}
