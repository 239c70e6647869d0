package image.scale.resize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import lib.common.internal.memory.MemoryScope;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;
import java.util.Arrays;
import org.junit.Test;

public class AbstractResizerTest {

  /** Bilinear (type 9) doubling of a black-to-white row blends the inner pixels 1:3 and 3:1. */
  @Test
  public void bilinearResizeBlendsNeighbours() {
    final int[][] received = new int[1][];
    ShapeMapper sink = new ShapeMapper() {
      @Override
      public void map(IntRectangle bounds, int[] pixels, Point2 from, Point2 to) {
        assertEquals(4, bounds.getWidth());
        received[0] = pixels.clone();
      }
    };
    AbstractResizer resizer = AbstractResizer.create(9, 2, 1, 4, 1, sink, MemoryScope.ROOT);

    resizer.map(new IntRectangle(0, 0, 2, 1), new int[] {0xFF000000, 0xFFFFFFFF},
        new Point2(0, 0), new Point2(2, 1));

    assertArrayEquals(new int[] {0xFF000000, 0xFF404040, 0xFFBFBFBF, 0xFFFFFFFF}, received[0]);
  }

  /** Halving 8 columns: the piece starting at column 6 holds the center of destination column 3. */
  @Test
  public void mapRectCoversPieceStartingMidStep() {
    AbstractResizer resizer = AbstractResizer.create(7, 8, 8, 4, 4, null, MemoryScope.ROOT);

    IntRectangle bounds = resizer.mapRect(new IntRectangle(6, 6, 2, 2));

    assertEquals(3, bounds.getX());
    assertEquals(3, bounds.getY());
    assertEquals(1, bounds.getWidth());
    assertEquals(1, bounds.getHeight());
  }

  /** Nearest (type 7) halving of a 4x4 piece of an 8-wide image fills a 2x2 block row by row. */
  @Test
  public void nearestResizeOfNarrowPieceUsesBlockStride() {
    final int[][] received = new int[1][];
    ShapeMapper sink = new ShapeMapper() {
      @Override
      public void map(IntRectangle bounds, int[] pixels, Point2 from, Point2 to) {
        received[0] = Arrays.copyOf(pixels, 4);
      }
    };
    AbstractResizer resizer = AbstractResizer.create(7, 8, 4, 4, 2, sink, MemoryScope.ROOT);
    int[] source = new int[16];
    for (int k = 0; k < 16; k++) {
      source[k] = k;
    }

    resizer.map(new IntRectangle(0, 0, 4, 4), source, new Point2(0, 0), new Point2(4, 4));

    assertArrayEquals(new int[] {5, 7, 13, 15}, received[0]);
  }
}
