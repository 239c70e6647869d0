package xpath.expression;

import app.arrays.dynamic.DecimalValue;

/**
 * Walks one group particle by particle. index is the particle last matched (-1 before any match),
 * current is its cursor, and finished caches a completed isFinal check.
 */
final class GroupCursor extends AbstractTypeBase {
  private boolean finished;
  private AbstractTypeBase current;
  private ParticleGroup group;
  private int index;

  public GroupCursor(ParticleGroup group, SchemaContext context) {
    super(context);
    this.group = group;
    this.index = -1;

  }
  @Override final boolean isFinal() {
    // The group is not complete while even one more occurrence would leave minOccurs unmet; with
    // minOccurs 3 and depth 1, 3 > 2, so false.
    if (DecimalValue.isGreater(group.getMinOccurs(), DecimalValue.fromInt32(this.getDepth() + 1)))
    {
      return false;
    }
    // An optional group that has not been entered yet is complete
    if (DecimalValue.equalsSafe(group.getMinOccurs(), DecimalValue.fromInt32(0)) && this.current == null) {
      return true;
    }
    if (finished) {
      return true;
    }
    if (group.getParticles().size() == 0) {
      return true; // The group is empty
    }


    int index = this.index;
    if (index < 0) {
      index = 0;
    }

    // Particles not yet entered are checked on fresh cursors, so this check never moves the stored
    // position.
    AbstractTypeBase current = this.current;
    if (current == null) {
      ErrorReporter item = group.getParticles().get(index);
      current = owner.resolve(item instanceof EntityDeclarations ? (EntityDeclarations) item : null);
    }

    while (current != null)  // Stop at the first particle which is not complete
    {
      if (!current.isFinal()) {
        return false;
      }

      index++;
      if (group.getParticles().size() > index) {
        ErrorReporter item = group.getParticles().get(index);
        current = owner.resolve(item instanceof EntityDeclarations ? (EntityDeclarations) item : null);
      } else {
        // No more items left, we are done checking
        current = null;
      }

    }
    // This stays cached until findType meets an incomplete particle and clears it.
    finished = true;
    return true;
  }

  @Override
  public final boolean isAnonymous() {

    if (DecimalValue.isGreater(group.getMinOccurs(), DecimalValue.fromInt32(this.getDepth() + 1)))
    {
      return false;
    }
    if (group.getParticles().size() == 0) {
      return true;
    }

    // No particle has been entered yet and the minimum is already reached
    if (this.current == null && DecimalValue.isLessOrEqual(group.getMinOccurs(), DecimalValue.fromInt32(this.getDepth()))) {
      return true;
    }

    int index = this.index;
    if (index < 0) {
      index = 0;
    }

    AbstractTypeBase current = this.current;
    if (current == null) {
      ErrorReporter item = group.getParticles().get(index);
      current = owner.resolve(item instanceof EntityDeclarations ? (EntityDeclarations) item : null);
    }

    while (current != null)  // Stop at the first particle which is not complete
    {
      if (!current.isAnonymous() && !current.isFinal()) {
        return false;
      }

      index++;
      if (group.getParticles().size() > index) {
        ErrorReporter item = group.getParticles().get(index);
        current = owner.resolve(item instanceof EntityDeclarations ? (EntityDeclarations) item : null);
      } else {
        // No more items left, we are done checking
        current = null;
      }

    }
    // Side effect: when nothing has been matched yet, this query itself counts an occurrence
    // before the range check.
    if (this.index < 0) {
      // No particle was matched yet, so count this occurrence here
      this.setFlags(this.getFlags() + 1);
    }
    return (DecimalValue.isLessOrEqual(group.getMinOccurs(), DecimalValue.fromInt32(this.getDepth())) &&
        DecimalValue.isGreaterOrEqual(group.getMaxOccurs(), DecimalValue.fromInt32(this.getDepth())));
  }

  @Override
  public final AbstractTypeBase findType(String namespace, String name) {
    if (group.getParticles().size() == 0) {
      return AbstractTypeBase.sharedEmpty; // The group is empty
    }

    int index = this.index;
    if (index < 0) {
      index = 0;
    }

    AbstractTypeBase current = this.current;
    boolean initial = false;
    AbstractTypeBase localRet;

    while (true)  // Stop at the first match or the first error
    {
      if (current == null) {
        ErrorReporter item = group.getParticles().get(index);
        current = owner.resolve(item instanceof EntityDeclarations ? (EntityDeclarations) item : null);
        initial = true;
      }
      // A wildcard as the last particle cannot start another occurrence once depth has reached
      // maxOccurs.
      if (current instanceof AnyParticle && group.getParticles().size() == index + 1
          && DecimalValue.equalsSafe(DecimalValue.fromInt32(this.getDepth()), group.getMaxOccurs())) {
        return AbstractTypeBase.sharedEmpty;
      }
      localRet = current.findType(namespace, name);
      if (localRet != AbstractTypeBase.sharedEmpty) {
        break;
      }

      // A particle that neither matches nor is complete blocks the rest of the group, so the
      // search fails here.
      if (!current.isFinal()) {
        this.finished = false;
        return AbstractTypeBase.sharedEmpty;
      }

      index++;
      // A fresh pass has moved past the particle matched last time
      if (index > this.index && initial && this.index >= 0) {

        return AbstractTypeBase.sharedEmpty;
      }

      if (group.getParticles().size() > index) {
        ErrorReporter item = group.getParticles().get(index);
        current = owner.resolve(item instanceof EntityDeclarations ? (EntityDeclarations) item : null);
        continue;
      }

      // Before the first match there is no occurrence to repeat, so there is no wrap.
      if (this.index < 0) {
        return AbstractTypeBase.sharedEmpty;
      }

      // Wrap around to the first particle
      index = 0;
      current = null;
    }

    this.index = index;
    this.current = localRet;

    // A match reached through a fresh cursor starts a new occurrence; if that pushes depth past
    // maxOccurs, the match is rejected.
    if (initial) {
      this.setFlags(this.getFlags() + 1);
      if (DecimalValue.isGreater(DecimalValue.fromInt32(this.getDepth()), group.getMaxOccurs())) {
        return AbstractTypeBase.sharedEmpty;
      }
    }

    return this;
  }
}
