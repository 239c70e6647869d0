package app.ui.css.engine.style.parse.property;

import app.css.property.BaseLayer;

/**
 * The pause-after property, as BaseLayer decodes it.
 */
public class Opcode204Decoder extends BaseLayer {
}
