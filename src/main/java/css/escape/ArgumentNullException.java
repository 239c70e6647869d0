package css.escape;

import app.tree.Redirect;
import app.tree.TreeNode;
import java.util.function.Consumer;

import static css.escape.BitPackingWriter.*;

/**
 * Builds the tree of a style sheet from its tokens. The root holds one node a statement: a rule
 * (RULE, with SELECTOR nodes, the combinators between them and the SET of declarations), an
 * at-rule node made for its keyword, a CHARSET token, or an INVALID_STATEMENT holding the text of
 * a statement that could not be read. A character the lexer could not read makes the whole tree
 * one INVALID_TOKEN node carrying that character.
 */
public class ArgumentNullException {
    private static final String[] TOKEN_NAMES = new String[118];

    static {
        String[] names = {
                "<invalid>", "<EOR>", "<DOWN>", "<UP>", null, "DESCENDANT", "AND", null, "ASTERISK",
                "ATKEYWORD", "ATRULE", "ATTRIBUTE"};
        System.arraycopy(names, 0, TOKEN_NAMES, 0, names.length);
        TOKEN_NAMES[CHARSET] = "CHARSET";
        TOKEN_NAMES[TILDE] = "TILDE";
        TOKEN_NAMES[CLASS] = "CLASS";
        TOKEN_NAMES[COLON] = "COLON";
        TOKEN_NAMES[COMMA] = "COMMA";
        TOKEN_NAMES[EQUALS] = "EQUALS";
        TOKEN_NAMES[COUNTER_STYLE] = "COUNTER_STYLE";
        TOKEN_NAMES[STARTSWITH] = "STARTSWITH";
        TOKEN_NAMES[DECLARATION] = "DECLARATION";
        TOKEN_NAMES[GREATER] = "GREATER";
        TOKEN_NAMES[DIMENSION] = "DIMENSION";
        TOKEN_NAMES[DELIM] = "DELIM";
        TOKEN_NAMES[ELEMENT] = "ELEMENT";
        TOKEN_NAMES[INCLUDES] = "INCLUDES";
        TOKEN_NAMES[ENDSWITH] = "ENDSWITH";
        TOKEN_NAMES[EXCLAMATION] = "EXCLAMATION";
        TOKEN_NAMES[EXPRESSION] = "EXPRESSION";
        TOKEN_NAMES[FONTFACE] = "FONTFACE";
        TOKEN_NAMES[FUNCTION] = "FUNCTION";
        TOKEN_NAMES[HASH] = "HASH";
        TOKEN_NAMES[IDENT] = "IDENT";
        TOKEN_NAMES[IMPORT] = "IMPORT";
        TOKEN_NAMES[CONTAINS] = "CONTAINS";
        TOKEN_NAMES[INVALID_STATEMENT] = "INVALID_STATEMENT";
        TOKEN_NAMES[INVALID_SELECTOR] = "INVALID_SELECTOR";
        TOKEN_NAMES[INVALID_TOKEN] = "INVALID_TOKEN";
        TOKEN_NAMES[LBRACKET] = "LBRACKET";
        TOKEN_NAMES[LCURLY] = "LCURLY";
        TOKEN_NAMES[LPAREN] = "LPAREN";
        TOKEN_NAMES[MEDIA] = "MEDIA";
        TOKEN_NAMES[MEDIA_QUERY] = "MEDIA_QUERY";
        TOKEN_NAMES[MINUS] = "MINUS";
        TOKEN_NAMES[NAMESPACE] = "NAMESPACE";
        TOKEN_NAMES[NAMESPACE_PREFIX] = "NAMESPACE_PREFIX";
        TOKEN_NAMES[NUMBER] = "NUMBER";
        TOKEN_NAMES[PAGE] = "PAGE";
        TOKEN_NAMES[PERCENTAGE] = "PERCENTAGE";
        TOKEN_NAMES[PLUS] = "PLUS";
        TOKEN_NAMES[ADJACENT] = "ADJACENT";
        TOKEN_NAMES[PSEUDO] = "PSEUDO";
        TOKEN_NAMES[PIPE] = "PIPE";
        TOKEN_NAMES[RBRACKET] = "RBRACKET";
        TOKEN_NAMES[RCURLY] = "RCURLY";
        TOKEN_NAMES[RPAREN] = "RPAREN";
        TOKEN_NAMES[RULE] = "RULE";
        TOKEN_NAMES[S] = "S";
        TOKEN_NAMES[SELECTOR] = "SELECTOR";
        TOKEN_NAMES[SEMICOLON] = "SEMICOLON";
        TOKEN_NAMES[SET] = "SET";
        TOKEN_NAMES[SLASH] = "SLASH";
        TOKEN_NAMES[DASHMATCH] = "DASHMATCH";
        TOKEN_NAMES[STRING] = "STRING";
        TOKEN_NAMES[STYLESHEET] = "STYLESHEET";
        TOKEN_NAMES[URI] = "URI";
        TOKEN_NAMES[VALUE] = "VALUE";
        for (int i = 0; i < TOKEN_NAMES.length; i++) {
            if (TOKEN_NAMES[i] == null) {
                TOKEN_NAMES[i] = "T__" + i;
            }
        }
    }

