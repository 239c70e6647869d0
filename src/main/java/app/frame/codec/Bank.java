package app.frame.codec;

/**
 * One of the two banks a FrameDecoder2 allocates.
 */
public class Bank {
}
