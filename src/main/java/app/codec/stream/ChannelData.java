package app.codec.stream;

/**
 * Held by TileInfo; no member of it is read.
 */
public class ChannelData {
}
