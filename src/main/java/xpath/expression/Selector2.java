package xpath.expression;

import java.util.ArrayList;
import java.util.List;

/**
 * One path of the restricted XPath of an identity constraint's selector or field (XML Schema
 * part 1, 3.11.6): an optional ".//" and then name test steps separated by "/", of which the last
 * one of a field may test an attribute.
 */
final class Selector2 {
    /** The steps in order; "." steps are left out, so the path "." has none. */
    SelectorStep[] steps;

    /** The path starts with ".//": its first step may stand at any depth below the context. */
    boolean isDescendant;

    /**
     * Whether the path ends on an attribute.
     */
    boolean isAbsolute() {
        return steps.length > 0 && steps[steps.length - 1].isAttribute;
    }

    /**
     * Reads the paths of an xpath attribute, separated by "|". Prefixes are resolved where reader
     * stands; attribute steps are allowed only when allowAttribute is set (a field).
     *
     * @throws IllegalArgumentException when the text is not such a path or names an undeclared
     *         prefix
     */
    static Selector2[] compile(String xpath, XmlReader reader, boolean allowAttribute) {
        if (xpath == null) {
            throw new IllegalArgumentException("The xpath attribute is missing.");
        }
        String[] paths = xpath.split("\\|", -1);
        Selector2[] result = new Selector2[paths.length];
        for (int i = 0; i < paths.length; i++) {
            result[i] = compilePath(paths[i].trim(), reader, allowAttribute, xpath);
        }
        return result;
    }

    private static Selector2 compilePath(String path, XmlReader reader, boolean allowAttribute, String xpath) {
        Selector2 selector = new Selector2();
        if (path.startsWith(".//")) {
            selector.isDescendant = true;
            path = path.substring(3).trim();
        }
        if (path.length() == 0) {
            throw invalid(xpath);
        }
        String[] parts = path.split("/", -1);
        List<SelectorStep> steps = new ArrayList<SelectorStep>();
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            boolean attribute = false;
            if (part.startsWith("@")) {
                attribute = true;
                part = part.substring(1).trim();
            } else if (part.startsWith("attribute::")) {
                attribute = true;
                part = part.substring(11).trim();
            } else if (part.startsWith("child::")) {
                part = part.substring(7).trim();
            }
            if (part.length() == 0 || (attribute && (!allowAttribute || i != parts.length - 1))) {
                throw invalid(xpath);
            }
            if (".".equals(part) && !attribute) {
                continue;
            }
            SelectorStep step = new SelectorStep();
            step.isAttribute = attribute;
            int colon = part.indexOf(':');
            if ("*".equals(part)) {
                step.isWildcard = true;
            } else if (colon > 0 && part.endsWith(":*") && colon == part.length() - 2) {
                step.valueNamespace = resolve(part.substring(0, colon), reader, xpath);
            } else if (colon > 0) {
                step.namespace = resolve(part.substring(0, colon), reader, xpath);
                step.localName = checkName(part.substring(colon + 1), xpath);
            } else {
                step.localName = checkName(part, xpath);
            }
            steps.add(step);
        }
        selector.steps = steps.toArray(new SelectorStep[0]);
        return selector;
    }

    private static String resolve(String prefix, XmlReader reader, String xpath) {
        checkName(prefix, xpath);
        String uri = reader.lookupNamespace(prefix);
        if (uri == null) {
            throw new IllegalArgumentException("The prefix '" + prefix + "' in the xpath '" + xpath + "' is not declared.");
        }
        return uri;
    }

    private static String checkName(String name, String xpath) {
        if (name.length() == 0 || !(Character.isLetter(name.charAt(0)) || name.charAt(0) == '_')) {
            throw invalid(xpath);
        }
        for (int i = 1; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.')) {
                throw invalid(xpath);
            }
        }
        return name;
    }

    private static IllegalArgumentException invalid(String xpath) {
        return new IllegalArgumentException("'" + xpath + "' is not a valid identity constraint path.");
    }
}
