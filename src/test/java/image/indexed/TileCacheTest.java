package image.indexed;

import static org.junit.Assert.assertArrayEquals;

import lib.common.geometry.ColorModel2;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import org.junit.Test;

public class TileCacheTest {

  /** Two 4-bit pixels written from x 1 land in the low half of byte 0 and the high half of byte 1. */
  @Test
  public void packedTileKeepsPixelsStartingMidByte() {
    TileCache.PackedTile tile = new TileCache.PackedTile(new IntRectangle(0, 0, 8, 1),
        ColorModel2.indexed4());
    tile.writeFrom(new byte[] {0x0A, (byte) 0xB0}, 2, new IntRectangle(1, 0, 2, 1));
    ImageSettings settings = new ImageSettings();
    settings.setBlendMode(4);
    byte[] target = new byte[4];

    tile.readInto(target, new IntRectangle(0, 0, 8, 1), settings);

    assertArrayEquals(new byte[] {0x0A, (byte) 0xB0, 0, 0}, target);
  }
}
