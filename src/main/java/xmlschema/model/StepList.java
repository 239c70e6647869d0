package xmlschema.model;

import app.collections.ObjectCollectionBase;

final class StepList extends ObjectCollectionBase {

  @Override
  public final Object get(int index) {
    // Indexed access goes through stepAt, so every item is cast to StepState.
    return stepAt(index);
  }

  public final int indexOfStep(StepState item) {
    return innerList().indexOf(item);
  }

  // Gets the StepState at an index in the list.
  public final StepState stepAt(int index) {
    return (StepState) super.get(index);
  }
}
