package app.number.value;

import app.host.tags.TagStack;

public class PdfObjectUtils {

    public static boolean isNullOrEmpty(TagStack stack){
        // A read-only stack (the objects of an object stream) is never encrypted; otherwise the
        // dirty flag, cleared while the trailer and Encrypt dictionary are read, tells.
        if (stack.isReadOnly()){
            return false;
        }

        return stack.isDirty();
    }

    public static PdfObject unwrapValue(PdfObject object){
        // Indirect objects are replaced by the object they wrap. Others are returned unchanged.
        if (object instanceof PdfEncryptable){
            return (PdfObject)object.getValue();
        }

        return object;
    }

    /**
     * The object a reference stands for, as unwrapValue gives it; other objects unchanged.
     */
    public static PdfObject resolve(PdfObject object){
        return unwrapValue(object);
    }
}
