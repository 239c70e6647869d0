package xpath.expression;

/**
 * Base of the facets whose value is a number, such as the length and digit facets.
 */
public abstract class FacetBase extends NamedItem {

    protected FacetBase() {
    }
}
