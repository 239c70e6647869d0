package app.graphics.engine.core.internal.shared.lists;

/**
 * Marks a provider whose entries are kept in sorted order; its one implementer declares no
 * members, so this type declares none either.
 */
public interface SortedList {
}
