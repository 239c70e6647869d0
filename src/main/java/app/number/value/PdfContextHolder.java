package app.number.value;

import app.stream.filter.FilteredStream;

/**
 * A stream object: a dictionary together with the stream of its data.
 */
public interface PdfContextHolder extends PdfDictionary {

    FilteredStream getAccessor();

    /**
     * The stream of the data, as getAccessor gives it.
     */
    default FilteredStream getFilteredStream() {
        return getAccessor();
    }

    default FilteredStream getStream() {
        return getAccessor();
    }

    default FilteredStream getData() {
        return getAccessor();
    }

    /**
     * The stream object itself.
     */
    default PdfContextHolder getStreamObject() {
        return this;
    }
}
