package app.ui.css.engine.style.parse.property;

import app.css.property.BorderLeftWidthProperty;

/**
 * The border-left-width property, as BorderLeftWidthProperty decodes it.
 */
public class Opcode27Decoder extends BorderLeftWidthProperty {
}
