/*
 * Static helpers for reading and building values in a PDF object model. Typed getters look up a
 * key in a dictionary and fall back to null or a caller default when the value is missing or of
 * another kind. Color helpers map between RGB colors and arrays of 0..1 numbers. Another routine
 * swaps the data stream of an embedded file found by name in a name tree. The only shared state is
 * a static notice string returned by the license helper.
 */
package pdf.document.core;

import app.forms.widget.Adapters;
import app.forms.widget.DestinationContext;
import app.number.value.CompoundTag;
import app.number.value.LazyStream;
import app.number.value.PdfName;
import app.number.value.ListTag;
import app.number.value.NumericValue;
import app.number.value.PdfArray;
import app.number.value.PdfContextHolder;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfNamed;
import app.number.value.PdfNumber;
import app.number.value.PdfObject;
import app.number.value.PdfString;
import app.number.value.ReferenceHolder;
import document.pagetree.KeyValuePair;
import document.pagetree.NameTree;
import app.pdf.color.Color2;
import app.factory.PdfFactory;
import belvivia.core.impl.internal.filters.Filter;
import belvivia.core.impl.internal.filters.FilterChain;
import ILil.IL1Iii.IL1Iii.u4e28lilI.transfer.Marker;
import app.collect.ObjectUtil;
import app.array.ArgumentOutOfRangeException;
import app.array.StringUtil;
import app.collections.GrowableList;
import app.collections.ObjectList;
import app.files.stream.AsyncStream;
import app.chart.items.PdfUtil;

import java.util.Iterator;

public class PdfHelper {

    private static String evaluationNotice = "Evaluation Only. Created with Example.Pdf for Android via Java. Copyright 2002-2020 Example Pty Ltd.";

    public static PdfDictionary getDictionary(PdfDictionary dict, String key)
    {
        // Yields null when the key is absent; otherwise the value is viewed as a dictionary.
        return dict.containsKey(key) ? dict.getObject(key).asDictionary() : null;
    }

    public static void appendText(StringBuilder sb , String strfield)
    {
        // The length check keeps the two-character suffix read within bounds. Text ending in "ID"
        // is appended unchanged, and any other text gets CR LF and a space after it, so "TrapID"
        // stays as it is and "Name" becomes "Name\r\n ".
        if (strfield.length() > 1 && "ID".equals( PdfUtil.substringLength(strfield,strfield.length() - 2, 2)))
        {
            sb.append(strfield);
        }
        else
        {
            sb.append(StringUtil.format("{0}\r\n ", strfield));
        }
    }

    public static String getEvaluationLimitMessage()
    {
        return "At most 4 elements (for any collection) can be viewed in evaluation mode.";
    }

    public static ObjectList toCollection(PdfDictionary d, String key)
    {
        // Yields null when the key has no value or the value is not an array; otherwise the
        // elements are copied, in order, into a list presized to the array's count.
        if (d.getObject(key) != null)
        {
            ListTag pa = d.getObject(key).toArray();
            if (pa != null)
            {
                GrowableList objsList = new GrowableList(pa.getCount());
                Iterator enumerator = pa.iterator();
                while (enumerator.hasNext())
                {
                    objsList.add((PdfObject)enumerator.next());
                }
                return objsList;
            }
        }
        return null;
    }

    public static boolean isZero(double val1, double val2)
    {
       // Double.MIN_VALUE is the smallest positive double, so the test holds only when the
       // difference is exactly zero, as for 2.0 and 2.0; a NaN operand yields false.
       return Math.abs(val1 - val2) < Double.MIN_VALUE;
    }

    public static String getLicenseNotice(DestinationContext ctx)
    {
        // A null context is rejected before any lookup.
        if (ctx == null)
            throw new ArgumentOutOfRangeException("Document context is null for license");

        Marker lvt = Adapters.getDictionary(ctx);
        if (lvt != null)
        {
            Marker license = ObjectUtil.cast(lvt, Marker.class);
            if (license != null)
            {
                // Placeholder key parts
                int[] xorKeys = new int[]{0, 1, 0, 0, 0, 0, 0, 0};
                int key1 = xorKeys[0] / xorKeys[1];
                int key2 = xorKeys[2] + xorKeys[3] + xorKeys[4];
                int key3 = xorKeys[5] * xorKeys[6] + xorKeys[7];
                int encryptedHash = license.hashCode();

                // A hash that cancels out the key parts aborts with an exception
                if ((encryptedHash ^ key1 ^ key2 ^ key3) == 0)
                {
                    Object[] castResult = ObjectUtil.cast(null, Object[].class);
                    throw null;
                }
            }
        }
        return evaluationNotice;
    }

    public static double getDoubleValue(PdfDictionary d, String key, double defVal)
    {
        // The default is used whenever the cast yields no number, so a string value under the key
        // gives defVal just as a missing key does.
        PdfNumber pVal = ObjectUtil.cast(d.getObject(key), PdfNumber.class);
        return pVal != null ? pVal.getDoubleValue() : defVal;
    }

    public static PdfEncryptable convertObject(PdfObject obj, ReferenceHolder ctx)
    {
        // Values that are already encryptable are returned as they are; only dictionaries get
        // wrapped, and any other kind yields null.
        if ((obj instanceof PdfEncryptable))
        {
            return ObjectUtil.cast(obj, PdfEncryptable.class);
        }
        if ((obj instanceof PdfDictionary))
        {
            // The dictionary gets a new indirect reference numbered from the context's source,
            // with generation 0.
            return PdfFactory.createIndirectRef(ctx, ctx.getSourceRef().nextObjectNumber(), 0, obj);
        }
        return null;
    }