    /** Thrown where a statement breaks off; the statement is then skipped as a whole. */
    private static final class Mismatch extends RuntimeException {
        Mismatch(CssIdentifier token) {
            super(token.getName());
        }
    }

    private final IpAddress input;
    private TokenNode tree;

    public ArgumentNullException(IpAddress input) {
        this.input = input;
    }

    /** The names of the token and node types, by type number. */
    public static String[] tokenTypeNames() {
        return TOKEN_NAMES;
    }

    /** The tree, parsed on the first call. */
    public TreeNode getTree() {
        return parse();
    }

    public Redirect parse() {
        if (tree != null) {
            return tree;
        }
        for (int i = 1; la(i) != EOF; i++) {
            if (la(i) == INVALID_TOKEN) {
                tree = new TokenNode(lt(i));
                return tree;
            }
        }
        tree = new TokenNode(lt(1), STYLESHEET, "STYLESHEET");
        while (true) {
            skipSpace();
            if (la(1) == EOF) {
                break;
            }
            tree.addChild(statement());
        }
        return tree;
    }

    private int la(int i) {
        return input.getValue(i);
    }

    private CssIdentifier lt(int i) {
        return input.getTable(i);
    }

    private CssIdentifier consume() {
        CssIdentifier token = lt(1);
        input.consume();
        return token;
    }

    private CssIdentifier match(int type) {
        if (la(1) != type) {
            throw new Mismatch(lt(1));
        }
        return consume();
    }

    /** Steps over whitespace; true when there was some. */
    private boolean skipSpace() {
        boolean any = false;
        while (la(1) == S) {
            consume();
            any = true;
        }
        return any;
    }

    private TokenNode statement() {
        int start = input.getIndex();
        try {
            switch (la(1)) {
                case CHARSET:
                    return new TokenNode(consume());
                case IMPORT:
                    return importRule();
                case MEDIA:
                    return mediaRule();
                case PAGE:
                    return pageRule();
                case FONTFACE: {
                    TokenNode rule = new TokenNode(consume());
                    skipSpace();
                    rule.addChild(declarationBlock());
                    return rule;
                }
                case COUNTER_STYLE: {
                    TokenNode rule = new TokenNode(consume());
                    skipSpace();
                    rule.addChild(new TokenNode(match(IDENT)));
                    skipSpace();
                    rule.addChild(declarationBlock());
                    return rule;
                }
                case NAMESPACE:
                    return namespaceRule();
                case ATKEYWORD:
                    return unknownAtRule();
                default:
                    return ruleset();
            }
        } catch (Mismatch ex) {
            input.seek(start);
            CssIdentifier first = lt(1);
            return new TokenNode(first, INVALID_STATEMENT, skipStatement());
        }
    }

    /**
     * Steps over the rest of a statement: up to a semicolon outside any braces, or through the
     * block that closes it. Returns the text stepped over.
     */
    private String skipStatement() {
        StringBuilder text = new StringBuilder();
        consumeStatement(token -> text.append(token.getName()));
        return text.toString();
    }

    /**
     * Consumes the tokens of a statement, handing each to sink: up to a semicolon outside any
     * braces, or through the block that closes it.
     */
    private void consumeStatement(Consumer<CssIdentifier> sink) {
        int depth = 0;
        while (la(1) != EOF) {
            CssIdentifier token = consume();
            sink.accept(token);
            int type = token.getType();
            if (type == LCURLY) {
                depth++;
            } else if (type == RCURLY) {
                depth--;
                if (depth <= 0) {
                    break;
                }
            } else if (type == SEMICOLON && depth == 0) {
                break;
            }
        }
    }

