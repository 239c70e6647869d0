/*
 * Base for lazily read PDF streams that must be XObjects. Construction fails when a Type entry
 * names anything else. getSubtype reads the Subtype entry as a name.
 */
package pdf.xobject;

import app.array.ArgumentOutOfRangeException;
import app.number.value.LazyStream;
import app.number.value.PdfContextHolder;
import app.number.value.PdfNamed;
import app.number.value.PdfObject;

public abstract class XObjectBase extends LazyStream implements PdfObject {

    protected XObjectBase(PdfContextHolder holder)
    {
        super(holder);
        // getType is null when the Type key is absent, so untyped streams are accepted.
        if (getType()!= null && (! "XObject".equals(getType().getName())))
        {
            throw new ArgumentOutOfRangeException("Invalid type of object.");
        }
    }

    private PdfNamed getType()
    {
        if (containsKey("Type"))
        {
            return (getObject("Type")).toPdfName();
        }
        return null;
    }

    public final PdfNamed getSubtype() {

        // Unlike Type, the presence of Subtype is not checked first.
        return getObject("Subtype").toPdfName();
    }
}
