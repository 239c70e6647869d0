package render.scale;

import static org.junit.Assert.assertEquals;

import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.PenStroke;
import app.graphics.stroke.ShapeScale;
import java.awt.geom.AffineTransform;

import org.junit.Test;

public class ScaleCalculatorTest {

    /**
     * A page flipped on y (scale 0.5, -0.5) scales like scale 0.5: 2 / 0.5 = 4, times the base
     * size 2.
     */
    @Test
    public void flippedAxisScalesByItsSize() {
        ShapeScale context = new ShapeScale(new PenStroke(ArgbColor.ofRgb(0, 0, 0)), 0f);
        ScaleCalculator calculator = new ScaleCalculator(AffineTransform.getScaleInstance(0.5, -0.5), context, false);
        assertEquals(8f, calculator.scaleFor(1f), 0f);
    }
}
