package app.geometry.core;

import app.io.streams.AsyncStream;
import io.IOException2;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

/**
 * Small helpers on bytes, streams and strings.
 */
public final class ByteUtils
{
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private ByteUtils()
    {
    }

    /**
     * The whole content of the stream, from its start, whatever its current position.
     */
    public static byte[] readAll(AsyncStream stream)
    {
        stream.setPosition(0);
        final int length = (int) (stream.getLength());
        return readBytesAt(stream, length);
    }

    /**
     * Up to count bytes from the stream's current position; fewer when the stream ends first.
     */
    public static byte[] readBytesAt(AsyncStream stream, int count)
    {
        final byte[] buffer = new byte[count];
        int done = 0;
        while (done < count)
        {
            final int n = stream.read(buffer, done, count - done);
            if (n <= 0)
            {
                break;
            }
            done += n;
        }
        if (done == count)
        {
            return buffer;
        }
        final byte[] result = new byte[done];
        System.arraycopy(buffer, 0, result, 0, done);
        return result;
    }

    /**
     * The encoded image that stands in for one that cannot be read: a single white pixel, as PNG.
     */
    public static byte[] loadNoImageBytes()
    {
        final BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0xFFFFFF);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            ImageIO.write(image, "png", out);
        }
        catch (IOException e)
        {
            throw new IOException2(e.getMessage(), e);
        }
        return out.toByteArray();
    }

    public static byte[] readBytesFromPath(String path)
    {
        try
        {
            return Files.readAllBytes(Paths.get(path));
        }
        catch (IOException ex)
        {
            throw new IOException2(ex.getMessage(), ex);
        }
    }

    /** The bytes as upper-case hexadecimal digits, two a byte. */
    public static String toHex(byte[] bytes)
    {
        final char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++)
        {
            chars[2 * i] = HEX_DIGITS[(bytes[i] >> 4) & 0xF];
            chars[2 * i + 1] = HEX_DIGITS[bytes[i] & 0xF];
        }
        return new String(chars);
    }

    /** The eight bits of the byte, the lowest first. */
    public static boolean[] toBits(byte value)
    {
        final boolean[] bits = new boolean[8];
        for (int i = 0; i < 8; i++)
        {
            bits[i] = ((value >> i) & 1) != 0;
        }
        return bits;
    }

    /** Stores the value as four little-endian bytes from offset on. */
    public static void putInt(int value, byte[] bytes, int offset)
    {
        bytes[offset] = (byte) value;
        bytes[offset + 1] = (byte) (value >> 8);
        bytes[offset + 2] = (byte) (value >> 16);
        bytes[offset + 3] = (byte) (value >> 24);
    }

    /** The smallest multiple of alignment that is not below value. */
    public static int alignUp(double value, int alignment)
    {
        return (int) Math.ceil(value / alignment) * alignment;
    }

    public static int roundToInt(double value)
    {
        return (int) Math.round(value);
    }

    public static boolean isOdd(long value)
    {
        return (value & 1) != 0;
    }

    public static boolean isAscii(String text)
    {
        for (int i = 0; i < text.length(); i++)
        {
            if (text.charAt(i) > 0x7F)
            {
                return false;
            }
        }
        return true;
    }

    public static boolean containsText(String text, String part, boolean ignoreCase)
    {
        if (ignoreCase)
        {
            return text.toLowerCase().contains(part.toLowerCase());
        }
        return text.contains(part);
    }

    public static boolean sameText(String left, String right)
    {
        return left == null ? right == null : left.equalsIgnoreCase(right);
    }

    public static boolean isNonEmpty(String text)
    {
        return text != null && !text.isEmpty();
    }
}
