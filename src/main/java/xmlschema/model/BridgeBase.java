package xmlschema.model;

import app.array.DateTimeType;
import app.array.StringUtil;
import app.collections.GrowableList;

/**
 * The xs:any particle: it admits elements of the namespaces its wildcard allows, and
 * processContents says how they are validated.
 */
final class BridgeBase extends Particle
{
    private final AttributeState wildcard = new AttributeState(this);

    boolean isAny()
    {
        return wildcard.optional;
    }

    boolean isOther()
    {
        return wildcard.prohibited;
    }

    boolean isTargetNamespace()
    {
        return wildcard.fixed;
    }

    boolean isLocal()
    {
        return wildcard.readOnly;
    }

    String getTargetNamespace()
    {
        return wildcard.defaultValue;
    }

    /**
     * The namespaces the wildcard names one by one.
     */
    GrowableList getNamespaces()
    {
        GrowableList namespaces = new GrowableList();
        for (int i = 0; i < wildcard.values.size(); i++)
        {
            namespaces.add(wildcard.values.get(i));
        }
        return namespaces;
    }

    /**
     * How the elements the wildcard admits are validated (processContents).
     */
    int getElementDecl()
    {
        return wildcard.processContents;
    }

    /**
     * A wildcard restricts only a wildcard: see checkDerivation.
     */
    @Override
    boolean checkParticle(BridgeBase baseAny, ListenerList listener, Chunk context, boolean isXsiNil)
    {
        return checkDerivation(baseAny, listener, context, isXsiNil);
    }

    /**
     * The occurrence range of this particle lies within that of the other.
     */
    @Override
    boolean checkAfterChildren(BridgeBase other, ListenerList listener, boolean report)
    {
        if (DateTimeType.lessThan(getActualMinOccurs(), other.getActualMinOccurs())
            || DateTimeType.greaterThan(getMaxOccurs(), other.getMaxOccurs()))
        {
            if (report)
            {
                enter(listener, "Invalid particle derivation by restriction was found. Invalid occurrence range.");
            }
            return false;
        }
        return true;
    }

    /**
     * A wildcard restricts only a wildcard, with an occurrence range inside the base one and a
     * namespace constraint that admits no namespace the base one refuses.
     */
    @Override
    boolean checkDerivation(Particle baseParticle, ListenerList listener, Chunk context, boolean report)
    {
        if (!(baseParticle instanceof BridgeBase))
        {
            if (report)
            {
                enter(listener, "Invalid particle derivation by restriction was found.");
            }
            return false;
        }
        BridgeBase baseAny = (BridgeBase) baseParticle;
        if (!checkAfterChildren(baseAny, listener, report))
        {
            return false;
        }
        if (!isSubsetOf(baseAny.wildcard))
        {
            if (report)
            {
                enter(listener, "Invalid wildcard subset was found.");
            }
            return false;
        }
        return true;
    }

    private boolean isSubsetOf(AttributeState base)
    {
        if (base.optional)
        {
            return true;
        }
        if (wildcard.prohibited && base.prohibited
            && (StringUtil.areEqual(wildcard.defaultValue, base.defaultValue)
                || base.defaultValue == null || base.defaultValue.length() == 0))
        {
            return true;
        }
        if (wildcard.optional)
        {
            return false;
        }
        if (base.prohibited)
        {
            if ((wildcard.fixed && StringUtil.areEqual(base.defaultValue, wildcard.defaultValue))
                || (wildcard.readOnly && (base.defaultValue == null || base.defaultValue.length() == 0)))
            {
                return false;
            }
            for (int i = 0; i < wildcard.values.size(); i++)
            {
                if (StringUtil.areEqual(wildcard.values.get(i), base.defaultValue))
                {
                    return false;
                }
            }
            return true;
        }
        if ((wildcard.readOnly && !base.readOnly) || (wildcard.fixed && !base.fixed) || wildcard.prohibited)
        {
            return false;
        }
        for (int i = 0; i < wildcard.values.size(); i++)
        {
            if (!base.values.contains(wildcard.values.get(i)))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    boolean isEqualTo(Particle particle)
    {
        if (!(particle instanceof BridgeBase))
        {
            return false;
        }
        BridgeBase other = (BridgeBase) particle;
        if (wildcard.optional != other.wildcard.optional || wildcard.prohibited != other.wildcard.prohibited
            || wildcard.fixed != other.wildcard.fixed || wildcard.readOnly != other.wildcard.readOnly
            || wildcard.processContents != other.wildcard.processContents
            || !StringUtil.areEqual(wildcard.defaultValue, other.wildcard.defaultValue)
            || !DateTimeType.areEqual(getMinOccurs(), other.getMinOccurs())
            || !DateTimeType.areEqual(getMaxOccurs(), other.getMaxOccurs())
            || wildcard.values.size() != other.wildcard.values.size())
        {
            return false;
        }
        for (int i = 0; i < wildcard.values.size(); i++)
        {
            if (!other.wildcard.values.contains(wildcard.values.get(i)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * A wildcard refers to no group, so it cannot recurse.
     */
    @Override
    void validate(int ts, ListenerList listener, Chunk context)
    {
    }
}
