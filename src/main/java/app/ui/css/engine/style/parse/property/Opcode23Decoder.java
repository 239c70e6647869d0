package app.ui.css.engine.style.parse.property;

import app.css.property.BorderWidthShorthand;

/**
 * The border-width property, as BorderWidthShorthand decodes it.
 */
public class Opcode23Decoder extends BorderWidthShorthand {
}
