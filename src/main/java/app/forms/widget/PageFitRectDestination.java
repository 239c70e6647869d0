package app.forms.widget;

import app.number.value.PdfEncryptable;

/**
 * Adds no members. The package-private constructor means only this package creates instances.
 */
public final class PageFitRectDestination extends CellBase
{
    /**
     * Initializes a new instance of the PageFitRectDestination class.
     * 
     * @param destinationArray The PDF object.
     * @param context The destination context.
     */
    PageFitRectDestination(PdfEncryptable destinationArray, 
        DestinationContext context)
    {
        super(destinationArray, context);
    }
}
