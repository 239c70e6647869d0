/*
 * Base for particle groups that hold an ordered list of child particles and check them as a unit.
 * Validation walks getChildren in order and stops at the first failure. Restriction checking maps
 * the group's own particles list onto a base group's list using two cursors and a running
 * occurrence total. Equality compares the runtime type, the occurrence bounds and the children
 * pairwise in order.
 */
package xmlschema.model;

import app.array.DateTimeType;
import app.array.TypeHelper;
import java.util.Iterator;

public abstract class ParticleGroup extends Particle {

    private ExpressionList particles = new ExpressionList();

    final ExpressionList getParticles() {
        return particles;
    }

    public abstract ExpressionList getChildren();

    /**
     * Runs checkParticle on each child in getChildren order and returns false at the first
     * failure. checkAfterChildren is reached only when every child passes.
     */
    final boolean validateChildren(BridgeBase eventLog, ListenerList listener,
                                   Chunk context, boolean isXsiNil) {
        Iterator iterator = getChildren().iterator();
        while (iterator.hasNext()) {
            if (!((Particle) iterator.next()).checkParticle(eventLog, listener, context, isXsiNil))
                return false;
        }

        return checkAfterChildren(eventLog, listener, isXsiNil);
    }

    protected ParticleGroup() {
    }

    /**
     * Maps each derived particle, in order, onto a base particle at or after baseIndex. A base
     * particle stays current while matched derived particles add its maxOccurs to baseOccurs. It
     * is stepped past once that total exceeds the base group's minOccurs. Each failure path
     * reports a message through enter only when isValidator is set, then returns false.
     */
    final boolean isValidRestriction(ParticleGroup baseGroup, ListenerList listener,
                                     Chunk context, boolean fixedParticle,
                                     boolean sameContent, boolean isValidator) {
        int baseIndex = 0;
        int derivedIndex = 0;
        DateTimeType baseOccurs = DateTimeType.of(0);

        // An empty base group cannot take any derived particle. An empty derived group goes on to
        // the later checks.
        if (baseGroup.particles.size() == 0 && this.particles.size() > 0) {
            if (isValidator) {
                enter(listener, "Invalid particle derivation by restriction was found. base particle does not contain particles.");
            }

            return false;
        }

        for (int i = 0; i < this.particles.size(); i++) {
            Particle particle1 = null;

            // Skips derived entries that are Particle.empty(). For the list [empty, A],
            // derivedIndex moves from 0 to 1 and A is the particle mapped.
            for (; this.particles.size() > derivedIndex; derivedIndex++) {
                particle1 = (Particle) this.particles.get(derivedIndex);
                if (particle1 != Particle.empty())
                    break;
            }

            if (derivedIndex >= this.particles.size()) {
                if (isValidator) {
                    enter(listener, "Invalid particle derivation by restriction was found. Cannot be mapped to base particle.");
                }

                return false;
            }

            for (; baseGroup.particles.size() > baseIndex; baseIndex++) {
                Particle baseParticle1 = (Particle) baseGroup.particles.get(baseIndex);
                // An empty base particle with minOccurs 0 needs no counterpart, so it is passed
                // over without a comparison.
                if (baseParticle1 == Particle.empty()
                        && DateTimeType.areEqual(baseParticle1.getMinOccurs(), DateTimeType.of(0)))
                    continue;

                if (particle1.checkDerivation(baseParticle1, listener, context, false)) {
                    baseOccurs = DateTimeType.add(baseOccurs, baseParticle1.getMaxOccurs());
                    if (DateTimeType.exceeds(baseOccurs, baseGroup.getMinOccurs())) {
                        baseOccurs = DateTimeType.of(0);
                        baseIndex++;
                    }
                    // derivedIndex advances on a match. The break leaves baseIndex where it is
                    // unless the total was reset, so the next derived particle may map onto the
                    // same base particle.
                    derivedIndex++;
                    break;
                }

                // The mapping fails when the base particle cannot be skipped: its actual minOccurs
                // equals the count matched so far and it is not emptiable. The fixed or
                // same-content flags turn this check off.
                if (!fixedParticle && !sameContent
                        && DateTimeType.areEqual(baseParticle1.getActualMinOccurs(), baseOccurs)
                        && !baseParticle1.isEmptiable()) {
                    if (isValidator) {
                        enter(listener, "Invalid particle derivation by restriction was found. Invalid sub-particle derivation was found.");
                    }

                    return false;
                }

                baseOccurs = DateTimeType.of(0);
            }
        }

        // When a derived particle finds no base match, the inner loop runs out of base particles
        // and derivedIndex stops short of the list size.
        if ((this.particles.size() > 0) && (derivedIndex != this.particles.size())) {
            if (isValidator) {
                enter(listener, "Invalid particle derivation by restriction was found. Extraneous derived particle was found.");
            }

            return false;
        }

        if (!fixedParticle && !sameContent) {
            // With a partial count pending, the partially matched base particle is stepped past.
            // Every base particle after it must be emptiable.
            if (!DateTimeType.areEqual(baseOccurs, DateTimeType.of(0)))
                baseIndex++;

            for (int i = baseIndex; i < baseGroup.particles.size(); i++) {
                XNode b = (XNode) baseGroup.particles.get(i);
                Particle p = b instanceof Particle ? (Particle) b : null;
                if (!p.isEmptiable()) {
                    if (isValidator) {
                        enter(listener, "Invalid particle derivation by restriction was found. There is a base particle which does not have mapped derived particle and is not emptiable.");
                    }

                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Plain restriction check with both fixedParticle and sameContent off, so every unmatched,
     * non-emptiable base particle makes it fail.
     */
    final boolean isValidDerivation(ParticleGroup baseGroup, ListenerList listener, Chunk context,
                                    boolean validator) {
        return isValidRestriction(baseGroup, listener, context, false, false, validator);
    }

    @Override
    final boolean isEqualTo(Particle particle) {
        ParticleGroup pg = particle instanceof ParticleGroup ? (ParticleGroup) particle : null;
        if (pg == null) {
            return false;
        }
        if (TypeHelper.getType(this) != TypeHelper.getType(pg)) {
            return false;
        }

        if (!DateTimeType.isSame(this.getMinOccurs(), pg.getMinOccurs()) ||
                !DateTimeType.isSame(this.getMaxOccurs(), pg.getMaxOccurs())) {
            return false;
        }
        // Children are compared by position, so the same particles in a different order are not
        // equal.
        if (particles.size() != pg.particles.size())
            return false;

        for (int i = 0; i < particles.size(); i++) {
            XNode xt = (XNode) particles.get(i);
            Particle p1 = xt instanceof Particle ? (Particle) xt : null;

            xt = (XNode) pg.particles.get(i);
            Particle p2 = xt instanceof Particle ? (Particle) xt : null;

            if (!p1.isEqualTo(p2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Passes ts to each child's validate in getChildren order. Unlike validateChildren, it has no
     * early exit.
     */
    @Override
    final void validate(int ts, ListenerList listener, Chunk context) {
        Iterator iterator = getChildren().iterator();
        while (iterator.hasNext()) {
            ((Particle) iterator.next()).validate(ts, listener, context);
        }
    }
}
