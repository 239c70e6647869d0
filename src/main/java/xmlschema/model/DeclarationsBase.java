package xmlschema.model;

import app.array.StringUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the declaration tables of a document type: declarations by name, in the order they were
 * added.
 */
abstract class DeclarationsBase
{
    private final EvalContext context;

    private final List<String> names = new ArrayList<String>();

    private final List<Object> values = new ArrayList<Object>();

    protected DeclarationsBase(EvalContext context)
    {
        this.context = context;
    }

    /**
     * The model of the document type the table belongs to.
     */
    protected final EvalContext getContext()
    {
        return context;
    }

    public final boolean containsKey(String name)
    {
        return names.contains(name);
    }

    /**
     * The declaration of that name, or null when there is none.
     */
    protected final Object lookup(String name)
    {
        for (int i = 0; i < names.size(); i++)
        {
            if (StringUtil.areEqual(names.get(i), name))
                return values.get(i);
        }
        return null;
    }

    protected final void putEntity(String name, Object value)
    {
        names.add(name);
        values.add(value);
    }
}
