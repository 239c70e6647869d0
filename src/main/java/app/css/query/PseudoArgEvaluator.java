package app.css.query;

import app.arrays.dynamic.SystemStrings;

/**
 * Pseudo selector written out as {@code :} followed by its name.
 */
public class PseudoArgEvaluator extends FontFile {

    public PseudoArgEvaluator(String elementName, String argument) {
        super(elementName, argument);
    }

    @Override
    public int cost() {
        // A fixed cost, whatever the argument.
        return 9;
    }

    @Override
    public String toFragment() {
        // Writes only ":" and the local name; the constructor argument does not appear.
        return SystemStrings.concatAll(":", getLocalName());
    }

}
