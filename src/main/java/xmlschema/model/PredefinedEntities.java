package xmlschema.model;

/**
 * The five entities every XML document knows: amp, lt, gt, quot and apos.
 */
final class PredefinedEntities
{
    private PredefinedEntities()
    {
    }

    /**
     * The character the predefined entity of that name stands for, or -1 for any other name.
     */
    static int getCharCode(String name)
    {
        if ("amp".equals(name))
            return '&';
        if ("lt".equals(name))
            return '<';
        if ("gt".equals(name))
            return '>';
        if ("quot".equals(name))
            return '"';
        if ("apos".equals(name))
            return '\'';
        return -1;
    }
}
