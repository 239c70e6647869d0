package image.frame;

import app.arrays.dynamic.Copyable;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.imageio.metadata.IIOMetadata;

/**
 * Single image frame with its sub images, format, resolution, dimension, metadata and properties.
 */
public class ImageFrame implements Copyable {
    private IIOMetadata metadata;
    /**
     * A per-frame table. copy() with uninitialized set hands clones of it to each copied
     * BufferedImage as that image's properties.
     */
    private Hashtable properties = new Hashtable();
    private Image image;
    private Image[] subImages;
    private ImageFormat format;
    private float horizontalDpi;
    private float verticalDpi;
    private FrameDimension dimension;

    public ImageFrame() {
    }

    /**
     * Image frame creation
     *
     * @param image        Image
     * @param subImages    Sub Images
     * @param format       Image format
     * @param horizontalDpi Horizontal resolution per inch
     * @param verticalDpi   Vertical resolution per inch
     * @param dimension    Dimension of image frame
     */
    public ImageFrame(Image image, Image[] subImages, ImageFormat format, float horizontalDpi, float verticalDpi, FrameDimension dimension) {
        super();
        this.image = image;
        this.subImages = subImages;
        this.format = format;
        this.horizontalDpi = horizontalDpi;
        this.verticalDpi = verticalDpi;
        this.dimension = dimension;
    }

    /**
     * Gets Image Frame property
     *
     * @param propertyName String
     * @return Object
     */
    public Object getProperty(String propertyName) {
        // Returns null when no property has that name. Hashtable throws NullPointerException for a
        // null key.
        return properties.get(propertyName);
    }

    /**
     * Copies this frame, sharing its image and sub images.
     */
    @Override
    public ImageFrame copy() {
        return copy(false);
    }

    /**
     * Copies this frame
     *
     * @param uninitialized whether the image and sub images are copied as new BufferedImages
     * @return ImageFrame copy
     */
    public ImageFrame copy(boolean uninitialized) {
        // By default the copy shares this frame's image object and sub-image array.
        Image cloneImage = getImage();
        Image[] cloneSubImages = this.subImages;

        if (uninitialized) {
            // The image must be a non-null BufferedImage, or the cast or the call fails.
            // copyData(null) allocates a new raster that holds a copy of the pixels.
            cloneImage = new BufferedImage(((BufferedImage) image).getColorModel(),
                    ((BufferedImage) image).copyData(null),
                    ((BufferedImage) image).isAlphaPremultiplied(),
                    (Hashtable) properties.clone());

            // A null sub-image array stays null in the copy.
            if (this.getImages() != null) {
                cloneSubImages = new Image[this.getImages().length];
                for (int i = 0; i < this.getImages().length; i++) {
                    // Every sub-image must also be a BufferedImage. Each copy gets its own clone
                    // of the frame properties.
                    cloneSubImages[i] = new BufferedImage(((BufferedImage) this.getImages()[i]).getColorModel(), ((BufferedImage) this.getImages()[i]).copyData(null),
                            ((BufferedImage) this.getImages()[i]).isAlphaPremultiplied(), (Hashtable) properties.clone());
                }
            }
        }

        // Metadata and frame properties are not carried over, so the new frame starts with an
        // empty property table. The format and dimension objects are shared with this frame.
        return new ImageFrame(cloneImage, cloneSubImages, getFormat(), getHorizontalResolution(), getVerticalResolution(), getDimension());
    }

    /**
     * Copies this frame, as copy(boolean).
     */
    public ImageFrame cloneFrame(boolean uninitialized) {
        return copy(uninitialized);
    }

    /**
     * The frame's image, as getImage().
     */
    public Image asImage() {
        return getImage();
    }

    /**
     * The format-specific data read with the frame, as getMetadata().
     */
    public Object getExtra() {
        return getMetadata();
    }

    /**
     * Gets the image format
     *
     * @return Format ImageFormat
     */
    public ImageFormat getFormat() {
        return format;
    }

    /**
     * Gets the image item
     *
     * @return Image Image
     */
    public Image getImage() {
        return image;
    }

    /**
     * Gets the horizontal image resolution
     *
     * @return horizontalDpi float
     */
    public float getHorizontalResolution() {
        return horizontalDpi;
    }

    /**
     * Sets the horizontal dpi
     *
     * @param horizontalDpi float
     */
    public void setHorizontalResolution(float horizontalDpi) {
        this.horizontalDpi = horizontalDpi;
    }

    /**
     * Sets image frame property
     *
     * @param propertyName String
     * @param value        Object
     * @return Object Object old
     */
    public Object setProperty(String propertyName, Object value) {
        // Returns the previous value, or null if there was none. Hashtable rejects a null key or
        // value with NullPointerException.
        return properties.put(propertyName, value);
    }

    /**
     * Sets image frame meta data
     *
     * @param metadata IIOMetadata
     */
    public void setMetadata(IIOMetadata metadata) {
        this.metadata = metadata;
    }

    /**
     * Gets the vertical image resolution
     *
     * @return verticalDpi float
     */
    public float getVerticalResolution() {
        return verticalDpi;
    }

    /**
     * Gets the image frame dimension
     *
     * @return dimension FrameDimension
     */
    public FrameDimension getDimension() {
        return dimension;
    }

    /**
     * Gets the image frame meta data
     *
     * @return metadata IIOMetadata
     */
    public IIOMetadata getMetadata() {
        return metadata;
    }

    /**
     * Gets sub images
     *
     * @return subImages Image[]
     */
    public Image[] getImages() {
        // Returns the stored array itself, so element changes affect this frame.
        return subImages;
    }

    /**
     * Gets the image frame properties
     *
     * @return properties Hashtable
     */
    public Hashtable getProperties() {
        // Returns the live table; changes made through it alter this frame.
        return properties;
    }

    /**
     * Sets image frame image item
     *
     * @param image Image
     */
    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * Sets the vertical image resolution
     *
     * @param verticalDpi float
     */
    public void setVerticalResolution(float verticalDpi) {
        this.verticalDpi = verticalDpi;
    }
}
