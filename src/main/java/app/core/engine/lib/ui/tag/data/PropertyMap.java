package app.core.engine.lib.ui.tag.data;

import java.util.HashMap;

/**
 * Values by property name; a name may be present with a null value.
 */
public class PropertyMap extends HashMap<String, Object> {
}
