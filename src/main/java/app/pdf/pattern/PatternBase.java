package app.pdf.pattern;

import app.number.value.IndirectReference;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.ReferenceHolder;

/**
 * Base class for pattern objects.
 */
abstract class PatternBase extends IndirectReference implements PdfEncryptable {

    /**
     * Initializes a new instance of the PatternBase class
     *
     * @param reference a reference.
     */
    protected PatternBase(PdfEncryptable reference) {
        // Keeps the object and generation numbers of the wrapped reference, so both refer to one
        // object.
        super(reference, reference.getObjectNumber(), reference.getGenerationNumber());
    }

    /**
     * Initializes a new instance of the PatternBase class
     *
     * @param context a context.
     */
    protected PatternBase(ReferenceHolder context) {
        // A new object takes the document's next free object number and starts at generation 0.
        super(context, context.getSourceRef().nextObjectNumber(), 0);
    }

    /**
     * Gets the pattern dictionary.
     *
     * @return the pattern dictionary.
     */
    public PdfDictionary getDictionary() {
        // Fails with ClassCastException if the stored value is not a dictionary.
        return (PdfDictionary) this.getValue();
    }
}
