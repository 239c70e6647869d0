package app.ui.css.engine.style.parse.property;

import app.css.property.CropProperty;

/**
 * The crop property, as CropProperty decodes it.
 */
public class Type1FontModel extends CropProperty {
}
