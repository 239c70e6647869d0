package font.opentype.table;

import font.encoding.glyphlist.GlyphEncodingBase;

import java.util.Map;
import java.util.TreeMap;

/**
 * Glyph names by character code, in code order.
 */
final class AfmCharMap {
    private final Map<Integer, String> names = new TreeMap<Integer, String>();

    AfmCharMap() {
    }

    /**
     * A later name for the same code replaces the earlier one.
     */
    final void addEntry(int code, String name) {
        this.names.put(code, name);
    }

    final void put(int code, String name) {
        this.names.put(code, name);
    }

    final boolean containsKey(int code) {
        return this.names.containsKey(code);
    }

    /**
     * Null for a code without a name.
     */
    final String get(int code) {
        return this.names.get(code);
    }

    final String getName(int code) {
        return this.names.get(code);
    }

    final Iterable<Integer> getCodes() {
        return this.names.keySet();
    }

    final void clear() {
        this.names.clear();
    }

    /**
     * Replaces every name with those of the standard encoding, for the codes it maps.
     */
    final void useStandardEncoding() {
        this.names.clear();
        font.encoding.glyphlist.CMapTable standard = GlyphEncodingBase.getEncoding(0);
        for (int code = 0; code < 256; code++) {
            if (standard.containsCode(code)) {
                this.names.put(code, standard.getName(code));
            }
        }
    }
}
