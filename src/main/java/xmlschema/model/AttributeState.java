package xmlschema.model;

import collections.string.StringArrayList;

/**
 * The namespace constraint of a wildcard, resolved from its namespace attribute: ##any (optional),
 * ##other (prohibited), ##targetNamespace (fixed), ##local (readOnly) and a list of namespace
 * URIs (values). defaultValue is the target namespace of the schema the wildcard belongs to.
 */
final class AttributeState {
    private final XNode owner;
    StringArrayList values = new StringArrayList();
    int processContents;
    String defaultValue;
    boolean optional;
    boolean readOnly;
    boolean prohibited;
    boolean fixed;

    AttributeState(XNode owner) {
        this.owner = owner;
    }

    /**
     * Resolves the namespace attribute (absent means ##any); errors are reported against the
     * owner through handler.
     */
    void resolve(String namespace, BaseHeader handler) {
        optional = false;
        readOnly = false;
        prohibited = false;
        fixed = false;
        values = new StringArrayList();
        int kinds = 0;
        for (String ns : (namespace == null ? "##any" : namespace).trim().split("\\s+")) {
            if (ns.isEmpty()) continue;
            switch (ns) {
                case "##any":
                    if (optional) owner.enter(handler, "Multiple specification of ##any was found.");
                    kinds |= 1;
                    optional = true;
                    break;
                case "##other":
                    if (prohibited) owner.enter(handler, "Multiple specification of ##other was found.");
                    kinds |= 2;
                    prohibited = true;
                    break;
                case "##targetNamespace":
                    if (fixed) owner.enter(handler, "Multiple specification of ##targetNamespace was found.");
                    kinds |= 4;
                    fixed = true;
                    break;
                case "##local":
                    if (readOnly) owner.enter(handler, "Multiple specification of ##local was found.");
                    kinds |= 8;
                    readOnly = true;
                    break;
                default:
                    if (values.contains(ns)) {
                        owner.enter(handler, "Multiple specification of '" + ns + "' namespace was found.");
                    } else {
                        kinds |= 16;
                        values.add(ns);
                    }
                    break;
            }
        }
        if ((kinds & 1) != 0 && kinds != 1) owner.enter(handler, "##any if present must be the only namespace attribute");
        if ((kinds & 2) != 0 && kinds != 2) owner.enter(handler, "##other if present must be the only namespace attribute");
    }

    /**
     * Takes the resolved constraint of other; with resolved set the processContents too.
     */
    void copyFrom(AttributeState other, BaseHeader handler, boolean resolved) {
        optional = other.optional;
        readOnly = other.readOnly;
        prohibited = other.prohibited;
        fixed = other.fixed;
        values = other.values;
        defaultValue = other.defaultValue;
        if (resolved) processContents = other.processContents;
    }

    /**
     * Whether the constraint admits namespace ns; when it does not and report is set, that is
     * reported against the owner through handler.
     */
    boolean matches(String ns, BaseHeader handler, boolean report) {
        if (optional) return true;
        if (prohibited && ns != null && !ns.isEmpty() && !ns.equals(defaultValue)) return true;
        if (fixed && ns != null && ns.equals(defaultValue)) return true;
        if (readOnly && (ns == null || ns.isEmpty())) return true;
        if (ns != null && values.contains(ns)) return true;
        if (report) owner.enter(handler, "This wildcard does not allow the namespace: " + ns);
        return false;
    }
}
