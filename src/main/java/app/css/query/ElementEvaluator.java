package app.css.query;

import app.arrays.dynamic.SystemStrings;

/**
 * An element name, with the namespace prefix it was written with, if any.
 */
final class ElementEvaluator extends FontFile {

    public ElementEvaluator(String namespace, String localName) {
        super(namespace, localName);
    }

    @Override
    public final int cost() {
        return 4;
    }

    @Override
    public final String toFragment() {
        // The namespace "svg" and the name "rect" give "svg|rect".
        if (this.getNamespace() != null) {
            return SystemStrings.concatAll(getNamespace(), "|", getLocalName());
        }
        return getLocalName();
    }

}
