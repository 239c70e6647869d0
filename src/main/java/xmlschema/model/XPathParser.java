package xmlschema.model;

import app.array.StringUtil;
import java.util.ArrayList;

/**
 * Builds the expression tree of an XPath 1.0 expression from the tokens of {@link XPathLexer}, by
 * recursive descent over the grammar's levels: or, and, equality, relational, additive,
 * multiplicative, unary, union, path.
 */
final class XPathParser {
    private final String source;
    private final XPathLexer lexer;
    private int token;
    private Object value;

    public XPathParser(String source) {
        this.source = source;
        this.lexer = new XPathLexer(source);
        next();
    }

    /**
     * The whole expression; tokens left after it are an error.
     */
    public XPathExpression parse() {
        XPathExpression expr = parseOr();
        if (token != XPathLexer.END) {
            throw error("unexpected token");
        }
        return expr;
    }

    private void next() {
        lexer.advance();
        token = lexer.getType();
        value = lexer.value();
    }

    private void expect(int type, String what) {
        if (token != type) {
            throw error(StringUtil.concat("expected ", what));
        }
        next();
    }

    private XPathSyntaxException error(String message) {
        return new XPathSyntaxException(StringUtil.concat(message, " in '", source, "'"));
    }

    private XPathExpression parseOr() {
        XPathExpression expr = parseAnd();
        while (token == XPathLexer.OR) {
            next();
            expr = new OrExpression(expr, parseAnd());
        }
        return expr;
    }

    private XPathExpression parseAnd() {
        XPathExpression expr = parseEquality();
        while (token == XPathLexer.AND) {
            next();
            expr = new AndExpression(expr, parseEquality());
        }
        return expr;
    }

    private XPathExpression parseEquality() {
        XPathExpression expr = parseRelational();
        while (token == XPathLexer.EQ || token == XPathLexer.NOT_EQ) {
            boolean equal = token == XPathLexer.EQ;
            next();
            expr = new EqualityExpression(expr, parseRelational(), equal);
        }
        return expr;
    }

    private XPathExpression parseRelational() {
        XPathExpression expr = parseAdditive();
        while (true) {
            int op = token;
            if (op != XPathLexer.LT && op != XPathLexer.GT && op != XPathLexer.LE && op != XPathLexer.GE) {
                return expr;
            }
            next();
            XPathExpression right = parseAdditive();
            switch (op) {
                case XPathLexer.LT:
                    expr = new LessThanOperator(expr, right);
                    break;
                case XPathLexer.GT:
                    expr = new GreaterThanOp(expr, right);
                    break;
                case XPathLexer.LE:
                    expr = new LessOrEqualOp(expr, right);
                    break;
                default:
                    expr = new GreaterEqualOp(expr, right);
                    break;
            }
        }
    }

    private XPathExpression parseAdditive() {
        XPathExpression expr = parseMultiplicative();
        while (token == XPathLexer.PLUS || token == XPathLexer.MINUS) {
            boolean plus = token == XPathLexer.PLUS;
            next();
            XPathExpression right = parseMultiplicative();
            expr = plus ? new AddExpression(expr, right) : new SubtractOp(expr, right);
        }
        return expr;
    }

    private XPathExpression parseMultiplicative() {
        XPathExpression expr = parseUnary();
        while (token == XPathLexer.MULTIPLY || token == XPathLexer.DIV || token == XPathLexer.MOD) {
            int op = token;
            next();
            XPathExpression right = parseUnary();
            if (op == XPathLexer.MULTIPLY) {
                expr = new MultiplyExpr(expr, right);
            } else if (op == XPathLexer.DIV) {
                expr = new DivExpr(expr, right);
            } else {
                expr = new ModExpr(expr, right);
            }
        }
        return expr;
    }

    private XPathExpression parseUnary() {
        if (token == XPathLexer.MINUS) {
            next();
            return new NegateExpression(parseUnary());
        }
        return parseUnion();
    }

    private XPathExpression parseUnion() {
        XPathExpression expr = parsePath();
        while (token == XPathLexer.UNION) {
            next();
            expr = new UnionExpression(expr, parsePath());
        }
        return expr;
    }

    /**
     * A location path, or a filter expression optionally followed by '/' or '//' and a relative
     * path.
     */
    private XPathExpression parsePath() {
        switch (token) {
            case XPathLexer.VAR_PREFIX:
            case XPathLexer.LEFT_PAREN:
            case XPathLexer.LITERAL:
            case XPathLexer.NUMBER:
            case XPathLexer.FUNC_QNAME:
                break;
            default:
                return parseLocationPath();
        }
        XPathExpression expr = parsePredicates(parsePrimary());
        if (token == XPathLexer.SLASH || token == XPathLexer.DOUBLE_SLASH) {
            return parseRelativePath(expr);
        }
        return expr;
    }

