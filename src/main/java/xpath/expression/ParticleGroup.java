/*
 * Holds an ordered list of child particles and runs group-level checks over it: validating each
 * child and then the group itself, copying derived children into another group, checking that this
 * group's children restrict a base group's children in order, passing item validation to every
 * particle, and comparing two groups structurally. Subclasses supply the list returned by
 * getParticles. The private children list is what the restriction and equality checks read, and
 * copyChildrenInto adds to both lists of the destination.
 */
package xpath.expression;

import app.arrays.dynamic.DecimalValue;
import app.arrays.dynamic.ObjectChecks;
import java.util.Iterator;

public abstract class ParticleGroup extends EntityDeclarations {
    /**
     * Read by checkRestriction and isSameParticleAs on both groups compared, so a group filled
     * through copyChildrenInto receives each new child here as well as in getParticles.
     */
    private ParticleList children = new ParticleList();

    protected ParticleGroup() {
    }

    /**
     * Stops at the first child whose validateParticle returns false and returns false without
     * running checkSelf. checkSelf runs only when every child passed, and its result becomes the
     * result. An empty particle list goes straight to checkSelf.
     */
    final boolean checkChildren(ValidationState state, ChildrenNode handler, SchemaContext2 context, boolean throwErrors) {
        EntityDeclarations sourceChild;
        Iterator it = getParticles().iterator();
        while (it.hasNext()) {
            sourceChild = (EntityDeclarations) it.next();
            if (!sourceChild.validateParticle(state, handler, context, throwErrors)) {
                return false;
            }
        }
        return checkSelf(state, handler, throwErrors);
    }

    /**
     * Children whose derived copy from derive(false) equals getDefault() are skipped, so the
     * destination may end up with fewer children than this group; the rest keep their order.
     */
    final void copyChildrenInto(ParticleGroup dest) {
        for (int i = 0; i < getParticles().size(); i++) {
            EntityDeclarations source;
            ErrorReporter _dereference_tmp = getParticles().get(i);
            if (_dereference_tmp instanceof EntityDeclarations) {
                source = (EntityDeclarations) _dereference_tmp;
            } else {
                source = null;
            }
            EntityDeclarations newChild = source.derive(false);
            if (newChild != getDefault()) {
                dest.getParticles().add(newChild);
                dest.children.add(newChild);
            }
        }
    }

