package app.ui.css.engine.style.parse.property;

import app.css.property.ColumnSpan;

/**
 * The column-span property, as ColumnSpan decodes it.
 */
public class Opcode132Decoder extends ColumnSpan {
}
