/*
 * Static helpers for a PDF and graphics layer: string utilities, AES-CBC and HMAC-SHA512 routines,
 * conversion of brush and gradient descriptions into paint objects, conversion of layered area
 * descriptions into regions, and selection of a signature handler from a signature dictionary. The
 * class has no fields, so calls share no state and may come in any order. encryptAes and
 * decryptAes both funnel into runAes, and encryptWithRandomIv and decryptWithIv are a matching
 * pair around a 16-byte IV prefix. createSignature reads dictionary entries and hands them to
 * createSigner. createAnnotation reuses convertMatrix, convertElements and getRefOf, and
 * parseContentStream recurses through nested areas with areaRect and combine.
 */
package app.chart.items;

import app.codec2.ArrayBinaryReader;
import app.codec2.BinaryReader;
import app.codec2.BinaryWriter;
import app.codec2.BinaryWriter2;
import app.crypto.cipher.HMACSHA512;
import app.crypto.cipher.HashAlgorithm;
import app.crypto.encryption.SecurityHandler;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.FormatException;
import app.forms.widget.internal.filters.EncodingFilter;
import belvivia.core.impl.internal.filters.ByteTransform;
import image.frame.DrawParams;
import io.coding.ByteArrayCopier;
import pdf.filter.DeflateFilter;
import app.forms.widget.PdfPage;
import app.number.value.PdfDictionary;
import app.number.value.PdfString2;
import app.graphics.brush.RadialGradient;
import app.graphics.brush.StopListGradient;
import app.graphics.brush.AngledGradient;
import app.graphics.brush.StopPair;
import app.graphics.brush.BrushStyle;
import app.graphics.brush.PathGradient;
import app.graphics.brush.StopBuffer;
import app.graphics.brush.ImageBrush;
import lib.common.geometry.Area2;
import lib.common.geometry.Bounds;
import lib.common.geometry.Color2;
import app.graphics.geometry.FloatRectangle;
import lib.common.geometry.GradientData;
import lib.common.geometry.LinkConnector;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.Path;
import lib.common.geometry.ScaledOperation;
import lib.common.geometry.TabbedStringFormat;
import app.graphics.geom.ColorStops;
import app.graphics.geom.GlyphPath;
import app.graphics.geom.ByteAccumulator;
import app.graphics.brush.LinearGradientBrush;
import app.graphics.geom.AxialGradientPaint;
import app.graphics.geom.MultiStopGradientPaint;
import app.graphics.metrics.BufferCopier;
import app.graphics.metrics.SegmentFactory;
import app.graphics.metrics.PageRasterizer;
import app.graphics.metrics.MetricsConverter;
import app.graphics.metrics.ContentStreamConverter;
import app.graphics.metrics.PointArrays;
import app.graphics.metrics.ShapeFactory;
import app.graphics.geometry.TransformedPaint;
import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.ImageWarp;
import app.graphics.geometry.SolidBrush;
import app.graphics.geometry.StringFormat;
import app.graphics.geometry.TextureBrush;
import app.exceptions.InvalidOperationException;
import app.exceptions.NotSupportedException;
import app.arrays.dynamic.Maths;
import app.buffer.view.IndexedValue;
import app.dex.util.access.TypeUtil;
import pdf.signature.Pkcs7Signature;
import pdf.signature.X509RsaSha1Info;
import app.array.ArrayUtils2;
import app.array.NumberParser;
import app.array.StringUtil;
import app.array.SubtractiveRandom;
import app.collections.GrowableList;
import app.files.stream.ByteArrayStream;
import app.files.stream.IoException;
import app.array.text.CodePageEncoding;
import app.array.text.UTF8Encoding;
import app.collect.ObjectUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Has only static methods and no fields, so results depend only on the arguments.
 */
public class PdfUtil {
    /**
     * Always throws, so a call never returns normally even though the return type is void.
     */
    public static void raise(String message) {
        throw new InvalidOperationException(message);
    }

    public static void raiseFormat(String message) {
        throw new FormatException(message);
    }

