/*
 * Declares one factory call that builds a BaseImage from a stream, options, width and height.
 */
package lib.common.geometry;

public interface ImageFactory {
    BaseImage create(OffsetStream stream, AbstractImageOptions options, int width, int height);
}
