package app.lib.core.engine.media.codecs.stream;

/**
 * A container of JPEG 2000 codestream data.
 */
public class Container {
}
