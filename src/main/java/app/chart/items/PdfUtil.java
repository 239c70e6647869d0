package app.chart.items;

import app.forms.widget.PdfPage;
import app.number.value.PdfDictionary;
import app.number.value.PdfString2;
import app.pdf.core.document.signatures.SignatureInfo;
import app.pdf.core.internal.codec.BigEndianDecoder;
import app.pdf.core.internal.codec.BigEndianEncoder;
import app.pdf.core.internal.codec.Decoder;
import app.pdf.core.internal.codec.Encoder;
import app.pdf.core.internal.fills.BlendedLinearGradientFill;
import app.pdf.core.internal.fills.BlendedPathGradientFill;
import app.pdf.core.internal.fills.ExtendedPathGradientFill;
import app.pdf.core.internal.fills.GradientFill;
import app.pdf.core.internal.fills.HatchFill;
import app.pdf.core.internal.fills.LinearGradientFill;
import app.pdf.core.internal.fills.PathGradientFill;
import app.pdf.core.internal.fills.SolidFill;
import app.pdf.core.internal.fills.TextureFill;
import belvivia.core.impl.internal.filters.Filter;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Area2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Bounds;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Color2;
import app.pdf.core.internal.geometry.FloatRectangle;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.GradientData;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.LinkConnector;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Path;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.ScaledOperation;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.TabbedStringFormat;
import app.pdf.core.internal.plain.PlainFilter;
import app.pdf.core.internal.predictor.PredictorFilter;
import app.pdf.core.internal.render.core.brushes.ColorBlend;
import app.pdf.core.internal.render.core.brushes.HatchBrush;
import app.graphics.brush.LinearGradientBrush;
import app.pdf.core.internal.render.core.brushes.PathGradientBrush;
import app.pdf.core.internal.render.core.convert.BlendConverter;
import app.pdf.core.internal.render.core.convert.ColorConverter;
import app.pdf.core.internal.render.core.convert.ImageConverter;
import app.pdf.core.internal.render.core.convert.MatrixConverter;
import app.pdf.core.internal.render.core.convert.PathConverter;
import app.graphics.metrics.PointArrays;
import app.pdf.core.internal.render.core.convert.RectangleConverter;
import app.pdf.core.internal.render.core.drawing.Brush;
import app.pdf.core.internal.render.core.drawing.Color;
import app.pdf.core.internal.render.core.drawing.RectangleF;
import app.pdf.core.internal.render.core.drawing.Region;
import app.graphics.geometry.SolidBrush;
import app.graphics.geometry.StringFormat;
import app.graphics.geometry.TextureBrush;
import app.pdf.core.internal.render.core.errors.FormattingException;
import app.exceptions.InvalidOperationException;
import app.exceptions.NotSupportedException;
import app.pdf.core.internal.render.core.errors.SecurityViolationException;
import app.pdf.core.internal.render.core.errors.SyntaxException;
import app.pdf.core.internal.render.core.imaging.ImageAttributes;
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
import app.pdf.core.internal.system.lang.io.Stream;
import app.crypto.tripledes.BlockCipher;
import app.pdf.core.internal.system.lang.security.crypto.ByteAccumulator;
import app.crypto.tripledes.CryptoTransform;
import app.pdf.core.internal.system.lang.security.crypto.HeaderInfo;
import app.pdf.core.internal.system.lang.security.crypto.TripleDesCipher;
import app.array.text.CodePageEncoding;
import app.array.text.UTF8Encoding;
import app.collect.ObjectUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Objects;

public class PdfUtil {
    public static void raise(String message) {
        throw new InvalidOperationException(message);
    }

    public static void raiseFormat(String message) {
        throw new FormattingException(message);
    }

