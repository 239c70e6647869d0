package app.frame.codec;

/**
 * Listener slot of a FrameDecoder2.
 */
public class FrameSettings {
}
