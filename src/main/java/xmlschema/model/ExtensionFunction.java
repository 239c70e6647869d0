package xmlschema.model;

import app.array.ValueSource;

// Converts string values to IpAddress value sources.
final class ExtensionFunction extends FunctionBase {
  @Override
  public final int getTypeCode() {
    // The type code identifies this function's values.
    return 42;
  }

  @Override
  final ValueSource createSource(String value, RowInfo handler, NamespaceResolver resolver) {
    return IpAddress.fromSource(convert(value));
  }

  @Override
  public final Object evaluate(String value, RowInfo handler, NamespaceResolver resolver) {
    // The handler and resolver are not used. The value source itself is the result.
    return createSource(value, handler, resolver);
  }
}
