package font.opentype.table;

import app.collections.dictionary.Slot;

/**
 * Exposes a slot holding a Double; nothing else is required of implementers.
 */
interface ValueSource {
    Slot<Double> getSlot();
}
