package xmlschema.model;

/**
 * The field of an identity constraint, as the key entries match it: the paths of its xpath.
 */
final class PatternSet
{
    private final Pattern[] patterns;

    PatternSet(IdentityXPath field)
    {
        this.patterns = field.getPatterns();
    }

    Pattern[] getPatterns()
    {
        return patterns;
    }
}
