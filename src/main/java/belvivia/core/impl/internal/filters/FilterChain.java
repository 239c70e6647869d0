/*
 * Builds decoding filters from a PDF Filter entry and can run several of them in sequence as one
 * composite filter. A name becomes a single filter through FilterType's code table and
 * createFilter. An array becomes a FilterChain whose elements are built recursively. apply threads
 * the data through the filters in array order, using the output stream as the running result.
 */
package belvivia.core.impl.internal.filters;

import belvivia.core.impl.document.io.StreamUtils;
import app.number.value.ListTag;
import app.number.value.PdfDictionary;
import belvivia.core.impl.document.objects.PdfException;
import app.number.value.PdfObject;
import belvivia.core.impl.internal.ascii85.Ascii85Filter;
import codec.hex.HexStreamDecoder;
import app.codec.fax2.CcittFaxFilter;
import belvivia.core.impl.internal.dct.DctFilter;
import belvivia.core.impl.internal.decodeparams.DecodeParamsFactory;
import pdf.filter.DeflateFilter;
import codec.header.Jbig2Filter;
import codec.filter.PixelFilter;
import app.lzw.LzwDecoder;
import io.coding.ValueFilter;
import app.codec3.RunLengthDecoder;
import app.array.NullReferenceException;
import app.array.SystemException;
import app.files.stream.AsyncStream;
import app.files.stream.ByteArrayStream;

public class FilterChain implements Filter {

    private Filter[] filters;

    public FilterChain(Filter... filters) {
        this.filters = filters;
    }

    /**
     * Nested arrays produce nested FilterChains, because each element goes back through this
     * method.
     */
    public static Filter fromPdfObject(PdfObject filterTypes) {
        try {
            if (filterTypes == null) {
                // A missing Filter entry maps to code 0, which gives a ValueFilter(0).
                return createFilter(0);
            }
            if (filterTypes.toArray() != null) {
                ListTag array = filterTypes.toArray();
                Filter[] filters = new Filter[array.getCount()];
                for (int i = 0; i < array.getCount(); i++) {
                    filters[i] = fromPdfObject(array.get(i));
                }
                return new FilterChain(filters);
            } else {
                return createFilterByName(filterTypes.getValue().toString());
            }
        } catch (NullReferenceException ex) {
            // A NullReferenceException, for example from getValue() on an unusual object, is
            // wrapped twice and rethrown as PdfException.
            throw new PdfException(new SystemException(ex));
        }
    }

    static Filter createFilterByName(String name) {
        try {
            // Example: "Fl" has index 4 in FilterType's table, which gives code 2 and then a
            // DeflateFilter. A SystemException thrown by the lookup becomes a PdfException.
            return createFilter(FilterType.codeFromName(name));
        } catch (SystemException ex) {
            throw new PdfException(ex);
        }
    }

    public static Filter createFilter(int filterCode) {
        switch (filterCode) {
            case 0: return new ValueFilter(0);
            case 1: return new LzwDecoder();
            case 2: return new DeflateFilter();
            case 3: return new HexStreamDecoder();
            case 4: return new Ascii85Filter();
            case 5: return new CcittFaxFilter();
            case 6: return new RunLengthDecoder();
            case 7: return new Jbig2Filter();
            case 8: return new DctFilter();
            case 9: return new PixelFilter();
            // Codes 10 (Crypt), 11 (Composite) and any other unlisted value do not fail here; they
            // produce a ValueFilter carrying that code.
            default: return new ValueFilter(filterCode);
        }
    }

    // Takes the DecodeParms entry (or its i-th element for an array); falls back to defaults built from the dictionary.
    public static PdfDictionary getDecodeParams(PdfDictionary pdfDict, int i) {
        PdfObject decodeParams;
        PdfDictionary result = null;
        if (pdfDict.containsKey("DecodeParms")) {
            decodeParams = pdfDict.getObject("DecodeParms");
            // The reference is resolved only once, so the result is used as it comes back.
            if (decodeParams.isReference()) decodeParams = decodeParams.getIndirectObject().resolve();
            if (decodeParams.isDictionary()) {
                result = decodeParams.asDictionary();
            } else if (decodeParams.isArray()) {
                ListTag array = decodeParams.toArray();
                if (array.getCount() > 0) {
                    // i is not compared with getCount(). An empty array, or an element that is not
                    // a dictionary, leaves result null, and the defaults are then used.
                    decodeParams = array.get(i);
                    if (!decodeParams.isDictionary()) {
                        result = null;
                    } else {
                        result = decodeParams.asDictionary();
                    }
                }
            }
        }
        return result == null ? DecodeParamsFactory.createDefault(pdfDict) : result;
    }

    @Override
    public final int getCode() {
        // 11 is the code that FilterType.nameFromCode maps to "Composite".
        return 11;
    }

    // Copies the input to the output, then runs every filter in turn over the previous result.
    @Override
    public final void apply(AsyncStream input, AsyncStream output, int i, Object... parameters) {
        input.seek(0L, 0);
        output.seek(0L, 0);
        StreamUtils.copy(input, output);
        ByteArrayStream tmp = new ByteArrayStream();
        for (int j = 0; j < filters.length; j++) {
            // tmp is cleared and refilled from output, and output is truncated before each filter
            // runs. Each filter therefore reads only the previous result and writes into an empty
            // output.
            tmp.setLength(0L);
            StreamUtils.copy(output, tmp);
            output.setLength(0L);
            // Each filter receives its position j in the chain, not the caller's i, and all of
            // them share the same parameters.
            filters[j].apply(tmp, output, j, parameters);
        }
        // Both streams are rewound to position 0 so that callers can read the decoded result from
        // the start.
        input.seek(0L, 0);
        output.seek(0L, 0);
    }

    /**
     * This returns the internal array itself, so changes to it alter the chain.
     */
    public final Filter[] getFilters() {
        return filters;
    }
}
