/*
 * Dictionary of font names in which every name maps to itself, with an enabled flag toggled by
 * enable and disable.
 */
package font.opentype.table;

import app.collections.dictionary.ChainedDictionary;

final class FontNameMap extends ChainedDictionary<String, String> {
    private boolean enabled;

    public FontNameMap() {
    }

    final void enable() {
        this.enabled = (true);
    }

    public final void addName(String name) {
        super.put(name, name);
    }

    final void disable() {
        this.enabled = (false);
    }

}
