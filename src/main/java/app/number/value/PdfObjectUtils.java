package app.number.value;

import app.host.tags.TagStack;

public class PdfObjectUtils {

    public static boolean isNullOrEmpty(TagStack stack){
        // A null stack counts as not empty, so the result is false for it.
        if (stack == null){
            return false;
        }

        return stack.size() == 0;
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
