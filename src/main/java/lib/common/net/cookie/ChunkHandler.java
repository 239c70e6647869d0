package lib.common.net.cookie;

/**
 * The authorization that an authentication module builds for a request; the modules here return
 * none, so it declares nothing.
 */
public class ChunkHandler {
}
