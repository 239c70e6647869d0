package app.lib.core.engine.media.codecs.stream;

/**
 * One component of a JPEG 2000 tile.
 */
public class TileComponent {
}
