/*
 * Routes property writes for the xmpMM namespace. Document, instance and original document IDs are
 * stored through the bag setter under their XmpKeys entries. DerivedFrom is refused, and any other
 * key goes to the base schema.
 */
package xmp.mm;

import app.exceptions.NotSupportedException;
import app.dex.util.access.StringIndex;
import app.xmp.XmpKeys;
import app.xmp.model.XmpSchema;

public final class XmpMmSchema extends XmpSchema {
    private static final StringIndex INDEX;

    static {
        // The order here fixes the indices the switch in setProperty tests, so reordering would
        // send values to the wrong key.
        INDEX = new StringIndex("xmpMM:DerivedFrom", "xmpMM:DocumentID", "xmpMM:InstanceID", "xmpMM:OriginalDocumentID");
    }

    public XmpMmSchema(){
        super("xmpMM", "http://ns.adobe.com/xap/1.0/mm/");
    }

    @Override
    public final void setProperty(String key, String value){
        var index = INDEX.indexOf(key);

        // Any index other than 0 to 3 falls through to the base setProperty.
        switch (index){
            case 0:
                throw new NotSupportedException("Use index operator to assign the value.");
            case 1:
                setBagProperty(XmpKeys.documentId, value);
                break;
            case 2:
                setBagProperty(XmpKeys.instanceId, value);
                break;
            case 3:
                setBagProperty(XmpKeys.originalDocumentId, value);
                break;
            default:
                super.setProperty(key, value);
        }
    }

}