    private XPathExpression parsePrimary() {
        switch (token) {
            case XPathLexer.LEFT_PAREN: {
                next();
                XPathExpression expr = parseOr();
                expect(XPathLexer.RIGHT_PAREN, "')'");
                return expr;
            }
            case XPathLexer.LITERAL:
            case XPathLexer.NUMBER: {
                LiteralExpression literal = new LiteralExpression(value);
                next();
                return literal;
            }
            case XPathLexer.FUNC_QNAME:
                return parseFunctionCall();
            default:
                throw error("variable references are not supported");
        }
    }

    private XPathExpression parseFunctionCall() {
        QName name = (QName) value;
        next();
        expect(XPathLexer.LEFT_PAREN, "'('");
        ArrayList<XPathExpression> args = new ArrayList<>();
        if (token != XPathLexer.RIGHT_PAREN) {
            args.add(parseOr());
            while (token == XPathLexer.COMMA) {
                next();
                args.add(parseOr());
            }
        }
        expect(XPathLexer.RIGHT_PAREN, "')'");
        ArgumentList list = null;
        for (int i = args.size() - 1; i >= 0; i--) {
            list = new ArgumentList(args.get(i), list);
        }
        return FunctionCall.create(name, list, null);
    }

    private XPathExpression parsePredicates(XPathExpression expr) {
        while (token == XPathLexer.LEFT_BRACKET) {
            next();
            XPathExpression predicate = parseOr();
            expect(XPathLexer.RIGHT_BRACKET, "']'");
            expr = new FilterExpression(expr, predicate);
        }
        return expr;
    }

    private XPathExpression parseLocationPath() {
        if (token == XPathLexer.SLASH) {
            next();
            XPathExpression root = new EmptyPathExpression();
            if (!startsStep()) {
                return root;
            }
            return parseRelativePath(new PathExpression(root, parseStep(), false));
        }
        if (token == XPathLexer.DOUBLE_SLASH) {
            return parseRelativePath(new EmptyPathExpression());
        }
        return parseRelativePath(parseStep());
    }

    /**
     * Joins the steps that follow '/' or '//' onto expr.
     */
    private XPathExpression parseRelativePath(XPathExpression expr) {
        while (token == XPathLexer.SLASH || token == XPathLexer.DOUBLE_SLASH) {
            boolean descendants = token == XPathLexer.DOUBLE_SLASH;
            next();
            expr = new PathExpression(expr, parseStep(), descendants);
        }
        return expr;
    }

    private boolean startsStep() {
        switch (token) {
            case XPathLexer.CONTEXT_NODE:
            case XPathLexer.PARENT_STEP:
            case XPathLexer.ABBREV_ATTR:
            case XPathLexer.NC:
            case XPathLexer.WILDCARD:
            case XPathLexer.COMMENT:
            case XPathLexer.TEXT:
            case XPathLexer.PI:
            case XPathLexer.NODE:
                return true;
            default:
                return isAxisToken(token);
        }
    }

    private static boolean isAxisToken(int type) {
        return type >= XPathLexer.AXIS_ANCESTOR && type <= XPathLexer.AXIS_SELF;
    }

    /**
     * One location step with its predicates: '.', '..', or an axis (child unless given, '@' for
     * attribute) with a name or node type test.
     */
    private AbstractNodeKind parseStep() {
        if (token == XPathLexer.CONTEXT_NODE) {
            next();
            return new NodeTypeTest(12, 9);
        }
        if (token == XPathLexer.PARENT_STEP) {
            next();
            return new NodeTypeTest(9, 9);
        }
        int axis = 3;
        if (token == XPathLexer.ABBREV_ATTR) {
            axis = 2;
            next();
        } else if (isAxisToken(token)) {
            axis = (token - XPathLexer.AXIS_ANCESTOR) / 2;
            next();
            expect(XPathLexer.AXIS_SEP, "'::'");
        }
        AbstractNodeKind step;
        switch (token) {
            case XPathLexer.WILDCARD:
                // '*' selects every node of the axis's principal type, whatever its namespace.
                next();
                step = new NodeTypeTest(axis);
                break;
            case XPathLexer.NC:
                step = new QNameTest(axis, (QName) value, null);
                next();
                break;
            case XPathLexer.COMMENT:
            case XPathLexer.TEXT:
            case XPathLexer.NODE:
            case XPathLexer.PI: {
                int type = token == XPathLexer.COMMENT ? 8 : token == XPathLexer.TEXT ? 4
                    : token == XPathLexer.NODE ? 9 : 7;
                next();
                expect(XPathLexer.LEFT_PAREN, "'('");
                String target = null;
                if (type == 7 && token == XPathLexer.LITERAL) {
                    target = (String) value;
                    next();
                }
                expect(XPathLexer.RIGHT_PAREN, "')'");
                step = new NodeTypeTest(axis, type, target);
                break;
            }
            default:
                throw error("expected a node test");
        }
        return (AbstractNodeKind) parsePredicates(step);
    }
}