    /**
     * Walks derived children with bi and base children with ri, both only moving forward, so the
     * mapping keeps order; bi3 counts one outer pass per derived child. derivedLength sums the
     * maxOccurs of base particles matched in a row and resets once it reaches source's minOccurs,
     * which moves ri on. With recurse or justSubstitutionGroups set, failed matches are passed
     * over freely and the final leftover-base check is not done.
     */
    final boolean checkRestriction(ParticleGroup source, ChildrenNode handler, SchemaContext2 context, boolean recurse, boolean justSubstitutionGroups, boolean throwError) {
        DecimalValue derivedLength = DecimalValue.fromInt32(0);
        // A base with no children can only be restricted by a group that has none either; an empty
        // derived group passes this test.
        if (source.children.size() == 0 && this.children.size() > 0) {
            if (throwError) {
                reportError(handler, "Invalid particle derivation by restriction was found. base particle does not contain particles.");
            }
            return false;
        }
        int bi3 = 0;
        int bi = 0;
        int ri = 0;
        // Map each non-empty derived particle onto the following base particles.
        while (true) {
            int size = this.children.size();
            EntityDeclarations mappedChild = null;
            if (bi3 >= size) {
                break;
            }
            // Skips children equal to getDefault(); if all remaining ones are, bi reaches the end
            // and the next check fails.
            for (; this.children.size() > bi; bi++) {
                mappedChild = (EntityDeclarations) this.children.get(bi);
                if (mappedChild != getDefault()) {
                    break;
                }
            }
            if (bi >= this.children.size()) {
                if (throwError) {
                    reportError(handler, "Invalid particle derivation by restriction was found. Cannot be mapped to base particle.");
                }
                return false;
            }
            while (source.children.size() > ri) {
                EntityDeclarations p = (EntityDeclarations) source.children.get(ri);
                if (p == getDefault() && DecimalValue.isGreater(p.getMinOccurs(), DecimalValue.fromInt32(0))) {
                    continue;
                }
                if (!mappedChild.validateParticle(p, handler, context, false)) {
                    // A non-matching base particle may only be passed over when it is optional,
                    // meaning its derived minimum does not exceed the running derivedLength or it
                    // is emptiable. Example: derivedLength 0, a derived minimum of 1 and a
                    // non-emptiable particle reject the restriction.
                    if (!recurse && !justSubstitutionGroups && DecimalValue.isGreater(p.getDerivedMin(), derivedLength) && !p.isEmptiable()) {
                        if (throwError) {
                            reportError(handler, "Invalid particle derivation by restriction was found. Invalid sub-particle derivation was found.");
                        }
                        return false;
                    }
                    derivedLength = DecimalValue.fromInt32(0);
                    ri++;
                    continue;
                }
                // Example: source minOccurs 2 and matched base maxOccurs 1. The first match gives
                // derivedLength 1 and ri stays, so the next derived child is tried against the
                // same base particle. The second match brings it to 2, which resets it and
                // advances ri.
                derivedLength = DecimalValue.add(derivedLength, p.getMaxOccurs());
                if (DecimalValue.isGreaterOrEqual(derivedLength, source.getMinOccurs())) {
                    derivedLength = DecimalValue.fromInt32(0);
                    ri++;
                }
                bi++;
                break;
            }
            bi3++;
        }
        // bi must have consumed every derived child; otherwise some derived particle had no base
        // counterpart.
        if (this.children.size() > 0 && bi != this.children.size()) {
            if (throwError) {
                reportError(handler, "Invalid particle derivation by restriction was found. Extraneous derived particle was found.");
            }
            return false;
        } else if (!recurse && !justSubstitutionGroups) {
            // A partly consumed base particle counts as used before the remaining base particles
            // are examined.
            if (DecimalValue.isGreater(derivedLength, DecimalValue.fromInt32(0))) {
                ri++;
            }
            // Every base particle left without a mapped derived particle must be emptiable.
            for (int ri2 = ri; ri2 < source.children.size(); ri2++) {
                EntityDeclarations p;
                EntityDeclarations _dereference_tmp4;
                ErrorReporter _dereference_tmp_5 = source.children.get(ri2);
                if (_dereference_tmp_5 instanceof EntityDeclarations) {
                    _dereference_tmp4 = (EntityDeclarations) _dereference_tmp_5;
                } else {
                    _dereference_tmp4 = null;
                }
                p = _dereference_tmp4;
                if (!p.isEmptiable()) {
                    if (throwError) {
                        reportError(handler, "Invalid particle derivation by restriction was found. There is a base particle which does not have mapped derived particle and is not emptiable.");
                    }
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Strict form: recurse and justSubstitutionGroups are both false, so unmatched base particles
     * must be emptiable.
     */
    final boolean validateRestriction(ParticleGroup source, ChildrenNode handler, SchemaContext2 context, boolean throwErrors) {
        return checkRestriction(source, handler, context, false, false, throwErrors);
    }

    final ParticleList getChildren() {
        return this.children;
    }

    public abstract ParticleList getParticles();

    @Override
    final void validateItemAt(int depth, ChildrenNode handler, SchemaContext2 context) {
        // Passes the same depth to every particle; the group adds no check of its own.
        Iterator it = getParticles().iterator();
        while (it.hasNext()) {
            ((EntityDeclarations) it.next()).validateItemAt(depth, handler, context);
        }
    }

    @Override
    final boolean isSameParticleAs(EntityDeclarations otherParticle) {
        ParticleGroup otherGroup;
        if (otherParticle instanceof ParticleGroup) {
            otherGroup = (ParticleGroup) otherParticle;
        } else {
            otherGroup = null;
        }
        if (otherGroup == null) {
            return false;
        }
        // Groups must be of the exact same runtime class, not just both ParticleGroup, and must
        // match on min and max occurrence and child count before children are compared pairwise in
        // order.
        if (ObjectChecks.classOf(this) != ObjectChecks.classOf(otherGroup) || DecimalValue.notEquals(getMinOccurs(), otherGroup.getMinOccurs()) || DecimalValue.notEquals(getMaxOccurs(), otherGroup.getMaxOccurs()) || this.children.size() != otherGroup.children.size()) {
            return false;
        }
        for (int i = 0; i < this.children.size(); i++) {
            EntityDeclarations mine;
            EntityDeclarations theirs;
            ErrorReporter _dereference_tmp = this.children.get(i);
            if (_dereference_tmp instanceof EntityDeclarations) {
                mine = (EntityDeclarations) _dereference_tmp;
            } else {
                mine = null;
            }
            ErrorReporter _dereference_tmp2 = otherGroup.children.get(i);
            if (_dereference_tmp2 instanceof EntityDeclarations) {
                theirs = (EntityDeclarations) _dereference_tmp2;
            } else {
                theirs = null;
            }
            if (!mine.isSameParticleAs(theirs)) {
                return false;
            }
        }
        return true;
    }
}
