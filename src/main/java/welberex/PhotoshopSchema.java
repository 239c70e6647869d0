/*
 * Defines an XMP schema with its own prefix and namespace and routes property writes by key. The
 * first indexed key is stored as a sequence property, the second is always refused, and any other
 * key falls through to the base schema.
 */
package welberex;

import app.arrays.dynamic.SystemStrings;
import app.codec.exception.InvalidXmpException;
import app.dex.util.access.StringIndex;
import app.exceptions.ArgumentNullException;
import app.xmp.model.XmpSchema;

public final class PhotoshopSchema extends XmpSchema {
    private static final StringIndex keyIndex = new StringIndex("photoshop:urgency",
            "photoshop:colorMode");

    public PhotoshopSchema() {
        super("photoshop", "http://ns.adobe.com/photoshop/1.0/");
    }

    @Override
    public final void setProperty(String key, String value) {
        // A null or empty key is rejected before any lookup.
        if (SystemStrings.isNullOrEmpty(key)) throw new ArgumentNullException("key", "Photoshop property could not be null");
        // The key is lowercased only for the lookup, so a key that differs from an indexed entry
        // only in letter case still matches it, while setSeqProperty and the base class receive
        // the key as the caller gave it.
        switch (keyIndex.indexOf(SystemStrings.toLowerCurrent(key))) {
            case 0:
                setSeqProperty(key, value);
                break;
            case 1:
                // Color mode can never be set through this method and always throws.
                throw new InvalidXmpException("Color mode should be recognized before");
            default:
                super.setProperty(key, value);
                break;
        }
    }
}