    private TokenNode importRule() {
        TokenNode rule = new TokenNode(consume());
        skipSpace();
        if (la(1) != STRING && la(1) != URI) {
            throw new Mismatch(lt(1));
        }
        rule.addChild(new TokenNode(consume()));
        mediaQueries(rule, SEMICOLON);
        if (la(1) != EOF) {
            match(SEMICOLON);
        }
        return rule;
    }

    private TokenNode mediaRule() {
        TokenNode rule = new TokenNode(consume());
        mediaQueries(rule, LCURLY);
        match(LCURLY);
        while (true) {
            skipSpace();
            if (la(1) == RCURLY) {
                consume();
                break;
            }
            if (la(1) == EOF) {
                break;
            }
            rule.addChild(statement());
        }
        return rule;
    }

    /** Media queries separated by commas, up to the token of type end. */
    private void mediaQueries(TokenNode rule, int end) {
        skipSpace();
        while (la(1) != end && la(1) != EOF) {
            TokenNode query = new TokenNode(lt(1), MEDIA_QUERY, "MEDIA_QUERY");
            while (la(1) != COMMA && la(1) != end && la(1) != EOF) {
                if (la(1) == S) {
                    consume();
                } else if (la(1) == IDENT) {
                    CssIdentifier ident = consume();
                    if ("and".equalsIgnoreCase(ident.getName())) {
                        query.addChild(new TokenNode(ident, AND, null));
                    } else {
                        query.addChild(new TokenNode(ident));
                    }
                } else if (la(1) == LPAREN) {
                    query.addChild(mediaExpression());
                } else {
                    throw new Mismatch(lt(1));
                }
            }
            rule.addChild(query);
            if (la(1) == COMMA) {
                consume();
                skipSpace();
            }
        }
    }

    /** (feature) or (feature: value...): the feature name, then the value's tokens. */
    private TokenNode mediaExpression() {
        TokenNode expression = new TokenNode(consume(), EXPRESSION, "EXPRESSION");
        skipSpace();
        expression.addChild(new TokenNode(match(IDENT)));
        skipSpace();
        if (la(1) == COLON) {
            consume();
            while (la(1) != RPAREN) {
                if (la(1) == EOF || la(1) == LPAREN || la(1) == FUNCTION || la(1) == SEMICOLON
                        || la(1) == LCURLY) {
                    throw new Mismatch(lt(1));
                }
                CssIdentifier token = consume();
                if (token.getType() != S) {
                    expression.addChild(new TokenNode(token));
                }
            }
        }
        match(RPAREN);
        return expression;
    }

    private TokenNode pageRule() {
        TokenNode rule = new TokenNode(consume());
        skipSpace();
        if (la(1) == IDENT) {
            rule.addChild(new TokenNode(consume()));
        }
        if (la(1) == COLON) {
            CssIdentifier colon = consume();
            CssIdentifier name = match(IDENT);
            TokenNode pseudo = new TokenNode(colon, PSEUDO, "PSEUDO");
            pseudo.addChild(new TokenNode(name));
            pseudo.setStopIndex(name.getTokenIndex());
            rule.addChild(pseudo);
        }
        skipSpace();
        rule.addChild(declarationBlock());
        return rule;
    }

    private TokenNode namespaceRule() {
        TokenNode rule = new TokenNode(consume());
        skipSpace();
        if (la(1) == IDENT) {
            rule.addChild(new TokenNode(consume()));
            skipSpace();
        }
        if (la(1) != STRING && la(1) != URI) {
            throw new Mismatch(lt(1));
        }
        rule.addChild(new TokenNode(consume()));
        skipSpace();
        if (la(1) != EOF) {
            match(SEMICOLON);
        }
        return rule;
    }

    /** An at-rule not known here keeps all its tokens, the keyword first, as children. */
    private TokenNode unknownAtRule() {
        TokenNode rule = new TokenNode(lt(1), ATRULE, null);
        consumeStatement(token -> rule.addChild(new TokenNode(token)));
        return rule;
    }

    private TokenNode ruleset() {
        TokenNode rule = new TokenNode(lt(1), RULE, "RULE");
        selector(rule);
        skipSpace();
        while (la(1) == COMMA) {
            consume();
            skipSpace();
            selector(rule);
            skipSpace();
        }
        rule.addChild(declarationBlock());
        rule.setStopIndex(input.getIndex() - 1);
        return rule;
    }

