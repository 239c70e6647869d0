package app.engine.core.render.drawing.impl.svgfonts;

/**
 * One glyph of an svg font: its outline as svg path data.
 */
public class SvgGlyph {
    public String path;
}
