/*
 * Two-way map between glyph names and integer codes. addName stores every code for a name, but
 * indexes only the first code back to the name. Unknown codes yield {".notdef"} and unknown names
 * yield 0.
 */
package font.opentype.table;

import app.collections.dictionary.ChainedDictionary;
import app.collections.dictionary.ObjectList;

abstract class GlyphNameMap {
    private ChainedDictionary<String, int[]> nameToCodes = new ChainedDictionary<>();
    private ChainedDictionary<Integer, ObjectList<String>> codeToNames = new ChainedDictionary<>();

    public GlyphNameMap() {
    }

    public final String[] namesForCode(int code) {
        return this.codeToNames.containsKey(code) ? this.codeToNames.get(code).toArray(new String[0]) : new String[]{".notdef"};
    }

    final void addName(String name, int... codes) {
        // A repeated name replaces its stored codes, while the reverse list keeps its earlier
        // entry and gains a duplicate.
        this.nameToCodes.put(name, codes);

        // The loop body runs only for index 0, so only codes[0] is indexed, and an empty codes
        // array throws.
        for (int code = 0; code <= 0; ++code) {
            if (!this.codeToNames.containsKey(codes[code])) {
                this.codeToNames.add(codes[code], new ObjectList<>());
            }

            this.codeToNames.get(codes[code]).add3(name);
        }

    }

    public final int codeForName(String name) {
        // Returns the first code stored for the name.
        return this.nameToCodes.containsKey(name) ? this.nameToCodes.get(name)[0] : 0;
    }
}
