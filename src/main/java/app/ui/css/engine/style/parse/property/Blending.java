package app.ui.css.engine.style.parse.property;

import app.css.property.AzimuthProperty;

/**
 * The azimuth property, as AzimuthProperty decodes it.
 */
public class Blending extends AzimuthProperty {
}
