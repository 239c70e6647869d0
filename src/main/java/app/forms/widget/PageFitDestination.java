package app.forms.widget;

import app.number.value.PdfEncryptable;

/**
 * Represents a page fit destination.
 */
public final class PageFitDestination extends AnnotationBase
{
    /**
     * Initializes a new instance of the PageFitDestination class.
     * 
     * @param destinationArray   The PDF object.
     * @param context   The destination context.
     */
    PageFitDestination(PdfEncryptable destinationArray, 
        DestinationContext context)
    {
        // Adds no state of its own. The array and context are kept by AnnotationBase.
        super(destinationArray, context);
    }
}
