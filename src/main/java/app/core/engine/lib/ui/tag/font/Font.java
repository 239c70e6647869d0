package app.core.engine.lib.ui.tag.font;

/**
 * The font a glyph is drawn in; EntityGlyph holds one, null until set, and reads nothing from it.
 */
public class Font {
}
