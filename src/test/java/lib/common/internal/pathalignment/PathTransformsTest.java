package lib.common.internal.pathalignment;

import static org.junit.Assert.assertTrue;

import app.graphics.geom.GlyphPath;
import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.PenStroke;
import app.graphics.stroke.ShapeScale;
import java.awt.geom.Path2D;
import org.junit.Test;

public class PathTransformsTest {

    @Test
    public void createPlainTakesAClosedLoneLine() {
        Path2D.Float line = new Path2D.Float();
        line.moveTo(0, 0);
        line.lineTo(10, 0);
        line.closePath();
        PenStroke pen = new PenStroke(ArgbColor.ofRgb(0, 0, 0), 2f);
        pen.setAlignment(1);

        Deformation deformation = PathTransforms.createPlain(new ShapeScale(pen, 0f), GlyphPath.fromShape(line));

        assertTrue(deformation instanceof CurveAlignment);
    }
}
