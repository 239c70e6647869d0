package app.css.query;

/**
 * Gives the standalone form, while CssFragment.toFragment gives a piece for a larger selector.
 */
public interface CssSerializable {

    /**
     * Converts the object to a string that can be used in a standalone style
     * sheet.
     * 
     * @return the CSS representation of the object
     */
    String toCssString();

}