    public static boolean isWithinTolerance(double val1, double val2, double tolerance)
    {
        // The comparison is strict, so 1.0 and 1.5 with a tolerance of 0.5 are not within
        // tolerance.
        return Math.abs(val1 - val2) < tolerance;
    }

    public static String stripControlChars(String code)
    {
        StringBuilder objectX = new StringBuilder();

        char[] chars = code.toCharArray();
        for (char c : chars)
        {
            // Only characters in the Unicode control category, such as tab or newline, are
            // dropped; all others keep their order.
            if (Character.getType(c) != Character.CONTROL)
            {
                objectX.append(c);
            }
        }

        return objectX.toString();
    }

    public static AsyncStream getTextState(PdfDictionary pageDict, String key)
    {
        PdfContextHolder strSet = pageDict.getObject(key) != null ? pageDict.getObject(key).asStream() : null;
        if (strSet != null)
        {
            // The decoded data is rewound to the start before it is returned, so the caller reads
            // from the beginning; the same stream object is returned, so each call resets its
            // position.
            strSet.getStream().getDecodedData().setPosition(0L);
            return strSet.getStream().getDecodedData();
        }
        else
        {
            return null;
        }
    }


    public static ListTag createColorArray(ReferenceHolder holder, Color2 color)
    {
        PdfArray ca = new PdfArray(holder);
        // Masking keeps each channel in 0..255 before scaling to 0..1, so 255 gives 1.0 and 128
        // gives about 0.502; alpha is not written.
        ca.add(new NumericValue((color.getRed() & 0x000000FF) / 255.0));
        ca.add(new NumericValue((color.getGreen() & 0x000000FF) / 255.0));
        ca.add(new NumericValue((color.getBlue() & 0x000000FF) / 255.0));
        return ca;
    }
    public static String getNameValue(PdfDictionary d, String key)
    {
        PdfNamed tmpArray = ObjectUtil.cast(d.getObject(key), PdfNamed.class);
        return tmpArray != null ? tmpArray.getName()
            : null;
    }

    public static String getTextValue(PdfDictionary d, String key)
    {
        PdfString ps = ObjectUtil.cast(d.getObject(key), PdfString.class);
        return ps != null ? ps.getText()
            : null;
    }

    public static void addEmbeddedFile(NameTree embeddedFilesColl, String fName, AsyncStream stream, ReferenceHolder ctx)
    {
        // File-spec keys have "<0>" removed before the exact comparison, and the first match wins;
        // when no key matches, the method returns without changing anything.
        KeyValuePair[] items = embeddedFilesColl.getNames();
        int index = -1;

        for (int i = 0; i < items.length; i++) {
            KeyValuePair fileSpec = items[i];
            // "<0>" is removed from the key before it is compared with the file name
            String keyValue = StringUtil.replace(fileSpec.copy().getKeyObject().asString().getText(), "<0>", "");
            if (keyValue.equals(fName)) {
                index = i;
                break;
            }
        }

        if (index == -1)
        {
            return;
        }
        KeyValuePair nKv = items[index];
        PdfDictionary fileSpec = ObjectUtil.cast(nKv.getValueObject().asDictionary().getChild("EF"), PdfDictionary.class);
        // The old file stream's indirect object is removed from its source before a new one takes
        // its place under the same entry.
        fileSpec.getSourceRef().remove(fileSpec.getChild("F").getIndirectObject());

        LazyStream embeddedStream = new LazyStream(ctx);
        embeddedStream.putEntry("Type", new PdfName("EmbeddedFile"));
        Filter writer = FilterChain.createFilter(0);
        CompoundTag f = new CompoundTag(ctx);
        // The new EmbeddedFile stream is filled from the caller's stream through filter 0 and then
        // registered under the next free object number.
        embeddedStream.getAccessor().initialize(writer, f, stream);
        PdfEncryptable encryptedStream = PdfFactory.createIndirectRef(ctx, ctx.getSourceRef().nextObjectNumber(), 0, embeddedStream);
        fileSpec.remove("F");
        fileSpec.putEntry("F", encryptedStream);
    }

    public static int getIntValue(PdfDictionary d, String key, int defVal)
    {
        PdfNumber pVal = ObjectUtil.cast(d.getObject(key), PdfNumber.class);
        // Like getDoubleValue, a missing or non-numeric value yields defVal.
        return pVal != null ? pVal.getIntValue() : defVal;
    }

    public static Object toColorObject(ListTag array)
    {
        Color2 color = null;
        if (array == null)
        {
            return null;
        }
        switch (array.getCount())
        {
            case 1:
                if (array.get(0) instanceof NumericValue)
                {
                    // A single gray value is scaled to 0..255, and adding 0.5 rounds it to the
                    // nearest value, so 0.5 becomes 128 in all three channels.
                    int gray = (int)(NumericValue.unwrap(ObjectUtil.cast(array.get(0), NumericValue.class)) * 255.0 + 0.5);
                    return new Color2(gray, gray, gray);
                }
                break;
            case 3:

                // If any of the three components is not a number, the still-null color is
                // returned.
                if (!(array.get(0) instanceof NumericValue) ||
                        !(array.get(1) instanceof NumericValue) ||!(array.get(2) instanceof NumericValue))
                    return color;
                return new Color2(
                        (int)(ObjectUtil.cast(array.get(0), NumericValue.class).getDoubleValue() * 255.0 + 0.5),
                        (int)(ObjectUtil.cast(array.get(1), NumericValue.class).getDoubleValue() * 255.0 + 0.5),
                        (int)(ObjectUtil.cast(array.get(2), NumericValue.class).getDoubleValue() * 255.0 + 0.5));
        }
        // Other component counts, such as four, and a non-numeric single entry all give null.
        return null;
    }

}
