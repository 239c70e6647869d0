/*
 * XMP basic schema bound to the xmp prefix, whose setProperty matches a key case-insensitively
 * against a fixed list to choose how its value is stored. The three date keys go through
 * setArrayProperty, the identifier becomes a one-item array node, the rating goes through
 * setSeqProperty, and other keys fall back to the base schema.
 */
package xmp.core.basic;

import app.arrays.dynamic.Blending;
import app.arrays.dynamic.DateTime;
import app.dex.util.access.StringIndex;
import app.exceptions.ArgumentNullException;
import app.base.common.graphics.vector.formats.xmp.XmpKeys;
import app.value.DateValue;
import app.xmp.model.XmpArray;
import app.xmp.model.XmpSchema;

public class BasicNamespace extends XmpSchema
{
    /**
     * The switch relies on these positions, 0 to 2 for dates, 3 for the identifier and 4 for the
     * rating, so reordering the array changes which branch a key takes.
     */
    private static final StringIndex KEY_INDEX = new StringIndex(new String[]
            {
                    "xmp:createdate",
                    "xmp:metadatadate",
                    "xmp:modifydate",
                    "xmp:identifier",
                    "xmp:rating"
            }
    );

    public BasicNamespace()
    {
        super("xmp", "http://ns.adobe.com/xap/1.0/");
    }

    public BasicNamespace(String namespace, String prefix)
    {
        super(namespace, prefix);
    }

    /**
     * Stores the date under XmpKeys.MODIFY_DATE as a DateValue.
     */
    public final void setContainer(DateTime value)
    {
        addValue(XmpKeys.MODIFY_DATE, new DateValue(value));
    }

    @Override
    public final void setProperty(String key, String value)
    {
        // Null or empty keys are rejected before any lowercasing or lookup.
        if (Blending.isNullOrEmpty(key))
            throw new ArgumentNullException("key", "Metadata key is not provided");

        // Example: "xmp:Rating" lowercases to "xmp:rating", index 4, so it reaches setSeqProperty;
        // the original spelling, not the lowercased one, is what gets stored.
        switch (KEY_INDEX.indexOf(Blending.toLowerCurrent(key)))
        {
            case 0:
            case 1:
            case 2:
                setArrayProperty(key, value);
                break;
            // The identifier becomes a single-item XmpArray, which is added as a node.
            case 3:
                XmpArray i = new XmpArray(0);
                i.addItem(value);
                addNode(key, i);
                break;
            case 4:
                setSeqProperty(key, value);
                break;
            default:
                // Any other index from the lookup lands here.
                super.setProperty(key, value);
                break;
        }
    }
}
