/*
 * Matching state for a repeated ParticleGroup, which compares getDepth with the group's minOccurs
 * and maxOccurs. findType offers a name to each child and, on a match, counts it through setFlags
 * and returns the next state. When nothing matches, it caches in result and processed whether this
 * state may end, and isFinal reads that cache first.
 */
package xpath.expression;

import app.arrays.dynamic.DecimalValue;

final class SequenceDerivative extends AbstractTypeBase {
    private boolean result;
    private boolean processed;
    private ParticleGroup particle;

    public SequenceDerivative(ParticleGroup particle, SchemaContext context) {
        super(context);
        this.particle = particle;
    }

    @Override
    final boolean isFinal() {
        // A cached answer exists only after findType found no matching child and no later
        // isAnonymous or findType call cleared it.
        if (this.processed) {
            return this.result;
        }
        // Returns false when minOccurs is below the depth (for example minOccurs 1 at depth 2) or
        // when maxOccurs exceeds depth + 1 (for example maxOccurs 4 at depth 2).
        if (DecimalValue.isLess(this.particle.getMinOccurs(), DecimalValue.fromInt32(this.getDepth()))) {
            return false;
        }
        if (DecimalValue.isGreater(this.particle.getMaxOccurs(), DecimalValue.fromInt32(this.getDepth() + 1))) {
            return false;
        }
        // Every remaining required repetition needs at least one child that can end here
        for (int i = this.getDepth(); DecimalValue.isLess(DecimalValue.fromInt32(i), this.particle.getMaxOccurs());
                ++i) {
            // The child test does not depend on i, so every iteration gives the same answer; with
            // depth 1 and maxOccurs 2 the loop runs once, for i = 1.
            boolean isFinal = false;
            for (int j = 0; j < this.particle.getChildren().size(); ++j) {
                final EntityDeclarations child = (EntityDeclarations) this.particle.getChildren()
                        .get(j);
                if (this.owner.resolve(child).isFinal()) {
                    isFinal = true;
                    break;
                }
            }
            if (!isFinal) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean isAnonymous() {
        this.processed = false;
        // Returns true when maxOccurs is at most the depth, false when it exceeds depth + 1, and
        // otherwise true only if some child can end; for example, maxOccurs 3 at depth 2 falls
        // through to the child check.
        if (DecimalValue.isGreater(this.particle.getMaxOccurs(), DecimalValue.fromInt32(this.getDepth() + 1))) {
            return false;
        }
        if (DecimalValue.isLessOrEqual(this.particle.getMaxOccurs(), DecimalValue.fromInt32(this.getDepth()))) {
            return true;
        }
        for (int i = 0; i < this.particle.getChildren().size(); ++i) {
            final EntityDeclarations child = (EntityDeclarations) this.particle.getChildren()
                    .get(i);
            if (this.owner.resolve(child).isFinal()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final AbstractTypeBase findType(final String s, final String s2) {
        this.processed = false;
        boolean allFinal = true;
        for (int i = 0; i < this.particle.getChildren().size(); ++i) {
            final EntityDeclarations child = (EntityDeclarations) this.particle.getChildren().get(i);
            final AbstractTypeBase resolved = this.owner.resolve(child);
            final AbstractTypeBase derived = resolved.findType(s, s2);
            if (derived != AbstractTypeBase.sharedEmpty) {
                // The count goes up before depth is compared with minOccurs. Past minOccurs this
                // returns sharedEmpty, exactly at minOccurs it returns the child's state, and
                // below it returns this state for an AnyParticle or else an AndStep chaining the
                // child's state with this one.
                this.setFlags(this.getFlags() + 1);
                if (DecimalValue.isGreater(DecimalValue.fromInt32(this.getDepth()), this.particle.getMinOccurs())) {
                    return AbstractTypeBase.sharedEmpty;
                }
                if (DecimalValue.equalsSafe(DecimalValue.fromInt32(this.getDepth()), this.particle.getMinOccurs())) {
                    return derived;
                }
                if (derived instanceof AnyParticle) {
                    return this;
                }
                return new AndStep(this.owner, derived, this);
            } else {
                if (this.processed) {
                    continue;
                }
                // Records whether every non-matching child can end at this point.
                allFinal &= resolved.isFinal();
            }
        }
        // No child matched: remember whether this state may end here
        if (!this.processed) {
            // A true result from an earlier failed call is kept. Otherwise the state may end when
            // all children can end or when maxOccurs is at most the depth.
            if (allFinal) {
                this.result = true;
            }
            if (!this.result) {
                this.result = DecimalValue.isLessOrEqual(this.particle.getMaxOccurs(),
                        DecimalValue.fromInt32(this.getDepth()));
            }
            this.processed = true;
        }
        return AbstractTypeBase.sharedEmpty;
    }
}