    public static int indexOfChar(String text, char target) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == target) {
                return i;
            }
        }
        return -1;
    }

    public static String concatObjects(Object... parts) {
        int length = parts.length;
        String result = "";
        for (int i = 0; i < length; i++) {
            result += parts[i].toString();
        }
        return result;
    }

    public static byte[] aesCrypt(byte[] data, byte[] iv, byte[] key, boolean padding, int modeFlag) {
        if (data == null || data.length == 0) {
            return new byte[0];
        }
        TripleDesCipher cipher = new TripleDesCipher();
        cipher.setMode(1);
        cipher.setKeySize(128);
        if (!padding) {
            cipher.setPadding(1);
        }
        if (iv == null) {
            iv = new byte[16];
        }
        final CryptoTransform transform = cipher.createEncryptor(key, iv);
        ByteArrayStream output = new ByteArrayStream();
        HeaderInfo crypto = new HeaderInfo(output, transform, 1);
        crypto.write(data, 0, data.length);
        crypto.flushFinalBlock();
        byte[] bytes = output.toArray();
        output.close();
        crypto.close();
        return bytes;
    }

    public static String concatStrings(String... parts) {
        int length = parts.length;
        String result = "";
        for (int i = 0; i < length; i++) {
            result = result + parts[i];
        }
        return result;
    }

    public static StringFormat buildWidget(TabbedStringFormat format) {
        StringFormat result;
        if (format != null) {
            result = new StringFormat(format.getFlags());
            result.setPadding(format.getPadding());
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

    public static int indexOfWithOption(String text, String search, short option) {
        return StringUtil.indexOfWithOption(text, search, (short) 4);
    }

    public static String substringLength(String text, int start, int length) {
        return text.substring(start, length + start);
    }

    public static int indexOfFrom(String text, String search, int from) {
        return text.indexOf(search, from);
    }

    public static boolean applyPaint(ChunkHandler block, double[] xs, double[] ys, boolean first, GrowableList list, PdfPage context) {
        return block.draw(xs, ys, first, list, context);
    }

    public static String substringBeforeChar(String text, char separator) {
        return StringUtil.substringBefore(text, separator);
    }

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
                throw new IoException("exception", e);
            }
        }
    }

    public static ImageAttributes getRefOf(LinkConnector connector) {
        return connector != null ? connector.joiner : null;
    }

    // Encrypts and returns the result as URL-safe Base64 without trailing '=' padding.
    public static String encryptBase64Url(byte[] data, String key) {
        byte[] keyBytes = new UTF8Encoding().getBytes(key);
        BlockCipher cipher = new ByteAccumulator(keyBytes);
        try {
            return StringUtil.substringAfter(StringUtil.replace(StringUtil.replace(NumberParser.toBase64(cipher.transform(data)), "+", "-"), "/", "_"), '=');
        } finally {
            cipher.dispose();
        }
    }

    public static SignatureInfo createSignature(PdfDictionary dictionary) {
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
            try {
                return createSigner(subFilter, contentText, certText);
            } catch (Exception e) {
                return createSigner(subFilter, contentValue, certText);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static String charsToString(char[] chars) {
        return new String(chars);
    }

    // The first 16 bytes of the input are the IV, the rest is the encrypted data.
    public static byte[] decryptWithIv(byte[] data, byte[] key, boolean padding) {
        int length = data.length - 16;
        byte[] encryptedData = new byte[length];
        ArrayUtils2.copyArray(data, 16, encryptedData, 0, length);
        byte[] iv = new byte[16];
        ArrayUtils2.copyArray(data, 0, iv, 0, 16);
        return decryptAes(encryptedData, iv, key, true);
    }

    // 19789 is 0x4D4D, the "MM" big-endian byte order mark.
    public static Decoder createDecoder(OffsetStream stream, int orientation) {
        return orientation == 19789 ? new BigEndianDecoder(stream) : new Decoder(stream);
    }

    public static String encryptWithKeyString(String text, String key) {
        CodePageEncoding encoding = new UTF8Encoding();
        byte[] keyBytes = encoding.getBytes(key);
        byte[] dataBytes = encoding.getBytes(StringUtil.normalizeBase64(text));
        BlockCipher cipher = new ByteAccumulator(keyBytes);
        try {
            return StringUtil.substringAfter(StringUtil.replace(StringUtil.replace(NumberParser.toBase64(cipher.transform(dataBytes)), "+", "-"), "/", "_"), '=');
        } finally {
            cipher.dispose();
        }
    }

    public static void raiseSecurity(String name, String message) {
        throw new SecurityViolationException(name, message);
    }

    public static FloatRectangle unionRect(FloatRectangle rect1, FloatRectangle rect2) {
        float x = Maths.minFloat(rect1.getX(), rect2.getX());
        float y = Maths.minFloat(rect1.getY(), rect2.getY());
        float width = Maths.maxFloat(rect1.getRight(), rect2.getRight()) - x;
        float height = Maths.maxFloat(rect1.getBottom(), rect2.getBottom()) - y;
        return new FloatRectangle(x, y, width, height);
    }

    public static String repeatChar(char c, int count) {
        String result = "";
        for (int i = 0; i < count; i++) {
            result += c;
        }
        return result;
    }

    public static Brush createAnnotation(ScaledOperation operation) {
        boolean bl = TypeUtil.isInstance(operation, HatchFill.class);
        Brush transform;
        if (bl) {
            HatchFill draw = TypeUtil.cast(operation, HatchFill.class);
            transform = new HatchBrush(draw.getOffset(), ColorConverter.toSegment(draw.getOuterStops()), ColorConverter.toSegment(draw.getInnerStops()));
        } else if (TypeUtil.isInstance(operation, GradientFill.class)) {
            GradientFill paint = TypeUtil.cast(operation, GradientFill.class);
            LinearGradientBrush scale;
            if (TypeUtil.isInstance(operation, LinearGradientFill.class)) {
                LinearGradientFill multiplyMatrix = TypeUtil.cast(operation, LinearGradientFill.class);
                RectangleF webColor = RectangleConverter.createCanvasPath(multiplyMatrix.getBounds());
                if (webColor.getWidth() == 0.0F) {
                    webColor.setWidth(1.0F);
                }
                if (webColor.getHeight() == 0.0F) {
                    webColor.setHeight(1.0F);
                }
                scale = new LinearGradientBrush(webColor, ColorConverter.toSegment(multiplyMatrix.getStartTransform()), ColorConverter.toSegment(multiplyMatrix.getEndTransform()), multiplyMatrix.getAngle(), multiplyMatrix.isRepeating());
                scale.setBlend(BlendConverter.toCopy(multiplyMatrix.getPaint()));
            } else if (TypeUtil.isInstance(operation, BlendedLinearGradientFill.class)) {
                BlendedLinearGradientFill path = TypeUtil.cast(operation, BlendedLinearGradientFill.class);
                scale = new LinearGradientBrush(RectangleConverter.createCanvasPath(path.getBounds()), Color.systemText(), Color.systemText(), path.getAngle(), path.isRepeating());
                scale.setColorBlend(convertMatrix(path.getColorMap()));
            } else {
                scale = null;
            }
            if (scale != null) {
                scale.setFlipped(paint.isFlipped());
                if (paint.isObjectBoundingBox()) {
                    scale.setObjectBoundingBox(MatrixConverter.convert(paint.getBounds()));
                }
                scale.setTransform(paint.getTransform());
                transform = scale;
            } else {
                transform = null;
            }
        } else if (TypeUtil.isInstance(operation, PathGradientFill.class)) {
            PathGradientFill rect = TypeUtil.cast(operation, PathGradientFill.class);
            PathGradientBrush i;
            if (rect.getGradientPath() != null) {
                i = new PathGradientBrush(PathConverter.convertPage(rect.getGradientPath()));
                transform = i;
            } else {
                i = new PathGradientBrush(PointArrays.toPoints(rect.getPoints()));
                transform = i;
            }
            i.setStartPoint(PointArrays.toPoint(rect.getStartPoint()));
            i.setEndPoint(PointArrays.toPoint(rect.getEndPoint()));
            i.setBounds(MatrixConverter.convert(rect.getBounds()));
            i.setSpread(rect.getSpread());
            if (TypeUtil.isInstance(operation, ExtendedPathGradientFill.class)) {
                ExtendedPathGradientFill radial = TypeUtil.cast(operation, ExtendedPathGradientFill.class);
                i.setFillPattern(BlendConverter.toCopy(radial.getFillPattern()));
                i.setTransform(ColorConverter.toSegment(radial.getTransform()));
                i.setColors(convertElements(radial.getStops()));
            } else if (TypeUtil.isInstance(operation, BlendedPathGradientFill.class)) {
                BlendedPathGradientFill point = TypeUtil.cast(operation, BlendedPathGradientFill.class);
                i.setStops(convertMatrix(point.getColorMap()));
            }
        } else if (TypeUtil.isInstance(operation, TextureFill.class)) {
            TextureFill rawImage = TypeUtil.cast(operation, TextureFill.class);
            TextureBrush brush = new TextureBrush(ImageConverter.convertImage(rawImage.getImage()),
                    RectangleConverter.createCanvasPath(rawImage.getDestRect()),
                    getRefOf(rawImage.getImageAttributes()));
            transform = brush;
            brush.multiplyTransform(MatrixConverter.convert(rawImage.getBounds()));
            brush.setWrapMode(rawImage.getWrapMode());
        } else if (TypeUtil.isInstance(operation, SolidFill.class)) {
            SolidFill brush = TypeUtil.cast(operation, SolidFill.class);
            transform = new SolidBrush(ColorConverter.toSegment(brush.getStops()));
        } else {
            transform = null;
        }
        return transform;
    }

    // Encrypts with a fresh IV and prepends the 16 IV bytes to the result.
    public static byte[] encryptWithRandomIv(byte[] data, byte[] key) {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] encrypted = encryptAes(data, iv, key, true);
        byte[] result = new byte[encrypted.length + 16];
        System.arraycopy(iv, 0, result, 0, 16);
        System.arraycopy(encrypted, 0, result, 16, encrypted.length);
        return result;
    }

    public static Color[] convertElements(Color2[] colors) {
        Color[] argbs;
        if (colors != null) {
            argbs = new Color[colors.length];
            for (int i = 0; i < colors.length; i++) {
                argbs[i] = ColorConverter.toSegment(colors[i]);
            }
        } else {
            argbs = null;
        }
        return argbs;
    }

    public static Filter createFilter(int orientation) {
        if (orientation != 0) {
            if (orientation != 2) {
                return new PlainFilter();
            }
            return new PredictorFilter();
        }
        return new PlainFilter();
    }

    public static void raiseError(String message) {
        throw new NotSupportedException(message);
    }

    public static byte[] decryptAes(byte[] data, byte[] iv, byte[] key, boolean padding) {
        if (data == null || data.length == 0) {
            return new byte[0];
        }
        TripleDesCipher cipher = new TripleDesCipher();
        cipher.setMode(1);
        cipher.setKeySize(128);
        if (!padding) {
            cipher.setPadding(1);
        }
        if (iv == null) {
            iv = new byte[16];
        }
        final CryptoTransform transform = cipher.createDecryptor(key, iv);
        Stream stream = new ByteArrayStream(data);
        HeaderInfo crypto = new HeaderInfo(stream, transform, 0);
        byte[] output = new byte[data.length];
        int readed = crypto.read(output, 0, data.length);
        byte[] result = new byte[readed];
        ArrayUtils2.copyArray(output, 0, result, 0, readed);
        stream.close();
        crypto.close();
        return result;
    }

    public static ColorBlend convertMatrix(GradientData data) {
        ColorBlend stopCollection = new ColorBlend();
        stopCollection.setColors(convertElements(data.getStops()));
        float[] offsets = new float[data.getOffsets().length];
        System.arraycopy(data.getOffsets(), 0, offsets, 0, data.getOffsets().length);
        stopCollection.setOffsets(offsets);
        return stopCollection;
    }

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
        if (current != "") {
            pieces.add(current);
        }
        String[] result = new String[pieces.size()];
        for (int i = 0; i < pieces.size(); i++) {
            result[i] = pieces.get(i);
        }
        return result;
    }

    public static byte[] encryptAes(byte[] data, byte[] iv, byte[] key, boolean padding) {
        return aesCrypt(data, iv, key, padding, 1);
    }

    public static void raiseSyntax(String message) {
        throw new SyntaxException(message);
    }

    // 19789 is 0x4D4D, the "MM" big-endian byte order mark.
    public static Encoder createEncoder(OffsetStream stream, int orientation) {
        return orientation == 19789 ? new BigEndianEncoder(stream) : new Encoder(stream);
    }

    public static SignatureInfo createSigner(String subFilter, String digest, String data) {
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

    public static Region parseContentStream(Area2 area) {
        Region warp = null;
        if (area != null) {
            IndexedValue[] shapes = area.getShapes();
            if (shapes.length > 0) {
                if (shapes[0].getRank() == 3) {
                    Path path = (Path) shapes[0].getValue();
                    warp = new Region(PathConverter.convertPage(path));
                } else if (shapes[0].getRank() == 4) {
                    FloatRectangle rect = TypeUtil.castOrNull(shapes[0].getValue(), FloatRectangle.class);
                    warp = new Region(RectangleConverter.createCanvasPath(rect));
                }
            }
            if (warp == null) {
                warp = new Region();
            }
            for (int i = 1; i < shapes.length; i++) {
                IndexedValue shape = shapes[i];
                switch (shape.getRank()) {
                    case 0:
                        Path path = (Path) shape.getValue();
                        warp.addPath(PathConverter.convertPage(path));
                        break;
                    case 1:
                        FloatRectangle rect = TypeUtil.castOrNull(shape.getValue(), FloatRectangle.class);
                        warp.addRect(RectangleConverter.createCanvasPath(rect));
                        break;
                    case 2:
                        Area2 subArea = (Area2) shape.getValue();
                        warp.applyWarp(parseContentStream(subArea));
                        break;
                    case 3:
                        break;
                    case 4:
                        break;
                    case 5:
                        subArea = (Area2) shape.getValue();
                        warp.addNested(parseContentStream(subArea));
                        break;
                    case 6:
                        Path path2 = (Path) shape.getValue();
                        warp.setPath(PathConverter.convertPage(path2));
                        break;
                    case 7:
                        rect = TypeUtil.castOrNull(shape.getValue(), FloatRectangle.class);
                        warp.setRect(RectangleConverter.createCanvasPath(rect));
                        break;
                    case 8:
                        path2 = (Path) shape.getValue();
                        warp.setClipPath(PathConverter.convertPage(path2));
                        break;
                    case 9:
                        rect = TypeUtil.castOrNull(shape.getValue(), FloatRectangle.class);
                        warp.setClipRect(RectangleConverter.createCanvasPath(rect));
                        break;
                    case 10:
                        subArea = (Area2) shape.getValue();
                        warp.setNested(parseContentStream(subArea));
                        break;
                    case 11:
                        warp.closePath();
                        break;
                    case 12:
                        warp.fillPath();
                        break;
                    case 13:
                        Bounds bounds = (Bounds) shape.getValue();
                        warp.setBounds(MatrixConverter.convert(bounds));
                        break;
                    case 14:
                        path2 = (Path) shape.getValue();
                        warp.strokePath(PathConverter.convertPage(path2));
                        break;
                    case 15:
                        rect = TypeUtil.castOrNull(shape.getValue(), FloatRectangle.class);
                        warp.strokeRect(RectangleConverter.createCanvasPath(rect));
                        break;
                    case 16:
                        subArea = (Area2) shape.getValue();
                        warp.setStrokeNested(parseContentStream(subArea));
                        break;
                    case 17:
                        path2 = (Path) shape.getValue();
                        warp.strokePathTo(PathConverter.convertPage(path2));
                        break;
                    case 18:
                        rect = TypeUtil.castOrNull(shape.getValue(), FloatRectangle.class);
                        warp.strokeRectAt(RectangleConverter.createCanvasPath(rect));
                        break;
                    case 19:
                        subArea = (Area2) shape.getValue();
                        warp.applyNested(parseContentStream(subArea));
                }
            }
        }
        return warp;
    }
}
