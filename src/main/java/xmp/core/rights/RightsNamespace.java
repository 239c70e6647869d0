/*
 * XMP Rights Management schema bound to the xmpRights prefix; setProperty stores the marked flag
 * as a BooleanValue and hands other keys to the base schema.
 */
package xmp.core.rights;

import app.arrays.dynamic.Blending;
import app.dex.util.access.StringIndex;
import app.exceptions.ArgumentNullException;
import app.value.BooleanValue;
import app.xmp.model.XmpSchema;

/**
 * <summary>
 * XMP Metadata Schema for Rights Management.
 * </summary>
 */
public final class RightsNamespace extends XmpSchema
{
    private static final StringIndex KEY_INDEX = new StringIndex(new String[]
            {
                    "xmprights:marked",
                    "xmpRights:usageterms"
            }
    );

    public RightsNamespace()
    {
        super("xmpRights", "http://ns.adobe.com/xap/1.0/rights/");
    }

    @Override
    public final void setProperty(String key, String val)
    {
        if (Blending.isNullOrEmpty(key))
            throw new ArgumentNullException("key", "Key should be provided for XMP Rights Management namespace");

        // Example: "xmpRights:Marked" lowercases to "xmprights:marked", index 0, so its text value
        // is wrapped in a BooleanValue under the original key.
        switch (KEY_INDEX.indexOf(Blending.toLowerCurrent(key)))
        {
            case 0:
                addValue(key, new BooleanValue(val));
                break;
            default:
                super.setProperty(key, val);
        }
    }
}
