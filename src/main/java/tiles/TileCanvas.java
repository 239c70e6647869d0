/*
 * Declares no members of its own; all behaviour comes from Sentinel2.
 */
package tiles;

import app.arrays.dynamic.Sentinel2;

public class TileCanvas extends Sentinel2 {

}
