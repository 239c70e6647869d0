package app.lib.core.engine.media.codecs.stream;

/**
 * A container of code-stream data; Endpoints holds one as its tail and reads nothing from it.
 */
public class Container {
}
