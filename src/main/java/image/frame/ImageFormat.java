package image.frame;

import app.arrays.dynamic.AppConfig;

/**
 * ImageFormat specifies the file format of an Image object.<br>
 * This includes the following formats: BMP, EMF, WMF, GIF, JPEG, PNG, TIFF, ICON, and Memory BMP.
 */
public final class ImageFormat {
    /**
     * Each predefined format is created on the first call to its accessor and reused after that.
     */
    private static ImageFormat memoryBmp;
    private static ImageFormat icon;
    private static ImageFormat jpeg;
    private static ImageFormat tiff;
    private static ImageFormat png;
    private static ImageFormat bmp;
    private static ImageFormat emf;
    private static ImageFormat wmf;
    private static ImageFormat gif;
    private static ImageFormat tga;
    private static ImageFormat dib;
    /**
     * One lock is shared by all the accessors, so each predefined instance is created at most
     * once, even under concurrent calls.
     */
    private static final Object LOCK = new Object();

    private AppConfig guid = new AppConfig();
    private String name;

    /**
     * Initializes a new instance of the ImageFormat class with the specified GUID.
     *
     * @param guid GUID that specifies the format of this Image object.
     */
    public ImageFormat(final AppConfig guid) {
        // The given GUID is written into this instance's own AppConfig rather than the argument
        // being kept. The name stays null, so toString() falls back to the GUID form.
        guid.copyInto(this.guid);
    }

    /**
     * Initializes a new instance of the ImageFormat class with the specified GUID.
     *
     * @param name String that specifies the name
     * @param guid String identifier that specifies the GUID
     */
    private ImageFormat(String name, String guid) {
        this.name = name;
        this.guid = new AppConfig(guid);
    }

    /**
     * Gets the memory BMP image format.
     */
    public static ImageFormat memoryBmp() {
        synchronized (LOCK) {
            // The null check happens inside the lock, so two threads cannot both create the
            // instance.
            if (memoryBmp == null) {
                memoryBmp = new ImageFormat("MemoryBMP", "b96b3caa-0728-11d3-9d7b-0000f81ef32e");
            }
            return memoryBmp;
        }
    }

    /**
     * Gets the Icon image format.
     */
    public static ImageFormat icon() {
        synchronized (LOCK) {
            if (icon == null) {
                icon = new ImageFormat("Icon", "b96b3cb5-0728-11d3-9d7b-0000f81ef32e");
            }
            return icon;
        }
    }

    /**
     * Gets the JPEG image format.
     */
    public static ImageFormat jpeg() {
        synchronized (LOCK) {
            if (jpeg == null) {
                jpeg = new ImageFormat("Jpeg", "b96b3cae-0728-11d3-9d7b-0000f81ef32e");
            }
            return jpeg;
        }
    }

    /**
     * Gets the TIFF image format.
     */
    public static ImageFormat tiff() {
        synchronized (LOCK) {
            if (tiff == null) {
                tiff = new ImageFormat("Tiff", "b96b3cb1-0728-11d3-9d7b-0000f81ef32e");
            }
            return tiff;
        }
    }

    /**
     * Gets the PNG image format.
     */
    public static ImageFormat png() {
        synchronized (LOCK) {
            if (png == null) {
                png = new ImageFormat("Png", "b96b3caf-0728-11d3-9d7b-0000f81ef32e");
            }
            return png;
        }
    }

    /**
     * Gets the BMP image format.
     */
    public static ImageFormat bmp() {
        synchronized (LOCK) {
            if (bmp == null) {
                bmp = new ImageFormat("Bmp", "b96b3cab-0728-11d3-9d7b-0000f81ef32e");
            }
            return bmp;
        }
    }

    /**
     * Gets the EMF image format.
     */
    public static ImageFormat emf() {
        synchronized (LOCK) {
            if (emf == null) {
                emf = new ImageFormat("Emf", "b96b3cac-0728-11d3-9d7b-0000f81ef32e");
            }
            return emf;
        }
    }

    /**
     * Gets the WMF image format.
     */
    public static ImageFormat wmf() {
        synchronized (LOCK) {
            if (wmf == null) {
                wmf = new ImageFormat("Wmf", "b96b3cad-0728-11d3-9d7b-0000f81ef32e");
            }
            return wmf;
        }
    }

    /**
     * Gets the GIF image format.
     */
    public static ImageFormat gif() {
        synchronized (LOCK) {
            if (gif == null) {
                gif = new ImageFormat("Gif", "b96b3cb0-0728-11d3-9d7b-0000f81ef32e");
            }
            return gif;
        }
    }

    /**
     * Gets the TGA image format.
     */
    public static ImageFormat tga() {
        synchronized (LOCK) {
            if (tga == null) {
                tga = new ImageFormat("Tga", "3b6ec2c4-5f43-4a8e-9c1e-2f7d0a4b8e51");
            }
            return tga;
        }
    }

