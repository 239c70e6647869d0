package app.forms.widget;

import app.number.value.PdfEncryptable;

public final class FitHorizontalDestination2 extends Annotation2
{
    /**
     * Initializes a new instance of the FitHorizontalDestination2 class.
     * 
     * @param destinationArray The PDF object.
     * @param context The destination context.
     */
    FitHorizontalDestination2(PdfEncryptable destinationArray, 
        DestinationContext context)
    {
        // Delegates entirely to Annotation2. The package-private constructor limits creation to
        // this package.
        super(destinationArray, context);
    }
}