    /** Compound selectors with the combinators between them, added to rule in order. */
    private void selector(TokenNode rule) {
        rule.addChild(compound());
        while (true) {
            CssIdentifier space = lt(1);
            boolean spaced = skipSpace();
            int type = la(1);
            if (type == GREATER || type == PLUS || type == TILDE) {
                CssIdentifier combinator = consume();
                int level = type == GREATER ? GREATER : type == PLUS ? ADJACENT : TILDE;
                rule.addChild(new TokenNode(combinator, level, null));
                skipSpace();
            } else if (spaced && startsCompound(type)) {
                rule.addChild(new TokenNode(space, DESCENDANT, null));
            } else {
                return;
            }
            rule.addChild(compound());
        }
    }

    private static boolean startsCompound(int type) {
        return type == IDENT || type == ASTERISK || type == PIPE || type == HASH || type == CLASS
                || type == LBRACKET || type == COLON;
    }

    private TokenNode compound() {
        TokenNode selector = new TokenNode(lt(1), SELECTOR, "SELECTOR");
        if (la(1) == IDENT || la(1) == ASTERISK || la(1) == PIPE) {
            selector.addChild(elementSelector());
        }
        while (true) {
            TokenNode simple = simpleSelector();
            if (simple == null) {
                break;
            }
            selector.addChild(simple);
        }
        if (selector.childCount() == 0) {
            throw new Mismatch(lt(1));
        }
        selector.setStopIndex(input.getIndex() - 1);
        return selector;
    }

    /** An id, class, attribute or pseudo selector, or null when none stands next. */
    private TokenNode simpleSelector() {
        switch (la(1)) {
            case HASH:
            case CLASS:
                return new TokenNode(consume());
            case LBRACKET:
                return attributeSelector();
            case COLON:
                return pseudoSelector();
            default:
                return null;
        }
    }

    /** ns|name, |name or name (each name may be *). */
    private TokenNode elementSelector() {
        TokenNode element = new TokenNode(lt(1), ELEMENT, "ELEMENT");
        TokenNode prefix = namespacePrefix();
        if (prefix != null) {
            element.addChild(prefix);
        }
        if (la(1) != IDENT && la(1) != ASTERISK) {
            throw new Mismatch(lt(1));
        }
        element.addChild(new TokenNode(consume()));
        return element;
    }

    /** A namespace prefix with its bar, or null; an empty prefix has no children. */
    private TokenNode namespacePrefix() {
        if (la(1) == PIPE) {
            return new TokenNode(consume(), NAMESPACE_PREFIX, "|");
        }
        if ((la(1) == IDENT || la(1) == ASTERISK) && la(2) == PIPE) {
            CssIdentifier name = consume();
            TokenNode prefix = new TokenNode(name, NAMESPACE_PREFIX, "|");
            prefix.addChild(new TokenNode(name));
            consume();
            return prefix;
        }
        return null;
    }

    private TokenNode attributeSelector() {
        TokenNode attribute = new TokenNode(consume(), ATTRIBUTE, "ATTRIBUTE");
        skipSpace();
        TokenNode prefix = namespacePrefix();
        if (prefix != null) {
            attribute.addChild(prefix);
        }
        attribute.addChild(new TokenNode(match(IDENT)));
        skipSpace();
        int type = la(1);
        if (type == EQUALS || type == INCLUDES || type == DASHMATCH || type == STARTSWITH
                || type == ENDSWITH || type == CONTAINS) {
            attribute.addChild(new TokenNode(consume()));
            skipSpace();
            if (la(1) != IDENT && la(1) != STRING && la(1) != NUMBER) {
                throw new Mismatch(lt(1));
            }
            attribute.addChild(new TokenNode(consume()));
            skipSpace();
        }
        match(RBRACKET);
        return attribute;
    }

