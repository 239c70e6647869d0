/*
 * Datatype that accepts a string only when it is a valid NCName, returning it unchanged as the
 * parsed value.
 */
package xpath.expression;

import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentRangeException;

final class NCNameValidator extends NameDatatype {
  @Override
  public final int getRank() {
    return 2;
  }

  @Override
  public final int getTypeCode() {
    return 38;
  }

  @Override
  public final Object parse(String s, NameTable atomicValueType, ConstraintInfo argumentException) {
    // Invalid input throws, with the text quoted in the message, instead of returning a value.
    if (!NameChecker.isValidNCName(s)) {
      throw new ArgumentRangeException(SystemStrings.concatAll("'", s, "' is an invalid NCName."));
    }
    return s;
  }
}
