package app.forms.widget;

import app.number.value.PdfEncryptable;

/**
 *  Represents a base for all annotations.
 */
public abstract class AnnotationBase
        extends CellBase {

    /**
     *  Initializes a new instance of the AnnotationBase class.
     *
     *  @param dict
     *  Object from base annotation derived.
     *
     *  @param context
     *  Destination context for named destination parsing.
     */
    AnnotationBase(PdfEncryptable dict, DestinationContext context) {
        // Base constructor
        super(dict, context);
    }

}