    /**
     * One colon for a pseudo-class, two for a pseudo-element; the node covers the colons and the
     * name. A functional name is followed by its arguments: simple selectors for not(, the
     * tokens other than whitespace for the others.
     */
    private TokenNode pseudoSelector() {
        CssIdentifier colon = consume();
        if (la(1) == COLON) {
            consume();
        }
        TokenNode pseudo = new TokenNode(colon, PSEUDO, "PSEUDO");
        if (la(1) != IDENT && la(1) != FUNCTION) {
            throw new Mismatch(lt(1));
        }
        CssIdentifier name = consume();
        pseudo.addChild(new TokenNode(name));
        pseudo.setStopIndex(name.getTokenIndex());
        if (name.getType() == FUNCTION) {
            boolean negation = "not(".equalsIgnoreCase(name.getName());
            skipSpace();
            while (la(1) != RPAREN) {
                if (negation) {
                    TokenNode simple = la(1) == IDENT || la(1) == ASTERISK || la(1) == PIPE
                            ? elementSelector() : simpleSelector();
                    if (simple == null) {
                        throw new Mismatch(lt(1));
                    }
                    pseudo.addChild(simple);
                } else {
                    if (la(1) == EOF || la(1) == FUNCTION || la(1) == LPAREN || la(1) == LCURLY
                            || la(1) == SEMICOLON) {
                        throw new Mismatch(lt(1));
                    }
                    pseudo.addChild(new TokenNode(consume()));
                }
                skipSpace();
            }
            consume();
        }
        return pseudo;
    }

    /** { declarations }; a block left open ends with the text. */
    private TokenNode declarationBlock() {
        TokenNode set = new TokenNode(match(LCURLY), SET, "SET");
        while (true) {
            skipSpace();
            if (la(1) == SEMICOLON) {
                consume();
            } else if (la(1) == RCURLY) {
                consume();
                break;
            } else if (la(1) == EOF) {
                break;
            } else {
                set.addChild(declaration());
            }
        }
        return set;
    }

    /**
     * name: value [!important]. The children are the important mark (if any), the name, then
     * the value's terms under VALUE. A declaration without a name, colon or value keeps fewer
     * children and is reported by the reader of the tree; the rest of it is stepped over up to
     * the next semicolon or the end of the block.
     */
    private TokenNode declaration() {
        TokenNode declaration = new TokenNode(lt(1), DECLARATION, "DECLARATION");
        if (la(1) != IDENT) {
            skipDeclaration();
            return declaration;
        }
        TokenNode name = new TokenNode(consume());
        skipSpace();
        if (la(1) != COLON) {
            declaration.addChild(name);
            skipDeclaration();
            return declaration;
        }
        consume();
        TokenNode value = new TokenNode(lt(1), VALUE, "VALUE");
        TokenNode important = null;
        while (la(1) != SEMICOLON && la(1) != RCURLY && la(1) != EOF) {
            if (la(1) == S) {
                consume();
            } else if (la(1) == EXCLAMATION && important == null) {
                important = new TokenNode(consume());
                skipSpace();
                if (la(1) == IDENT) {
                    important.addChild(new TokenNode(consume()));
                } else {
                    important.addChild(new TokenNode(lt(1)));
                }
            } else {
                value.addChild(term());
            }
        }
        if (important != null) {
            declaration.addChild(important);
        }
        declaration.addChild(name);
        if (value.childCount() != 0) {
            declaration.addChild(value);
        }
        return declaration;
    }

    /** A value token; a function keeps its arguments under a VALUE child. */
    private TokenNode term() {
        CssIdentifier token = consume();
        TokenNode term = new TokenNode(token);
        int type = token.getType();
        if (type == FUNCTION) {
            TokenNode arguments = new TokenNode(token, VALUE, "VALUE");
            while (la(1) != RPAREN && la(1) != EOF) {
                if (la(1) == S) {
                    consume();
                } else {
                    arguments.addChild(term());
                }
            }
            if (la(1) == RPAREN) {
                consume();
            }
            if (arguments.childCount() != 0) {
                term.addChild(arguments);
            }
        } else if (type == LPAREN || type == LBRACKET || type == LCURLY) {
            skipNested(type);
        }
        return term;
    }

    /** Steps over tokens up to the bracket that closes the one just read. */
    private void skipNested(int open) {
        int close = open == LPAREN ? RPAREN : open == LBRACKET ? RBRACKET : RCURLY;
        int depth = 1;
        while (la(1) != EOF && depth > 0) {
            int type = consume().getType();
            if (type == open) {
                depth++;
            } else if (type == close) {
                depth--;
            }
        }
    }

    private void skipDeclaration() {
        while (la(1) != SEMICOLON && la(1) != RCURLY && la(1) != EOF) {
            int type = consume().getType();
            if (type == LPAREN || type == LBRACKET || type == LCURLY || type == FUNCTION) {
                skipNested(type == FUNCTION ? LPAREN : type);
            }
        }
    }
}
