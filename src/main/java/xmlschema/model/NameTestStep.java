package xmlschema.model;

import app.array.DateTimeType;
import app.array.StringUtil;

final class NameTestStep extends StepExpression
{
    private BridgeBase nt;

    public NameTestStep(BridgeBase n, Axis a)
    {
        super(a);
        this.nt = n;
    }

    @Override
    final boolean matchesName()
    {
        // Matches when the occurrence count lies within minOccurs and maxOccurs, both bounds
        // inclusive.
        return (DateTimeType.lessOrEqual(this.nt.getMinOccurs(), DateTimeType.valueOf(this.getOccurrenceCount()))
            && DateTimeType.greaterOrEqual(this.nt.getMaxOccurs(),
            DateTimeType.valueOf(this.getOccurrenceCount())));
    }

    @Override
    public final boolean isMatch() { return this.matchesName(); }

    @Override
    public final StepExpression transition(String ns, String ln)
    {
        boolean match = false;

        if (this.nt.isAny())
        {
            match = true;
        }
        else
        {
            // When isLocal is set, only an empty ln is accepted here.
            if (this.nt.isLocal() &&
                StringUtil.areEqual(ln, StringUtil.EMPTY))
            {
                match = true;
            }
            else if (this.nt.isOther() &&
                (("".equals(this.nt.getTargetNamespace()) || (!StringUtil.areEqual(this.nt.getTargetNamespace(), ln)))))
            {
                match = true;
            }
            else if (this.nt.isTargetNamespace() &&
                (StringUtil.areEqual(this.nt.getTargetNamespace(), ln)))
            {
                match = true;
            }
            else
            {
                // Otherwise ln must equal an entry of getNamespaces. An empty list never matches.
                for (int i = 0; i < this.nt.getNamespaces().size(); i++)
                {
                    if (StringUtil.areEqual(this.nt.getNamespaces().getItem(i), ln))
                    {
                        match = true;
                        break;
                    }
                }
            }
        }

        if (!match)
        {
            return StepExpression.NO_MATCH;
        }

        // The count is raised before the maxOccurs checks, so the match that goes beyond maxOccurs
        // returns NO_MATCH.
        this.setCount(this.getCount() + 1);

        model.setElementDecl(nt.getElementDecl());

        if (DateTimeType.greaterThan(DateTimeType.valueOf(
            getOccurrenceCount()), nt.getMaxOccurs()))
        {
            return StepExpression.NO_MATCH;
        }

        // Exactly at maxOccurs, matching moves on to the next state. Below it, this step stays
        // current for further matches.
        if (DateTimeType.equal(DateTimeType.valueOf(getOccurrenceCount()),
            this.nt.getMaxOccurs()))
        {
            return model.next(ContentState.initial());
        }

        return this;
    }
}
