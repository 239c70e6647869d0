package app.graphics.geometry;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class TransformedPaintTest {

	@Test
	public void translateMovesThePaint() {
		SolidBrush brush = new SolidBrush(new ArgbColor());
		brush.translate(5, 7);
		assertArrayEquals(new float[] {1, 0, 0, 1, 5, 7}, brush.getTransform().toFloatArray(), 0f);
	}
}
