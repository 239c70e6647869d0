package xmlschema.model;

import app.array.StringUtil;

/**
 * The content model that is one element of a given name: after that element only the end may
 * come, and any other element is refused.
 */
final class NamedParticle extends Expression2
{
    private final String name;

    NamedParticle(EvalContext context, String name)
    {
        super(context);
        this.name = name;
    }

    @Override
    public final Expression2 step(String elementName)
    {
        return StringUtil.areEqual(elementName, name) ? getContext().getStateHolder() : getContext().getEmpty();
    }
}
