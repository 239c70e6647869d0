package app.crypto.rsa;

import app.arrays.dynamic.ArrayUtils2;
import app.arrays.dynamic.BitConverter;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.Int64Text;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.UnsignedBytes;
import app.crypto.cipher.CryptoFactory;
import encoding.charset.CodePage;
import app.exceptions.ArgumentNullException;
import app.exceptions.FormatException;
import app.core.base.lib.system.runtime.globalization.CultureInfo;

/**
 * Assists conversion between DER encoded types and native representations.
 */
public class Asn1Converter {

    /**
     * Converts a specified Object identifier to a ASN.1 object.
     * 
     * @param oid The object identifier to be encoded.
     * @return The ASN.1 structure representing the object identifier.
     */
    public static Asn1Object fromOid(String oid) {
        if (oid == null) {
            throw new ArgumentNullException("oid");
        }
        return new Asn1Object(CryptoFactory.encodeOid(oid));
    }

    /**
     * Gets a specified integer ASN.1 object to a 32-bit signed integer value.
     * 
     * @param asn1 The ASN.1 object to be converted to an integer.
     * @return The integer representing the ASN.1 object.
     */
    public static int toInt(Asn1Object asn1) {
        if (asn1 == null) {
            throw new ArgumentNullException("asn1");
        }
        // 2 is the ASN.1 INTEGER tag
        if (asn1.getTag() != 2) {
            throw new FormatException("Only integer can be converted");
        }
        int value = 0;
        for (int i = 0; i < asn1.getContent().length; i++) {
            value = (value << 8) + (asn1.getContent()[i] & 0xFF);
        }
        return value;
    }

    /**
     * Converts a specified 32-bit signed integer to a ASN.1 object.
     * 
     * @param value The integer to be converted.
     * @return The ASN.1 structure representing the integer.
     */
    public static Asn1Object fromInt(int value) {
        byte[] r = BitConverter.toInt32(value);
        ArrayUtils2.reverseBytes(r);
        int i;
        for (i = 0; i < r.length; i++) {
            if (r[i] != 0) {
                break;
            }
        }
        Asn1Object asn1 = new Asn1Object((byte) 2);
        if (i != 0) {
            if (i != 4) {
                byte[] tmp = new byte[4 - i];
                System.arraycopy(r, i, tmp, 0, tmp.length);
                asn1.setContent(tmp);
            } else {
                asn1.setContent(new byte[1]);
            }
        } else {
            asn1.setContent(r);
        }
        return asn1;
    }

    /**
     * Gets the ASN.1 object converted into a date and time.
     * 
     * @param asn1 The ASN.1 object to be converted to a time.
     * @return A date and time representing the ASN.1 object.
     */
    public static DateTime toDateTime(Asn1Object asn1) {
        if (asn1 == null) {
            throw new ArgumentNullException("time");
        }
        String time = CodePage.getASCII().decodeBytes(asn1.getContent());

        String format = null;

        switch (time.length()) {
        case 11:
            format = "yyMMddHHmmZ";
            break;
        case 13:
            format = "yyyyMMddHHmmssZ";
            time = new StringBuilder(
                    Converter.toInt16FromString(time.substring(0, 2), CultureInfo.getInvariant()) >= 50
                            ? "19"
                            : "20").append(time).toString();
            break;
        case 15:
            format = "yyyyMMddHHmmssZ";
            break;
        case 17:
            String crtY = Converter.toInt16FromString(time.substring(0, 2), CultureInfo.getInvariant()) < 50
                    ? "20"
                    : "19";
            char zOffs = time.charAt(12) == '+' ? (char) 0x2D : (char) 0x2B;
            time = SystemStrings.formatString("{0}{1}{2}{3}{4}:{5}{6}", crtY, time.substring(0, 12), zOffs,
                    time.charAt(13), time.charAt(14), time.charAt(15), time.charAt(16));
            format = "yyyyMMddHHmmsszzz";
            break;
        }

        return DateTime.parseExact(time, format, CultureInfo.getInvariant(), 16);
    }

    /**
     * Gets the ASN.1 object converted into an OID string
     * representation.
     * 
     * @param asn1 The ASN.1 object to be converted.
     * @return A OID string representing the ASN.1 object.
     */
    public static String toOidString(Asn1Object asn1) {
        if (asn1 == null) {
            throw new ArgumentNullException("asn1");
        }
        byte[] enc = asn1.getContent();
        StringBuilder oid = new StringBuilder();
        long eval = 0;
        byte first = (byte) ((enc[0] & 0xFF) / 40);
        byte second = (byte) ((enc[0] & 0xFF) % 40);
        if ((first & 0xFF) > 2) {
            second += (byte) (((first & 0xFF) - 2) * 40);
            first = 2;
        }
        oid.append(UnsignedBytes.format(first, CultureInfo.getInvariant()));
        oid.append(".");
        oid.append(UnsignedBytes.format(second, CultureInfo.getInvariant()));
        for (byte i = 1; (i & 0xFF) < enc.length; i++) {
            eval <<= 7;
            eval |= (byte) ((enc[i]) & 0xFF & 0x7F);
            if (((enc[i]) & 0xFF & 0x80) != 0x80) {
                oid.append(".");
                oid.append(Int64Text.format(eval, CultureInfo.getInvariant()));
                eval = 0;
            }
        }
        return oid.toString();
    }
}
