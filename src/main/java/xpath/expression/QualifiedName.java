package xpath.expression;

import app.arrays.dynamic.SystemStrings;

/**
 * A name made of a local name and a namespace. A null part is kept as the empty string.
 */
public final class QualifiedName {

    /**
     * The name whose local name and namespace are both empty.
     */
    public static final QualifiedName UNKNOWN = new QualifiedName(SystemStrings.EMPTY, SystemStrings.EMPTY);

    private final String localName;

    private final String namespace;

    public QualifiedName(String localName, String namespace) {
        this.localName = localName == null ? SystemStrings.EMPTY : localName;
        this.namespace = namespace == null ? SystemStrings.EMPTY : namespace;
    }

    public String getLocalName() {
        return localName;
    }

    public String getNamespace() {
        return namespace;
    }

    /**
     * Two names match when both the local names and the namespaces are equal; null matches only
     * null.
     */
    public static boolean matches(QualifiedName a, QualifiedName b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return SystemStrings.equalsString(a.localName, b.localName)
                && SystemStrings.equalsString(a.namespace, b.namespace);
    }
}
