package image.frame;

/**
 * The graphics buffer a metafile frame hands to each record handler beside the record and its
 * context. The drawing loop passes none when it plays records straight onto a canvas.
 */
public abstract class FrameBase {
}
