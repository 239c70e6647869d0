package app.ui.css.engine.style.parse.property;

import app.css.property.BorderColorProperty;

/**
 * The border-color property, as BorderColorProperty decodes it.
 */
public class Opcode13Decoder extends BorderColorProperty {
}
