package app.ui.css.engine.style.parse.property;

import app.css.property.PitchProperty;

/**
 * The pitch property, as PitchProperty decodes it.
 */
public class Opcode206Decoder extends PitchProperty {
}
