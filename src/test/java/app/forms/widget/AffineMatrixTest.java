package app.forms.widget;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class AffineMatrixTest {

    /** /Rotate 0-270: [cos sin -sin cos 0 0] turns a box counter-clockwise about the origin. */
    @Test
    public void rotatesBoundsByQuarterTurns() {
        double[][] expected = {{0, 0, 200, 100}, {-100, 0, 0, 200}, {-200, -100, 0, 0}, {0, -200, 100, 0}};
        for (int turn = 0; turn < 4; turn++) {
            Rect r = AffineMatrix.rotation(AffineMatrix.angleOf(turn))
                    .transformBounds(new BoundingBox(0, 0, 200, 100));
            assertArrayEquals("turn " + turn, expected[turn],
                    new double[]{r.getLeft(), r.getBottom(), r.getRight(), r.getTop()}, 1e-9);
        }
    }
}
