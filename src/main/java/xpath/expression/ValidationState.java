package xpath.expression;

import app.arrays.dynamic.DecimalValue;
import app.arrays.dynamic.SystemStrings;
import collections.string.StringArrayList;

/**
 * The xs:any particle: it admits elements of the namespaces its wildcard allows, and
 * processContents says how they are validated.
 */
final class ValidationState extends EntityDeclarations {
    private final NamespaceWildcard wildcard = new NamespaceWildcard(this);

    DecimalValue getMinimum() {
        return getDerivedMin();
    }

    DecimalValue getMaximum() {
        return getMaxOccurs();
    }

    boolean isAny() {
        return wildcard.allowsAny;
    }

    boolean isLocal() {
        return wildcard.allowsLocal;
    }

    boolean isOther() {
        return wildcard.allowsOther;
    }

    boolean isTargetNamespace() {
        return wildcard.allowsTargetNamespace;
    }

    String getTargetNamespace() {
        return wildcard.namespaceValue;
    }

    /**
     * The namespaces the wildcard names one by one.
     */
    StringArrayList getNamespaces() {
        if (wildcard.namespaceSet == null) {
            wildcard.namespaceSet = new StringArrayList();
        }
        return wildcard.namespaceSet;
    }

    int getProcessContents() {
        return wildcard.processType;
    }

    @Override
    EntityDeclarations derive(boolean isTop) {
        return this;
    }

    /**
     * A wildcard restricts only a wildcard: with an occurrence range inside the base one and a
     * namespace set that is a subset of the base one.
     */
    @Override
    boolean validateParticle(EntityDeclarations baseParticle, ChildrenNode handler, SchemaContext2 context, boolean throwErrors) {
        if (!(baseParticle instanceof ValidationState)) {
            if (throwErrors) {
                reportError(handler, "Invalid particle derivation by restriction was found.");
            }
            return false;
        }
        ValidationState baseAny = (ValidationState) baseParticle;
        if (!checkSelf(baseAny, handler, throwErrors)) {
            return false;
        }
        // Both namespace lists must exist before the subset test walks them.
        getNamespaces();
        baseAny.getNamespaces();
        return wildcard.isSubsetOf(baseAny.wildcard, handler, throwErrors);
    }

    @Override
    boolean validateParticle(ValidationState state, ChildrenNode handler, SchemaContext2 context, boolean throwErrors) {
        return validateParticle((EntityDeclarations) state, handler, context, throwErrors);
    }

    /**
     * The occurrence range of this particle lies within that of the other.
     */
    @Override
    boolean checkSelf(ValidationState state, ChildrenNode handler, boolean throwErrors) {
        if (DecimalValue.isLess(getDerivedMin(), state.getDerivedMin())
                || DecimalValue.isGreater(getMaxOccurs(), state.getMaxOccurs())) {
            if (throwErrors) {
                reportError(handler, "Invalid particle derivation by restriction was found. Invalid occurrence range.");
            }
            return false;
        }
        return true;
    }

    /**
     * A wildcard refers to no group, so it cannot recurse.
     */
    @Override
    void validateItemAt(int depth, ChildrenNode handler, SchemaContext2 context) {
    }

    @Override
    boolean isSameParticleAs(EntityDeclarations otherParticle) {
        if (!(otherParticle instanceof ValidationState)) {
            return false;
        }
        ValidationState other = (ValidationState) otherParticle;
        if (isAny() != other.isAny() || isLocal() != other.isLocal() || isOther() != other.isOther()
                || isTargetNamespace() != other.isTargetNamespace()
                || getProcessContents() != other.getProcessContents()
                || !SystemStrings.equalsString(getTargetNamespace(), other.getTargetNamespace())
                || !DecimalValue.equalsSafe(getMinOccurs(), other.getMinOccurs())
                || !DecimalValue.equalsSafe(getMaxOccurs(), other.getMaxOccurs())) {
            return false;
        }
        StringArrayList mine = getNamespaces();
        StringArrayList theirs = other.getNamespaces();
        if (mine.size() != theirs.size()) {
            return false;
        }
        for (int i = 0; i < mine.size(); i++) {
            if (!theirs.contains(mine.get(i))) {
                return false;
            }
        }
        return true;
    }
}
