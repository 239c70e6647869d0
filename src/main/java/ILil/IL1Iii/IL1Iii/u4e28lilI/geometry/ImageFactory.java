package ILil.IL1Iii.IL1Iii.u4e28lilI.geometry;

/**
 * Builds an image of the given width and height from a stream and options.
 */
public interface ImageFactory {
    BaseImage create(OffsetStream stream, AbstractImageOptions options, int width, int height);
}
