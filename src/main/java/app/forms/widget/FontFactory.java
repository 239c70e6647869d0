package app.forms.widget;

/**
 * Font factory.
 */
public class FontFactory extends AbstractSource {

    /**
     * Gets the Helvetica font.
     * @return the ObservableState for the Helvetica font.
     */
    public static ObservableState helvetica() {
      
        // Each call loads Helvetica and returns the result of its cloneState().
        return FontLoader.loadFont("Helvetica").cloneState();
    }

   
}
