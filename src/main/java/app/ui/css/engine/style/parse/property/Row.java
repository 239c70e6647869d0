package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;

/**
 * The text-decoration shorthand: sets text-decoration-line, text-decoration-style, text-decoration-color.
 */
public class Row extends LonghandShorthand {
    @Override
    public String describe() {
        return "text-decoration";
    }

    public Row() {
        super("text-decoration-line", "text-decoration-style", "text-decoration-color");
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.TEXT_DECORATION_SHORTHAND;
    }
}
