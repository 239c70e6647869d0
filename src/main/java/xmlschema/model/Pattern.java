package xmlschema.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One path of the restricted XPath of an identity constraint's selector or field (XML Schema
 * part 1, 3.11.6): an optional ".//" and then name test steps separated by "/", of which the last
 * one of a field may test an attribute.
 */
final class Pattern
{
    /** The steps in order; "." steps are left out, so the path "." has none. */
    PatternPart[] parts;

    /** The path starts with ".//": its first step may stand at any depth below the context. */
    boolean anchored;

    /**
     * Whether the path ends on an attribute.
     */
    boolean isDescendant()
    {
        return parts.length > 0 && parts[parts.length - 1].skipped;
    }

    /**
     * Reads the paths of an xpath attribute, separated by "|". Prefixes are resolved where reader
     * stands; attribute steps are allowed only when allowAttribute is set (a field).
     *
     * @throws IllegalArgumentException when the text is not such a path or names an undeclared
     *         prefix
     */
    static Pattern[] compile(String xpath, XmlReader reader, boolean allowAttribute)
    {
        if (xpath == null)
        {
            throw new IllegalArgumentException("The xpath attribute is missing.");
        }
        String[] paths = xpath.split("\\|", -1);
        Pattern[] result = new Pattern[paths.length];
        for (int i = 0; i < paths.length; i++)
        {
            result[i] = compilePath(paths[i].trim(), reader, allowAttribute, xpath);
        }
        return result;
    }

    private static Pattern compilePath(String path, XmlReader reader, boolean allowAttribute, String xpath)
    {
        Pattern pattern = new Pattern();
        if (path.startsWith(".//"))
        {
            pattern.anchored = true;
            path = path.substring(3).trim();
        }
        if (path.length() == 0)
        {
            throw invalid(xpath);
        }
        String[] steps = path.split("/", -1);
        List<PatternPart> parts = new ArrayList<PatternPart>();
        for (int i = 0; i < steps.length; i++)
        {
            String step = steps[i].trim();
            boolean attribute = false;
            if (step.startsWith("@"))
            {
                attribute = true;
                step = step.substring(1).trim();
            }
            else if (step.startsWith("attribute::"))
            {
                attribute = true;
                step = step.substring(11).trim();
            }
            else if (step.startsWith("child::"))
            {
                step = step.substring(7).trim();
            }
            if (step.length() == 0 || (attribute && (!allowAttribute || i != steps.length - 1)))
            {
                throw invalid(xpath);
            }
            if (".".equals(step) && !attribute)
            {
                continue;
            }
            PatternPart part = new PatternPart();
            part.skipped = attribute;
            int colon = step.indexOf(':');
            if ("*".equals(step))
            {
                part.isNegated = true;
            }
            else if (colon > 0 && colon == step.length() - 2 && step.endsWith(":*"))
            {
                part.prefix = resolve(step.substring(0, colon), reader, xpath);
            }
            else if (colon > 0)
            {
                part.namespace = resolve(step.substring(0, colon), reader, xpath);
                part.localName = checkName(step.substring(colon + 1), xpath);
            }
            else
            {
                part.localName = checkName(step, xpath);
            }
            parts.add(part);
        }
        pattern.parts = parts.toArray(new PatternPart[0]);
        return pattern;
    }

    private static String resolve(String prefix, XmlReader reader, String xpath)
    {
        checkName(prefix, xpath);
        String uri = reader.lookupNamespace(prefix);
        if (uri == null)
        {
            throw new IllegalArgumentException("The prefix '" + prefix + "' in the xpath '" + xpath + "' is not declared.");
        }
        return uri;
    }

    private static String checkName(String name, String xpath)
    {
        if (name.length() == 0 || !(Character.isLetter(name.charAt(0)) || name.charAt(0) == '_'))
        {
            throw invalid(xpath);
        }
        for (int i = 1; i < name.length(); i++)
        {
            char c = name.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.'))
            {
                throw invalid(xpath);
            }
        }
        return name;
    }

    private static IllegalArgumentException invalid(String xpath)
    {
        return new IllegalArgumentException("'" + xpath + "' is not a valid identity constraint path.");
    }
}
