package app.ui.css.engine.style.parse.property;

import app.css.property.TextEmphasisPositionProperty;

/**
 * The text-emphasis-position property, as TextEmphasisPositionProperty decodes it.
 */
public class IPAddress extends TextEmphasisPositionProperty {
}
