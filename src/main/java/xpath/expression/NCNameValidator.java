package xpath.expression;

import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentRangeException;

final class NCNameValidator extends NameDatatype {
  @Override
  public final int getRank() {
    return 2;
  }

  @Override
  public final int getBitWidth() {
    return 38;
  }

  /**
   * Returns the input unchanged; any string that is not an NCName throws ArgumentRangeException.
   */
  @Override
  public final Object validate(String s, TypeLibrary atomicValueType, ConstraintInfo argumentException) {
    if (!BridgeBase.isNCName(s)) {
      throw new ArgumentRangeException(SystemStrings.concatAll("'", s, "' is an invalid NCName."));
    }
    return s;
  }
}
