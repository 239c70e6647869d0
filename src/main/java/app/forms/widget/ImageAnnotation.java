package app.forms.widget;

import app.pdf.objects.PdfBaseObject;
import codec.model.EncoderSettings;
import dicom.reader.EmfImage;
import app.array.DoubleUtil;
import app.array.NumberParser;
import app.array.StringUtil;
import app.bitmap.codec.bmp.BitmapImage;
import app.bitmap.codec.bmp.Size;
import imaging.pixel.raster.ImageFormat;
import app.collections.GrowableList;
import app.files.stream.AsyncStream;
import app.files.stream.ByteArrayStream;
import app.files.stream.FileStream;
import app.files.stream.PathUtil;
import app.files.stream.StreamReader;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * Represents image which can be drawn somewhere on the page in the form
 * element definition.
 *
 */
public final class ImageAnnotation
    extends FormElement {

    private static final Logger          logger
      = Logger.getLogger(ImageAnnotation.class.getName());

    static {
        logger.setUseParentHandlers(false);
    }

    private int                          renderMode;
    private boolean                      enabled;
    private String                       url;
    private double                       width;

    private double                       height;
    private AsyncStream                  image;
    private double                       scale = 1;

    /**
     * Creates new instance of this class with the scale set to 1.
     */
    public ImageAnnotation() {

        setScale(1);
    }

    /**
     * Load image file from the link if it is accessible.
     *
     * @param path The link to the image file.
     * @return Full file path, the path itself if it is not an http link,
     *          or an empty string if the image can not be read.
     */
    static String loadImageFile(String path) {

        try {

            BitmapImage bmp = null;

            if (StringUtil.startsWith(path, "http")) {

                bmp = BitmapImage.fromStream(AsyncStream.wrap(
                    new BufferedInputStream(new URL(path).openStream())));

                path = TempFileRegistry.createTempPath(".bmp");
                bmp.saveAsPng(path);

                return PathUtil.resolve(path);
            }

            return path;

        }
        catch (SecurityException e) {
            logger.log(Level.INFO, "Exception occur", e);
            throw new PdfBaseObject("Unable to run method in the partial " +
              "trust environment");
        }
        catch (IOException e) {

            logger.log(Level.INFO, "Exception occur", e);
            return "";
        }
    }

    /**
     * Gets stream with the image if the image is set (otherwise - null).
     */
    public final InputStream getImageStream() {
        if (getImage() == null)
            return null;
        return getImage().asInputStream();
    }

    /**
     * Sets image to the value of the provided stream if it is not null.
     *
     * @param value The value of the provided stream.
     */
    private void setImage(AsyncStream value) {

        if (value != null)
            image = value;
    }

    /**
     * Gets url.
     */
    public final String getUrl() {
        return url;
    }

    /**
     * Sets url to the value provided.
     *
     * @param value The value provided.
     */
    public final void setUrl(String value) {
        url = value;
    }

    /**
     * Gets the width of the current image annotation clip.
     */
    public final double getWidth() {
        return width;
    }

    /**
     * Sets the width of the current image annotation clip.
     *
     * @param value The value representing the width of the current image
     *          annotation clip.
     */
    public final void setWidth(double value) {
        width = value;
    }

    /**
     * Gets the height of the current image clip.
     */
    public final double getHeight() {
        return height;
    }

    /**
     * Sets the height of the current image clip to the value provided.
     *
     * @param value The value representing the height to set.
     */
    public final void setHeight(double value) {
        height = value;
    }

    /**
     * Gets the enabled flag of the image annotation.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the enabled flag of the image annotation.
     *
     * @param value The value of the enabled flag.
     */
    public final void setEnabled(boolean value) {
        enabled = value;
    }

    @Override
    public final Object produce() {
        ImageAnnotation annot = new ImageAnnotation();
        annot.setWidth(getWidth());
        annot.setHeight(getHeight());
        annot.setScale(getScale());
        annot.setEnabled(isEnabled());
        annot.setUrl(getUrl());
        annot.setImage(getImage());
        return annot;
    }

    /**
     * Stream with the image, rewound to the beginning when it is seekable.
     */
    final AsyncStream getImage() {
        if (image != null && image.canSeek()) {
            image.seek(0, 0);
            return image;
        }
        return image;
    }

    /**
     * Gets the scale of the image annotation.
     */
    public final double getScale() {
        return scale;
    }

    /**
     * Gets rendering mode of the image.
     */
    public final int getRenderMode() {
        return renderMode;
    }

    /**
     * Sets the scale of the image annotation.
     *
     * @param value The value representing the scale.
     */
    public final void setScale(double value) {
        scale = value;
    }

    final boolean placeImage(double[] x, double[] y, boolean acro,
        Rectangle2 safeArea, double maxWidth, double yStart,
        PdfPage context, GrowableList result,
        PdfArray[] outArray) {

         outArray[0] = null;

        if (y[0] <= safeArea.getTop())
            return false;

        AsyncStream img;

        if (getImage() != null)
            img = getImage();
        else if (getUrl() != null)
            img = new FileStream(loadImageFile(getUrl()), 3);

        else
            return false;

        FileStream fileStream = null;

        // Mode 2: the image is converted through an EMF image
        if (getRenderMode() == 2) {

            EmfImage cimg;
            if (getImage() != null)
                cimg = new EmfImage(getImageStream());
            else {
                fileStream = new FileStream(getUrl(), 3);
                cimg = new EmfImage(fileStream.asInputStream());
            }

            try {

                img = new ByteArrayStream();
                EncoderSettings e = new EncoderSettings();
                e.setQuality(100);
                cimg.saveToStream(img.asOutputStream(), e);

            }  finally {

                cimg.dispose();
                if (fileStream != null)
                    fileStream.close();
            }
        // Mode 3: the stream holds a base64 PNG data URI
        } else if (getRenderMode() == 3) {

            String str = new StreamReader(img).readToEnd();
            if (StringUtil.startsWith(str, "data:image/png;base64")) {

                byte[] data = NumberParser.decode(StringUtil.substring(str, 22, str.length() - 22));

                AsyncStream src = new ByteArrayStream(data, 0, data.length);
                try {

                    img = new ByteArrayStream();
                    BitmapImage.fromStream(src).save(img, ImageFormat.getJpeg());
                    img.setPosition(0);

                } finally {
                    src.dispose();
                }
            } else
                throw new PdfBaseObject("Base64 image data is not supported");
        }

        try {
            final Size size = BitmapImage.readSize(img);

            final double height = DoubleUtil.equalsOrBothNaN(getHeight(), 0.0) ? size.getHeight() : getHeight();
            final double width = DoubleUtil.equalsOrBothNaN(getWidth(), 0.0) ? size.getWidth() : getWidth();

            final double tempY = (y[0] - height) > (safeArea.getTop() + safeArea.getBottom() + (y[0] - yStart)) ? y[0] - height : safeArea.getTop() + safeArea.getBottom() +  (y[0] - yStart);
            final boolean isLastPageBottomOverflow = height > context.getVisibleBox().getTop() - safeArea.getBottom() - safeArea.getTop();

            if (!isLastPageBottomOverflow && !acro && tempY != y[0] - size.getHeight())
                return false;

            final double w = width < maxWidth ? width : maxWidth;
            final Rect r = new Rect(x[0], y[0], x[0] + w, tempY);

            img.setPosition(0);

            final GrowableList htmlAnnotations
              = context.createStream(img, r, new IntBox(0), false);

            render(context, r);

            result.add(htmlAnnotations);

            y[0] = tempY;

        } finally {

            if (getImageStream() == null) {
                img.close();
            }
        }

        return true;
    }
}
