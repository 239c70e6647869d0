package app.ui.css.engine.style.parse.property;

import app.css.property.AlignmentBaseline;

/**
 * The drop-initial-before-align property, as AlignmentBaseline decodes it.
 */
public class Opcode171Decoder extends AlignmentBaseline {
}
