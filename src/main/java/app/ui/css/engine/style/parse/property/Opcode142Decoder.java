package app.ui.css.engine.style.parse.property;

import app.css.property.FontVariantProperty;

/**
 * The font-variant property, as FontVariantProperty decodes it.
 */
public class Opcode142Decoder extends FontVariantProperty {
}
