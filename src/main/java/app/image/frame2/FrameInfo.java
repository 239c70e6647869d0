/*
 * Exposes a frame's placement offsets and disposal value, which AnimatedImage copies into encoder
 * frames.
 */
package app.image.frame2;

public interface FrameInfo {

    short getOffsetX();
    short getOffsetY();
    short getDisposal();
}
