package font.opentype.table;

import app.array.text.CodePageEncoding;
import app.collect.ObjectUtil;

/**
 * Reads a nested dictionary, from "begin" to "end" (the Private, FontInfo and CharStrings
 * dictionaries of a Type 1 font). Each entry is read by a Type1Parser and its key and value are
 * collected in order.
 */
final class PrivateDictSection extends AbstractParser {
    private PsArray items;

    /**
     * @param nested whether the entries may hold dictionaries of their own
     */
    public PrivateDictSection(ParseState source, AbstractParser parent, boolean nested) {
        super(source, parent);
        this.startPatterns = new byte[][] { CodePageEncoding.getAsciiEncoding().getBytes("begin") };
        this.endPatterns = new byte[][] { CodePageEncoding.getAsciiEncoding().getBytes("end") };
        super.setChildren(new PatternMatcher[] { new Type1Parser(source, this, nested, false) });
    }

    @Override
    public final void accept(Object obj) {
        Type1Parser entry = ObjectUtil.cast(obj, Type1Parser.class);
        if (entry != null) {
            this.items.getState().add(entry.getHintStack());
        }
        super.accept(obj);
    }

    @Override
    public final void reset() {
        // A fresh list for every dictionary, so entries never carry over from an earlier one.
        this.items = new PsArray();
        super.reset();
    }

    public final PsArray getItems() {
        return this.items;
    }
}
