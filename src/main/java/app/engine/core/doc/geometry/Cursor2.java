package app.engine.core.doc.geometry;

/**
 * Base of the cursors a document hands out over its pixels, as ColorConverter's colour table.
 */
public abstract class Cursor2 {
}