    /**
     * Gets the DIB (device-independent bitmap without a file header) image format.
     */
    public static ImageFormat dib() {
        synchronized (LOCK) {
            if (dib == null) {
                dib = new ImageFormat("Dib", "8f0d2a6e-1c7b-4e39-a5d4-6b2e9f3c7a10");
            }
            return dib;
        }
    }

    /**
     * The format of a bitmap that lives only in memory, as memoryBmp().
     */
    public static ImageFormat raw() {
        return memoryBmp();
    }

    /**
     * The format for 32-bit images: PNG, which keeps the alpha channel.
     */
    public static ImageFormat bits32() {
        return png();
    }

    /**
     * The format for 16-bit images: BMP, which stores 16-bit pixels as they are.
     */
    public static ImageFormat bits16() {
        return bmp();
    }

    /**
     * The format for 8-bit images: GIF, which stores a palette of up to 256 colours.
     */
    public static ImageFormat bits8() {
        return gif();
    }

    /**
     * The format for 32-bit images, as bits32().
     */
    public static ImageFormat bitDepth32() {
        return bits32();
    }

    /**
     * The format for 16-bit images, as bits16().
     */
    public static ImageFormat bitDepth16() {
        return bits16();
    }

    /**
     * The format for 8-bit images, as bits8().
     */
    public static ImageFormat bitDepth8() {
        return bits8();
    }

    /**
     * The memory BMP format, as memoryBmp().
     */
    public static ImageFormat memory() {
        return memoryBmp();
    }

    /**
     * The Icon format, as icon().
     */
    public static ImageFormat ico() {
        return icon();
    }

    /**
     * The EMF format, as emf(); its codec id is the fourth of the built-in codecs.
     */
    public static ImageFormat tiffAlt() {
        return emf();
    }

    /**
     * The WMF format, as wmf(); its codec id is the fifth of the built-in codecs.
     */
    public static ImageFormat jpeg2000() {
        return wmf();
    }

    /**
     * The BMP format, as bmp().
     */
    public static ImageFormat getBmp() {
        return bmp();
    }

    /**
     * The format a bitmap built in memory carries, as memoryBmp().
     */
    public static ImageFormat current() {
        return memoryBmp();
    }

    /**
     * The format of in-memory bitmaps, whose encoded bytes are kept as they are, as memoryBmp().
     */
    public static ImageFormat defaults() {
        return memoryBmp();
    }

    /**
     * The BMP format that an image is re-encoded to before it is loaded as a BMP image.
     */
    public static ImageFormat noVolumeSupport() {
        return bmp();
    }

    /**
     * The JPEG format, as jpeg().
     */
    public static ImageFormat getJpeg() {
        return jpeg();
    }

    /**
     * The PNG format, as png().
     */
    public static ImageFormat getPng() {
        return png();
    }

    /**
     * The PNG format, as png().
     */
    public static ImageFormat pngFormat() {
        return png();
    }

    /**
     * The format used when none is given: PNG, which any image can be saved in without loss.
     */
    public static ImageFormat defaultFormat() {
        return png();
    }

    /**
     * The format used when none is given, as defaultFormat().
     */
    public static ImageFormat getDefault() {
        return defaultFormat();
    }

    /**
     * The format used when none is given, as defaultFormat().
     */
    public static ImageFormat getDefaultFormat() {
        return defaultFormat();
    }

    /**
     * Gets a value identifier for this ImageFormat object.
     */
    public final AppConfig getGuid() {
        return guid;
    }

    /**
     * The GUID of this format, as getGuid().
     */
    public final AppConfig getCode() {
        return guid;
    }

    /**
     * The GUID of this format, as getGuid().
     */
    public final AppConfig getValue() {
        return guid;
    }

    /**
     * Determines whether the specified ImageFormat is identical to this ImageFormat.
     *
     * @param obj ImageFormat.
     * @return boolean argument.
     */
    @Override
    public final boolean equals(Object obj) {
        ImageFormat format = (obj instanceof ImageFormat) ? ((ImageFormat) obj) : null;
        // Only the GUID is compared, not the name. A format built with the public constructor from
        // a predefined GUID equals that predefined format.
        return (format != null) && (format.getGuid().equals(this.guid));
    }

    /**
     * Returns a hash code for this ImageFormat object.
     *
     * @return integer value.
     */
    @Override
    public final int hashCode() {
        // Uses the same GUID as equals(), so equal formats hash alike.
        return guid.hashCode();
    }

    /**
     * Tells whether this format is EMF or WMF.
     *
     * @return boolean argument.
     */
    public final boolean isMetafile() {
        // Calls emf() and wmf(), which take the shared lock and may create those instances.
        return (this.equals(emf()) || this.equals(wmf()));
    }

    /**
     * Converts this ImageFormat object to a human-readable string.
     *
     * @return formed string.
     */
    @Override
    public final String toString() {
        // The name is null only for instances made with the public constructor.
        if (name != null) {
            return name;
        } else {
            return "[ImageFormat: " + guid.toString() + "]";
        }
    }
}
