package color;

import org.junit.Test;

import static org.junit.Assert.*;

public class ViewportTransformTest {
    @Test
    public void acceptTwiceScalesTheBaseOnce() {
        double[] base = {2, 0, 4, 0, 2, 6};
        ViewportTransform t = new ViewportTransform(50, 50);
        t.setBaseMatrix(base);
        t.accept(200, 200, 0);
        t.accept(200, 200, 0);
        assertArrayEquals(new double[] {4, 0, 8, 0, 4, 12}, t.getScaledMatrix(), 0);
        assertArrayEquals(new double[] {2, 0, 4, 0, 2, 6}, base, 0);
    }
}
