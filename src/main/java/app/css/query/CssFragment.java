package app.css.query;

/**
 * CSS fragment.
 */
public interface CssFragment {

    /**
     * Converts a fragment of CSS to string form.
     * 
     * @return the CSS fragment that could be inserted into a full-blown CSS
     *         rule.
     */
    String toFragment();

}
