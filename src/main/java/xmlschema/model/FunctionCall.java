package xmlschema.model;

import app.collect.StringIndex;
import app.array.StringUtil;
import app.collections.GrowableList;

// A function call in an XPath expression, either a built in function or one resolved through a FunctionContext.
final class FunctionCall extends XPathExpression {
  // All XPath built in function names, indexed in the order of the switch in create.
  private static final StringIndex FUNCTION_NAMES = new StringIndex("last", "position", "count", "id", "local-name", "namespace-uri", "name", "string", "concat", "starts-with", "contains", "substring-before", "substring-after", "substring", "string-length", "normalize-space", "translate", "boolean", "not", "true", "false", "lang", "number", "sum", "floor", "ceiling", "round");

  // Whether the function name was resolved through a PrefixMapper.
  private boolean usesContext;

  private GrowableList arguments;

  // The name of the function.
  private QName functionName;

  // Constructs a new FunctionCall with a specified function name, argument sink and prefix mapper.
  private FunctionCall(QName name, ArgumentList sink, PrefixMapper mapper) {
    usesContext = false;
    arguments = new GrowableList();
    // Resolve the function name through the prefix mapper if one is available.
    QName qName = name;
    // With a mapper, the name is resolved again from its string form, and evaluate then looks it
    // up by QName.
    if (mapper != null) {
      qName = mapper.resolve(name.toString());
      usesContext = true;
    }
    functionName = qName;
    // The sink receives the same list that evaluate and toString read.
    if (sink != null) {
      sink.register(arguments);
    }
  }

  // Creates a built in function for an unqualified built in name,
  // otherwise a FunctionCall resolved at evaluation time.
  public static XPathExpression create(QName name, ArgumentList sink, PrefixMapper mapper) {
    // A name with a non-empty namespace is never a built-in, even if its local part matches one.
    if (name.getNamespaceUri() != null && !"".equals(name.getNamespaceUri())) {
      return new FunctionCall(name, sink, mapper);
    }
    // The case numbers follow the order of FUNCTION_NAMES, so both must change together. Unknown
    // names fall through to resolution at evaluation time.
    switch (FUNCTION_NAMES.indexOf(name.getLocalPart())) {
      case 0:
        return new RecordBase1(sink);
      case 1:
        return new PositionFunction(sink);
      case 2:
        return new CountFunction(sink);
      case 3:
        return new IdFunction(sink);
      case 4:
        return new LocalNameFunction(sink);
      case 5:
        return new NamespaceUriFunction(sink);
      case 6:
        return new NameFunction(sink);
      case 7:
        return new StringValueFunction(sink);
      case 8:
        return new ConcatFunction(sink);
      case 9:
        return new StartsWithFunction(sink);
      case 10:
        return new ContainsFunction(sink);
      case 11:
        return new SubstringBeforeFunction(sink);
      case 12:
        return new SubstringAfterFunction(sink);
      case 13:
        return new RecordIO(sink);
      case 14:
        return new StringLengthFunction(sink);
      case 15:
        return new NormalizeSpaceFunction(sink);
      case 16:
        return new TranslateFunction(sink);
      case 17:
        return new RasterBase(sink);
      case 18:
        return new NotFunction(sink);
      case 19:
        return new TrueFunction(sink);
      case 20:
        return new IntegerValueType(sink);
      case 21:
        return new LangFunction(sink);
      case 22:
        return new NumberFunction(sink);
      case 23:
        return new SumFunction(sink);
      case 24:
        return new FloorFunction(sink);
      case 25:
        return new CeilingFunction(sink);
      case 26:
        return new SvgAttribute(sink);
      default:
        return new FunctionCall(name, sink, mapper);
    }
  }

  // Evaluates the function, resolving the function call through the context's FunctionContext,
  // and evaluating its arguments.
  @Override
  public final Object evaluate(XPathContext context) {
    // Collect the argument types used to resolve the function.
    int[] argTypes = new int[arguments.size()];
    // The argument types are passed to the resolver alongside the name when it picks the function.
    for (int i = 0; i < arguments.size(); i++) {
      argTypes[i] = ((XPathExpression) arguments.get(i)).getType();
    }
    NamespaceResolver namespaceResolver = context.getNamespaceResolver();
    XPathFunction fn = null;
    // Only a namespace resolver that is also a FunctionContext can supply the function. Otherwise
    // the call fails below.
    FunctionContext functionResolver = (FunctionContext) (namespaceResolver instanceof FunctionContext ? namespaceResolver : null);
    if (functionResolver != null) {
      if (usesContext) {
        fn = functionResolver.resolveQName(functionName, argTypes);
      } else {
        fn = functionResolver.resolveParts(functionName.getNamespaceUri(), functionName.getLocalPart(), argTypes);
      }
    }
    if (fn == null) {
      throw new XPathSyntaxException(StringUtil.joinParts("function ", functionName.toString(), " not found"));
    }

    // Evaluate the function arguments expressions.
    Object[] values = new Object[arguments.size()];
    // A function of arity zero gets an array of nulls, and its argument expressions are never
    // evaluated.
    if (fn.getArgCount() != 0) {
      int[] expected = fn.getArgTypes();
      for (int i = 0; i < arguments.size(); i++) {
        // Null expected types give type 5 for every argument. A shorter list repeats its last
        // type, so expected {1, 2} with 4 arguments yields 1, 2, 2, 2.
        int type = expected == null ? 5 : i < expected.length ? expected[i] : expected[expected.length - 1];
        values[i] = ((XPathExpression) arguments.get(i)).evaluateOfType(context, type);
      }
    }
    return fn.invoke(functionResolver, values, context.getNode());
  }

  @Override
  public final int returnType() {
    return 5;
  }

  @Override
  final boolean isStatic() {
    // The result depends on the resolver found at evaluation, so it cannot be computed ahead of
    // time.
    return false;
  }

  @Override
  public final String toString() {
    String str = "";
    // Arguments are joined with ", " inside parentheses after the function name.
    for (int i = 0; i < arguments.size(); i++) {
      XPathExpression argument = (XPathExpression) arguments.get(i);
      if (!"".equals(str)) {
        str = StringUtil.concat(str, ", ");
      }
      str = StringUtil.concat(str, argument.toString());
    }
    return StringUtil.wrap(functionName.toString(), '(', str, ')');
  }

  @Override
  public final int getType() {
    return 5;
  }
}
