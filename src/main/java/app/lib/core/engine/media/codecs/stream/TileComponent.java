package app.lib.core.engine.media.codecs.stream;

/**
 * One component of a code-stream tile; Endpoints holds one as its head and reads nothing from it.
 */
public class TileComponent {
}
