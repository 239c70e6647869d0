package lib.common.internal.pathalignment;

import static org.junit.Assert.assertEquals;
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

    /** The end tangent is the last segment's: a step path ends in the direction it starts. */
    @Test
    public void createPlainTakesTheEndTangentFromTheLastSegment() {
        Path2D.Float steps = new Path2D.Float();
        steps.moveTo(0, 0);
        steps.lineTo(10, 0);
        steps.lineTo(10, 10);
        steps.lineTo(20, 10);
        steps.closePath();
        PenStroke pen = new PenStroke(ArgbColor.ofRgb(0, 0, 0), 2f);
        pen.setAlignment(1);

        Deformation deformation = PathTransforms.createPlain(new ShapeScale(pen, 0f), GlyphPath.fromShape(steps));

        assertEquals(1.6f, deformation.forward(3, 4).left, 1e-6f);
    }
}
