package xpath.expression;

import java.util.ArrayList;
import java.util.List;

import app.arrays.dynamic.SystemStrings;
import xml.schema.errors.EmptyXmlSchemaException;

/**
 * Compiles an XPath 1.0 expression from its token codes by recursive descent over the grammar's
 * levels: or, and, equality, relational, additive, multiplicative, unary, union, path. The parser
 * is itself the compiled expression once configured.
 */
final class ExpressionParser extends ExpressionEvaluator {
	private final String path;
	private final int[] tokens;
	private final List<Object> values = new ArrayList<>();
	private int index;

	public ExpressionParser(String path, int[] tokens) {
		this.path = path;
		this.tokens = tokens;
		new BlockCipherCore(values).tokenize(path);
	}

	/**
	 * Parses the expression and keeps ctx to resolve its prefixes with.
	 */
	public void configure(ConstraintInfo ctx) {
		index = 0;
		Expression2 expression = parseOr();
		if (token() != 258) {
			throw error("unexpected token");
		}
		setExpression(expression.simplify());
		setContext(ctx);
	}

	private int token() {
		return tokens[index];
	}

	private Object value() {
		return values.get(index);
	}

	private void next() {
		if (index < tokens.length - 1) index++;
	}

	private void expect(int type, String what) {
		if (token() != type) {
			throw error(SystemStrings.concatAll("expected ", what));
		}
		next();
	}

	private EmptyXmlSchemaException error(String message) {
		return new EmptyXmlSchemaException(SystemStrings.concatAll(message, " in '", path, "'"));
	}

	private Expression2 parseOr() {
		Expression2 expr = parseAnd();
		while (token() == 276) {
			next();
			expr = new OrExpression(expr, parseAnd());
		}
		return expr;
	}

	private Expression2 parseAnd() {
		Expression2 expr = parseEquality();
		while (token() == 274) {
			next();
			expr = new AndExpression(expr, parseEquality());
		}
		return expr;
	}

	private Expression2 parseEquality() {
		Expression2 expr = parseRelational();
		while (token() == 287 || token() == 288) {
			boolean equal = token() == 287;
			next();
			Expression2 right = parseRelational();
			expr = equal ? new EqualComparison(expr, right) : new NotEqualComparison(expr, right);
		}
		return expr;
	}

	private Expression2 parseRelational() {
		Expression2 expr = parseAdditive();
		while (true) {
			int op = token();
			if (op != 294 && op != 295 && op != 290 && op != 292) {
				return expr;
			}
			next();
			Expression2 right = parseAdditive();
			switch (op) {
				case 294:
					expr = new LessThanComparison(expr, right);
					break;
				case 295:
					expr = new GreaterThanComparison(expr, right);
					break;
				case 290:
					expr = new LessEqualComparison(expr, right);
					break;
				default:
					expr = new GreaterEqualOperator(expr, right);
					break;
			}
		}
	}

	private Expression2 parseAdditive() {
		Expression2 expr = parseMultiplicative();
		while (token() == 282 || token() == 283) {
			boolean plus = token() == 282;
			next();
			Expression2 right = parseMultiplicative();
			expr = plus ? new PlusExpression(expr, right) : new MinusExpression(expr, right);
		}
		return expr;
	}

	private Expression2 parseMultiplicative() {
		Expression2 expr = parseUnary();
		while (token() == 330 || token() == 278 || token() == 280) {
			int op = token();
			next();
			Expression2 right = parseUnary();
			if (op == 330) {
				expr = new MultiplyExpr(expr, right);
			} else if (op == 278) {
				expr = new DivideExpression(expr, right);
			} else {
				expr = new ModExpression(expr, right);
			}
		}
		return expr;
	}

	private Expression2 parseUnary() {
		if (token() == 283) {
			next();
			return new NegateExpression(parseUnary());
		}
		return parseUnion();
	}

	private Expression2 parseUnion() {
		Expression2 expr = parsePath();
		while (token() == 286) {
			next();
			expr = new UnionExpression(expr, parsePath());
		}
		return expr;
	}

	/**
	 * A location path, or a filter expression optionally followed by '/' or '//' and a relative
	 * path.
	 */
	private Expression2 parsePath() {
		switch (token()) {
			case 285:
			case 272:
			case 332:
			case 331:
			case 269:
				break;
			default:
				return parseLocationPath();
		}
		Expression2 expr = parsePredicates(parsePrimary());
		return parseRelativePath(expr);
	}

