/*
 * Holds a fixed-length array of tiles, one slot by default, with all slots starting as null.
 */
package image.frame;

import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.NoOpSink;

public final class TileSet implements Disposable2 {
	
	private Tile[] tiles;
	
	public TileSet() {
		this.tiles = new Tile[1];
	}
	
	public TileSet(int count) {
		this.tiles = new Tile[count];
	}
	
	public final Tile[] getTiles() {
		return tiles;
	}

	@Override
	public final void dispose() {
		 NoOpSink.consume(this);
	}
}