    /**
     * Scans from the start and returns the first matching index, or -1 when the character does not
     * occur or the text is empty.
     */
    public static int indexOfChar(String text, char target) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == target) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Appends each part's toString in order and returns "" for no parts; a null part throws a
     * NullPointerException from toString.
     */
    public static String concatObjects(Object... parts) {
        int length = parts.length;
        String result = "";
        for (int i = 0; i < length; i++) {
            result += parts[i].toString();
        }
        return result;
    }

    /**
     * Always encrypts: modeFlag does not affect the cipher mode. Null or empty data returns an
     * empty array without touching the cipher, and a null IV becomes a 16-byte zero-filled array.
     */
    public static byte[] aesCrypt(byte[] data, byte[] iv, byte[] key, boolean padding, int modeFlag) {
        if (data == null || data.length == 0) {
            return new byte[0];
        }
        if (iv == null) {
            iv = new byte[16];
        }
        return runAes(Cipher.ENCRYPT_MODE, data, iv, key, padding);
    }

    // AES in CBC mode; without padding the data must fill whole 16-byte blocks.
    private static byte[] runAes(int mode, byte[] data, byte[] iv, byte[] key, boolean padding) {
        // Any GeneralSecurityException, such as a bad key length or unpadded data that is not a
        // multiple of 16 bytes, is rethrown unchecked as IllegalStateException.
        try {
            Cipher cipher = Cipher.getInstance(padding ? "AES/CBC/PKCS5Padding" : "AES/CBC/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Unlike concatObjects, a null part does not throw here; Java string concatenation appends the
     * text "null" for it.
     */
    public static String concatStrings(String... parts) {
        int length = parts.length;
        String result = "";
        for (int i = 0; i < length; i++) {
            result = result + parts[i];
        }
        return result;
    }

    /**
     * Returns null for a null format. Otherwise the flags are passed to the constructor and set
     * again, and each remaining getter's value is handed to one setter.
     */
    public static StringFormat buildWidget(TabbedStringFormat format) {
        StringFormat result;
        if (format != null) {
            result = new StringFormat(format.getFlags());
            result.setAlignment(format.getPadding());
            result.setMargins(format.getWidth(), format.getTabIndex());
            result.setFlags(format.getFlags());
            result.setTrimming(format.getAlignment());
            result.setLineAlignment(format.getMargin());
            result.setDigitSubstitution(format.getRepeatCount());
            result.setTabStops(format.getTabOffset(), format.getTabStops());
        } else {
            result = null;
        }
        return result;
    }

    public static int indexOf(String text, String search, short option) {
        return StringUtil.indexOfWithOption(text, search, (short) 4);
    }

    /**
     * The second argument is a count, not an end index: ("abcdef", 2, 3) takes indices 2 to 4 and
     * gives "cde"; a range past the end throws StringIndexOutOfBoundsException.
     */
    public static String substringLength(String text, int start, int length) {
        return text.substring(start, length + start);
    }

    /**
     * Follows String.indexOf: a negative start acts as 0, and the result is -1 when the text is
     * not found at or after it.
     */
    public static int indexOfFrom(String text, String search, int from) {
        return text.indexOf(search, from);
    }

    /**
     * Delegates entirely to the chunk handler's draw method and returns its result.
     */
    public static boolean applyPaint(ChunkHandler block, double[] xs, double[] ys, boolean first, GrowableList list, PdfPage context) {
        return block.draw(xs, ys, first, list, context);
    }

    public static String substringBeforeChar(String text, char separator) {
        return StringUtil.substringBefore(text, separator);
    }

    /**
     * Copies the stream in 64 KiB chunks until read returns 0 or less, then rewinds the output to
     * position 0 so the caller reads from the first byte. A null stream fails at once with the
     * "srcStream" message.
     */
    public static ByteArrayStream readFully(InputStream stream) {
        Objects.requireNonNull(stream, "srcStream");
        ByteArrayStream output = new ByteArrayStream();
        int read = 65536;
        byte[] buffer = new byte[read];
        while (true) {
            try {
                read = stream.read(buffer, 0, 65536);
                if (read <= 0) {
                    output.setPosition(0L);
                    return output;
                }
                output.write(buffer, 0, read);
            } catch (IOException e) {
                // Checked read failures are wrapped in the library's IoException, so callers need
                // no throws clause.
                throw new IoException("exception", e);
            }
        }
    }

    /**
     * Null-safe access: a null connector gives null instead of throwing.
     */
    public static DrawParams getRefOf(LinkConnector connector) {
        return connector != null ? connector.joiner : null;
    }

    // Encrypts and returns the result as URL-safe Base64 without trailing '=' padding.
    public static String encryptBase64Url(byte[] data, String key) {
        // The key string is UTF-8 encoded and used as the HMAC-SHA512 key. The hash is
        // Base64-encoded, '+' and '/' are replaced by '-' and '_', and the result is what
        // StringUtil.substringAfter returns for '='.
        byte[] keyBytes = new UTF8Encoding().getBytes(key);
        HashAlgorithm cipher = new HMACSHA512(keyBytes);
        try {
            return StringUtil.substringAfter(StringUtil.replace(StringUtil.replace(NumberParser.toBase64(cipher.hashData(data)), "+", "-"), "/", "_"), '=');
        } finally {
            // The finally block disposes the hash object even when hashing or encoding throws.
            cipher.dispose();
        }
    }

    /**
     * Reads SubFilter as a name and Contents both as decoded text and as the raw PdfString2 value.
     * Cert may be an array, in which case its first element is used, or a single string.
     */
    public static SecurityHandler createSignature(PdfDictionary dictionary) {
        try {
            String subFilter = dictionary.getChild("SubFilter").toPdfName().getName();
            String contentText = dictionary.getChild("Contents").asString().getText();
            String contentValue = ObjectUtil.cast(dictionary.getChild("Contents").asString(), PdfString2.class).value;
            String certText;
            if (dictionary.getChild("Cert") != null) {
                certText = (dictionary.getChild("Cert").toArray() != null ? dictionary.getChild("Cert").toArray().get(0) : dictionary.getChild("Cert"))
                        .asString().getText();
            } else {
                certText = null;
            }
            // The signer is tried first with the text form of Contents; if that throws, it is
            // retried with the raw value.
            try {
                return createSigner(subFilter, contentText, certText);
            } catch (Exception e) {
                return createSigner(subFilter, contentValue, certText);
            }
        } catch (Exception e) {
            // Any exception while reading the entries, or from the retry, makes the method return
            // null rather than propagate.
            return null;
        }
    }

    public static String charsToString(char[] chars) {
        return new String(chars);
    }

    // The first 16 bytes of the input are the IV, the rest is the encrypted data.
    public static byte[] decryptWithIv(byte[] data, byte[] key, boolean padding) {
        // The padding flag is not consulted; decryption always uses PKCS5 padding. A 48-byte input
        // gives 32 encrypted bytes from offset 16. Exactly 16 bytes gives an empty payload, which
        // decryptAes turns into an empty result. Fewer than 16 bytes makes length negative and the
        // array allocation throws.
        int length = data.length - 16;
        byte[] encryptedData = new byte[length];
        ArrayUtils2.copyArray(data, 16, encryptedData, 0, length);
        byte[] iv = new byte[16];
        ArrayUtils2.copyArray(data, 0, iv, 0, 16);
        return decryptAes(encryptedData, iv, key, true);
    }

    // 19789 is 0x4D4D, the "MM" big-endian byte order mark.
    public static BinaryReader createDecoder(OffsetStream stream, int orientation) {
        return orientation == 19789 ? new ArrayBinaryReader(stream) : new BinaryReader(stream);
    }

    /**
     * Works like encryptBase64Url, except the input is a string that first goes through
     * StringUtil.normalizeBase64 and is then UTF-8 encoded before hashing.
     */
    public static String encryptWithKeyString(String text, String key) {
        CodePageEncoding encoding = new UTF8Encoding();
        byte[] keyBytes = encoding.getBytes(key);
        byte[] dataBytes = encoding.getBytes(StringUtil.normalizeBase64(text));
        HashAlgorithm cipher = new HMACSHA512(keyBytes);
        try {
            return StringUtil.substringAfter(StringUtil.replace(StringUtil.replace(NumberParser.toBase64(cipher.hashData(dataBytes)), "+", "-"), "/", "_"), '=');
        } finally {
            cipher.dispose();
        }
    }

    /**
     * Throws ArgumentOutOfRangeException carrying both the argument name and the message.
     */
    public static void raiseSecurity(String name, String message) {
        throw new ArgumentOutOfRangeException(name, message);
    }

    /**
     * Takes the smaller left and top edges and the larger right and bottom edges. For example,
     * rect1 at (0,0) with right and bottom 2, and rect2 at (1,1) with right and bottom 4, give
     * x=0, y=0, width 4, height 4.
     */
    public static FloatRectangle unionRect(FloatRectangle rect1, FloatRectangle rect2) {
        float x = Maths.minFloat(rect1.getX(), rect2.getX());
        float y = Maths.minFloat(rect1.getY(), rect2.getY());
        float width = Maths.maxFloat(rect1.getRight(), rect2.getRight()) - x;
        float height = Maths.maxFloat(rect1.getBottom(), rect2.getBottom()) - y;
        return new FloatRectangle(x, y, width, height);
    }

    /**
     * A count of zero or less gives "". Each step builds a new string, so the cost grows
     * quadratically with count.
     */
    public static String repeatChar(char c, int count) {
        String result = "";
        for (int i = 0; i < count; i++) {
            result += c;
        }
        return result;
    }

    /**
     * Converts a brush description into a paint by testing its runtime type in a fixed order. A
     * type not matched by any branch, or an angled gradient that is neither BrushStyle nor
     * LinearGradientBrush, yields null.
     */
    public static TransformedPaint createAnnotation(ScaledOperation operation) {
        boolean bl = TypeUtil.isInstance(operation, StopPair.class);
        TransformedPaint transform;
        if (bl) {
            StopPair draw = TypeUtil.cast(operation, StopPair.class);
            transform = new ByteAccumulator(draw.getOffset(), SegmentFactory.toSegment(draw.getOuterStops()), SegmentFactory.toSegment(draw.getInnerStops()));
        } else if (TypeUtil.isInstance(operation, AngledGradient.class)) {
            AngledGradient paint = TypeUtil.cast(operation, AngledGradient.class);
            AxialGradientPaint scale;
            if (TypeUtil.isInstance(operation, BrushStyle.class)) {
                BrushStyle multiplyMatrix = TypeUtil.cast(operation, BrushStyle.class);
                FloatRectangle webColor = ShapeFactory.createCanvasPath(multiplyMatrix.getBounds());
                // A zero width or height is raised to 1, so the gradient box the paint is built
                // from is never zero-sized.
                if (webColor.getWidth() == 0.0F) {
                    webColor.setWidth(1.0F);
                }
                if (webColor.getHeight() == 0.0F) {
                    webColor.setHeight(1.0F);
                }
                scale = new AxialGradientPaint(webColor, SegmentFactory.toSegment(multiplyMatrix.getStartTransform()), SegmentFactory.toSegment(multiplyMatrix.getEndTransform()), multiplyMatrix.getAngle(), multiplyMatrix.isRepeating());
                scale.setStops(BufferCopier.copyToBuffer(multiplyMatrix.getPaint()));
            } else if (TypeUtil.isInstance(operation, LinearGradientBrush.class)) {
                LinearGradientBrush path = TypeUtil.cast(operation, LinearGradientBrush.class);
                scale = new AxialGradientPaint(ShapeFactory.createCanvasPath(path.getBounds()), ArgbColor.systemText(), ArgbColor.systemText(), path.getAngle(), path.isRepeating());
                scale.setColorBlend(convertMatrix(path.getColorMap()));
            } else {
                scale = null;
            }
            // Object-bounding-box mode, the gradient transform (applied only when the source
            // reports it dirty) and the cycle method are set on both kinds of axial paint.
            if (scale != null) {
                scale.setObjectBoundingBox(paint.isFlipped());
                if (paint.isDirty()) {
                    scale.setGradientTransform(MetricsConverter.convert(paint.getMatrix()));
                }
                scale.setCycleMethod(paint.getLevel());
                transform = scale;
            } else {
                transform = null;
            }
        } else if (TypeUtil.isInstance(operation, PathGradient.class)) {
            PathGradient rect = TypeUtil.cast(operation, PathGradient.class);
            MultiStopGradientPaint i;
            // A gradient path takes precedence; the point list is used only when no path is set.
            if (rect.getGradientPath() != null) {
                i = new MultiStopGradientPaint(ContentStreamConverter.convertPage(rect.getGradientPath()));
                transform = i;
            } else {
                i = new MultiStopGradientPaint(PointArrays.toPoints(rect.getPoints()));
                transform = i;
            }
            i.setStartPoint(PointArrays.toPoint(rect.getStartPoint()));
            i.setFocalPoint(PointArrays.toPoint(rect.getEndPoint()));
            i.setTransform(MetricsConverter.convert(rect.getMatrix()));
            i.setWrapMode(rect.getLevel());
            // StopListGradient is tested before RadialGradient, so an object of both types gets
            // the alpha stops, base color and colors rather than the radial color map.
            if (TypeUtil.isInstance(operation, StopListGradient.class)) {
                StopListGradient radial = TypeUtil.cast(operation, StopListGradient.class);
                i.setAlphaStops(BufferCopier.copyToBuffer(radial.getFillPattern()));
                i.setBaseColor(SegmentFactory.toSegment(radial.getTransform()));
                i.setColors(convertElements(radial.toStopArray()));
            } else if (TypeUtil.isInstance(operation, RadialGradient.class)) {
                RadialGradient point = TypeUtil.cast(operation, RadialGradient.class);
                i.setStops(convertMatrix(point.getColorMap()));
            }
        } else if (TypeUtil.isInstance(operation, ImageBrush.class)) {
            ImageBrush rawImage = TypeUtil.cast(operation, ImageBrush.class);
            // Image attributes go through getRefOf, so missing attributes reach the TextureBrush
            // as null instead of throwing.
            TextureBrush brush = new TextureBrush(PageRasterizer.rasterize(rawImage.getImage()),
                    ShapeFactory.createCanvasPath(rawImage.getDestRect()),
                    getRefOf(rawImage.getImageAttributes()));
            transform = brush;
            brush.multiplyTransform(MetricsConverter.convert(rawImage.getMatrix()));
            brush.setWrapMode(rawImage.getLevel());
        } else if (TypeUtil.isInstance(operation, StopBuffer.class)) {
            StopBuffer brush = TypeUtil.cast(operation, StopBuffer.class);
            transform = new SolidBrush(SegmentFactory.toSegment(brush.getStops()));
        } else {
            transform = null;
        }
        return transform;
    }

    // Encrypts with a fresh IV and prepends the 16 IV bytes to the result.
    public static byte[] encryptWithRandomIv(byte[] data, byte[] key) {
        // A new random IV is drawn for every call, so encrypting the same data twice gives
        // different output. The result is IV followed by ciphertext: 20 bytes of data pad to 32
        // encrypted bytes and give 48 in total, which decryptWithIv can split again. Empty data
        // gives just the 16 IV bytes.
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] encrypted = encryptAes(data, iv, key, true);
        byte[] result = new byte[encrypted.length + 16];
        System.arraycopy(iv, 0, result, 0, 16);
        System.arraycopy(encrypted, 0, result, 16, encrypted.length);
        return result;
    }

    /**
     * Null input gives null. Otherwise each color is converted one for one, keeping the array
     * length and order.
     */
    public static ArgbColor[] convertElements(Color2[] colors) {
        ArgbColor[] argbs;
        if (colors != null) {
            argbs = new ArgbColor[colors.length];
            for (int i = 0; i < colors.length; i++) {
                argbs[i] = SegmentFactory.toSegment(colors[i]);
            }
        } else {
            argbs = null;
        }
        return argbs;
    }

    // 2 is the Flate code of FilterType; every other code copies the bytes unchanged.
    public static EncodingFilter createFilter(int orientation) {
        // Each call creates a new transform, and the returned filter reuses that one instance for
        // every invocation.
        final ByteTransform filter;
        if (orientation != 0) {
            if (orientation != 2) {
                filter = new ByteArrayCopier();
            } else {
                filter = new DeflateFilter();
            }
        } else {
            filter = new ByteArrayCopier();
        }
        return filter::transform;
    }

    /**
     * Always throws InvalidOperationException, the same type as raise.
     */
    public static void raiseState(String message) {
        throw new InvalidOperationException(message);
    }

    /**
     * Always throws NotSupportedException with the given message.
     */
    public static void raiseError(String message) {
        throw new NotSupportedException(message);
    }

    /**
     * Same guards as aesCrypt: null or empty data returns an empty array, and a null IV becomes 16
     * zero bytes before decrypting through runAes.
     */
    public static byte[] decryptAes(byte[] data, byte[] iv, byte[] key, boolean padding) {
        if (data == null || data.length == 0) {
            return new byte[0];
        }
        if (iv == null) {
            iv = new byte[16];
        }
        return runAes(Cipher.DECRYPT_MODE, data, iv, key, padding);
    }

    /**
     * The offsets are copied into a new array, so the returned stops do not share the array
     * obtained from the gradient data. Colors and offsets are set separately and their lengths are
     * not compared.
     */
    public static ColorStops convertMatrix(GradientData data) {
        ColorStops stopCollection = new ColorStops();
        stopCollection.setColors(convertElements(data.getStops()));
        float[] offsets = new float[data.getOffsets().length];
        System.arraycopy(data.getOffsets(), 0, offsets, 0, data.getOffsets().length);
        stopCollection.setOffsets(offsets);
        return stopCollection;
    }

    /**
     * A separator ends the current piece, so consecutive or leading separators produce empty
     * pieces but a trailing one does not: "a,,b," gives ["a", "", "b"], and "" gives an empty
     * array.
     */
    public static String[] splitString(String text, char separator) {
        char[] chars = text.toCharArray();
        ArrayList<String> pieces = new ArrayList<>();
        String current = "";
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == separator) {
                pieces.add(current);
                current = "";
            } else {
                current += chars[i];
            }
        }
        // The reference comparison works because current is empty only while it holds the literal
        // "", which is interned; each append makes it non-empty.
        if (current != "") {
            pieces.add(current);
        }
        String[] result = new String[pieces.size()];
        for (int i = 0; i < pieces.size(); i++) {
            result[i] = pieces.get(i);
        }
        return result;
    }

    /**
     * Passes mode flag 1 to aesCrypt, which always encrypts.
     */
    public static byte[] encryptAes(byte[] data, byte[] iv, byte[] key, boolean padding) {
        return aesCrypt(data, iv, key, padding, 1);
    }

    /**
     * Despite its name, this throws ArgumentNullException with the given message.
     */
    public static void raiseSyntax(String message) {
        throw new ArgumentNullException(message);
    }

    // 19789 is 0x4D4D, the "MM" big-endian byte order mark.
    public static BinaryWriter2 createEncoder(OffsetStream stream, int orientation) {
        return orientation == 19789 ? new BinaryWriter(stream) : new BinaryWriter2(stream);
    }

    /**
     * Maps three subfilter names to handlers. Only the x509 variant also receives the certificate
     * text, and the two PKCS#7 variants differ only in the boolean, which is true for the detached
     * one. Any other name, including null, throws IllegalStateException naming the subfilter.
     */
    public static SecurityHandler createSigner(String subFilter, String digest, String data) {
        if ("adbe.x509.rsa_sha1".equals(subFilter)) {
            return new X509RsaSha1Info(digest, data);
        }
        if ("adbe.pkcs7.sha1".equals(subFilter)) {
            return new Pkcs7Signature(digest, false);
        }
        if (!"adbe.pkcs7.detached".equals(subFilter)) {
            throw new IllegalStateException(StringUtil.format("Signature type '{0}' is not supported.", subFilter));
        }
        return new Pkcs7Signature(digest, true);
    }

    public static String substringAfterChar(String text, char separator) {
        return StringUtil.substringAfter(text, separator);
    }

    // Rank 3 and 4 are the path and rectangle the area starts from. The others combine a path,
    // rectangle or nested area with the region: 0-2 union, 5-7 xor, 8-10 intersect, 14-16
    // exclude, 17-19 complement; 11 empties it, 12 makes it infinite and 13 transforms it.
    public static ImageWarp parseContentStream(Area2 area) {
        // A null area returns null. An empty shape list, or a first shape of any rank other than 3
        // or 4, starts from a default ImageWarp.
        ImageWarp warp = null;
        if (area != null) {
            IndexedValue[] shapes = area.getShapes();
            if (shapes.length > 0) {
                if (shapes[0].getRank() == 3) {
                    Path path = (Path) shapes[0].getValue();
                    warp = new ImageWarp(ContentStreamConverter.convertPage(path));
                } else if (shapes[0].getRank() == 4) {
                    warp = new ImageWarp(ShapeFactory.createCanvasPath(areaRect(shapes[0])));
                }
            }
            if (warp == null) {
                warp = new ImageWarp();
            }
            // The loop starts at 1 because the first shape only seeds the region; ranks 3 and 4
            // after it are ignored, as is any rank above 19.
            for (int i = 1; i < shapes.length; i++) {
                IndexedValue shape = shapes[i];
                switch (shape.getRank()) {
                    case 0:
                    case 6:
                    case 8:
                    case 14:
                    case 17:
                        Path path = (Path) shape.getValue();
                        combine(warp, new ImageWarp(ContentStreamConverter.convertPage(path)), shape.getRank());
                        break;
                    case 1:
                    case 7:
                    case 9:
                    case 15:
                    case 18:
                        combine(warp, new ImageWarp(ShapeFactory.createCanvasPath(areaRect(shape))), shape.getRank());
                        break;
                    case 2:
                    case 5:
                    case 10:
                    case 16:
                    case 19:
                        Area2 subArea = (Area2) shape.getValue();
                        // Nested areas are converted recursively before being combined, so nesting
                        // depth is limited only by the call stack.
                        combine(warp, parseContentStream(subArea), shape.getRank());
                        break;
                    case 3:
                        break;
                    case 4:
                        break;
                    case 11:
                        warp.setIdentity();
                        break;
                    case 12:
                        warp.setEmpty();
                        break;
                    case 13:
                        // Rank 13 replaces the warp object itself: the current outline is
                        // transformed by the given bounds and a new region is built from it.
                        Bounds bounds = (Bounds) shape.getValue();
                        GlyphPath outline = GlyphPath.fromShape(warp.getPathData());
                        outline.transform(MetricsConverter.convert(bounds));
                        warp = new ImageWarp(outline);
                }
            }
        }
        return warp;
    }

    /**
     * Uses the FloatRectangle from lib.common.geometry, not the imported graphics type, and passes
     * through whatever TypeUtil.castOrNull returns for the shape's value.
     */
    private static lib.common.geometry.FloatRectangle areaRect(IndexedValue shape) {
        return TypeUtil.castOrNull(shape.getValue(), lib.common.geometry.FloatRectangle.class);
    }

    /**
     * Chooses the operation by rank range: 0-2 union, 3-7 concatenate, 8-10 intersect, 11-16
     * subtract and anything higher prepend. For example, rank 9 intersects, rank 5 concatenates
     * and rank 18 prepends. Ranks 11 to 13 never reach here, because parseContentStream handles
     * them itself.
     */
    private static void combine(ImageWarp warp, ImageWarp other, int rank) {
        if (rank <= 2) {
            warp.union(other);
        } else if (rank <= 7) {
            warp.concatenate(other);
        } else if (rank <= 10) {
            warp.intersect(other);
        } else if (rank <= 16) {
            warp.subtract(other);
        } else {
            warp.prepend(other);
        }
    }
}