	private Expression2 parsePrimary() {
		switch (token()) {
			case 272: {
				next();
				Expression2 expr = parseOr();
				expect(273, "')'");
				return expr;
			}
			case 332: {
				Expression2 literal = new LiteralExpression((String) value());
				next();
				return literal;
			}
			case 331: {
				Expression2 literal = new DoubleLiteral((Double) value());
				next();
				return literal;
			}
			case 269:
				return parseFunctionCall();
			default:
				throw error("variable references are not supported");
		}
	}

	private Expression2 parseFunctionCall() {
		QualifiedName name = (QualifiedName) value();
		next();
		expect(272, "'('");
		List<Expression2> args = new ArrayList<>();
		if (token() != 273) {
			args.add(parseOr());
			while (token() == 267) {
				next();
				args.add(parseOr());
			}
		}
		expect(273, "')'");
		FunctionCall2 list = null;
		for (int i = args.size() - 1; i >= 0; i--) {
			list = new FunctionCall2(args.get(i), list);
		}
		if (name.getNamespace().length() == 0) {
			switch (name.getLocalName()) {
				case "true":
					return new BooleanConstant(list);
				case "false":
					return new NumberConstant(list);
				case "ceiling":
					return new CeilFunction(list);
				case "local-name":
					return new LocalNameFunction(list);
				case "name":
					return new NameFunction(list);
				case "position":
					return new PositionFunction(list);
				case "substring-after":
					return new SubstringAfterFunction(list);
				case "substring-before":
					return new SubstringBeforeFunction(list);
				case "substring":
					return new SubstringFunction(list);
				default:
					break;
			}
		}
		throw error(SystemStrings.concatAll("unknown function ", name.getLocalName()));
	}

	private Expression2 parsePredicates(Expression2 expr) {
		while (token() == 270) {
			next();
			Expression2 predicate = parseOr();
			expect(271, "']'");
			expr = new FilterExpression(expr, predicate);
		}
		return expr;
	}

	private Expression2 parseLocationPath() {
		if (token() == 259) {
			next();
			Expression2 root = new RootExpression();
			if (!startsStep()) {
				return root;
			}
			return parseRelativePath(new BinaryExpr(root, parseStep()));
		}
		if (token() == 260) {
			return parseRelativePath(new RootExpression());
		}
		return parseRelativePath(parseStep());
	}

	/**
	 * Joins the steps that follow '/' or '//' onto expr.
	 */
	private Expression2 parseRelativePath(Expression2 expr) {
		while (token() == 259 || token() == 260) {
			boolean descendants = token() == 260;
			next();
			NodeSetExpression step = parseStep();
			expr = descendants ? new PathExpr(expr, step) : new BinaryExpr(expr, step);
		}
		return expr;
	}

	private boolean startsStep() {
		switch (token()) {
			case 262:
			case 263:
			case 268:
			case 333:
			case 284:
			case 322:
			case 324:
			case 326:
			case 328:
				return true;
			default:
				return isAxisToken(token());
		}
	}

	private static boolean isAxisToken(int type) {
		return type >= 296 && type <= 320;
	}

	/**
	 * One location step with its predicates: '.', '..', or an axis (child unless given, '@' for
	 * attribute) with a name or node type test.
	 */
	private NodeSetExpression parseStep() {
		if (token() == 262) {
			next();
			return new NodeTypeTest(12, 9);
		}
		if (token() == 263) {
			next();
			return new NodeTypeTest(9, 9);
		}
		int axis = 3;
		if (token() == 268) {
			axis = 2;
			next();
		} else if (isAxisToken(token())) {
			axis = (token() - 296) / 2;
			next();
			expect(265, "'::'");
		}
		Expression2 step;
		switch (token()) {
			case 284:
				next();
				step = new NodeNameTest(axis, QualifiedName.UNKNOWN);
				break;
			case 333:
				step = new NodeNameTest(axis, (QualifiedName) value());
				next();
				break;
			case 322:
			case 324:
			case 326:
			case 328: {
				int type = token() == 322 ? 8 : token() == 324 ? 4 : token() == 328 ? 9 : 7;
				next();
				expect(272, "'('");
				String target = null;
				if (type == 7 && token() == 332) {
					target = (String) value();
					next();
				}
				expect(273, "')'");
				step = new NodeTypeTest(axis, type, target);
				break;
			}
			default:
				throw error("expected a node test");
		}
		return (NodeSetExpression) parsePredicates(step);
	}
}
