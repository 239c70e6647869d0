/*
 * Defines the xmpDM dynamic-media schema and routes property writes by key. setProperty looks the
 * key up in a static index of two names and chooses sequence, simple or inherited storage.
 */
package app.forms.widget.xmp.media;

import app.dex.util.access.StringIndex;
import app.array.ArgumentException;
import app.arrays.dynamic.Blending;
import app.xmp.model.XmpSchema;

public final class DynamicMediaSchema extends XmpSchema
{
    private static final StringIndex stringIndex;

    static
    {
        // Index positions drive the switch below, with audioSampleRate at 0 and good at 1.
        stringIndex = new StringIndex("xmpDM:audioSampleRate", "xmpDM:good");
    }

    public DynamicMediaSchema()
    {
        super("xmpDM", "http://ns.adobe.com/xmp/1.0/DynamicMedia/");
    }

    @Override
    public final void setProperty(String key, String value)
    {
        // Null or empty keys are rejected before the lookup.
        if (Blending.isNullOrEmpty(key)) throw new ArgumentException("key", "DynamicMedia property could not be null");

        // audioSampleRate is stored as a sequence, good as a simple value; anything else goes to the base schema
        int i = stringIndex.indexOf(key);
        switch (i)
        {
            default:
                super.setProperty(key, value);
                return;

            case 1:
                setSimpleProperty(key, value);
                return;

            case 0:
                setSeqProperty(key, value);
                break;
        }
    }
}
