/*
 * Declares a sorted-list type with no members of its own.
 */
package graphics.fontwork.binding;

import app.graphics.engine.core.internal.shared.lists.SortedList;

public final class FontworkPresetProvider implements SortedList {
}
