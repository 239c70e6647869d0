package app.graphics.geom;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ArrowShapeTest {

	@Test
	public void copyOfClosedArrowBuildsNoOpenPath() {
		ArrowShape copy = new ArrowShape(new ArrowShape(4, 6, true));
		assertFalse(copy.hasStrokePath());
	}
}
