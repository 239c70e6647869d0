package css.escape;

/**
 * Splits style sheet text into tokens. Whitespace is a token of its own (S), since it separates
 * the parts of a descendant selector; comments and the HTML comment marks are dropped. A control
 * character that CSS does not allow becomes an INVALID_TOKEN.
 */
public class BitPackingWriter {
    public static final int EOF = -1;
    public static final int INVALID = 0;
    public static final int DESCENDANT = 5;
    public static final int AND = 6;
    public static final int ASTERISK = 8;
    public static final int ATKEYWORD = 9;
    public static final int ATRULE = 10;
    public static final int ATTRIBUTE = 11;
    public static final int CHARSET = 18;
    public static final int TILDE = 19;
    public static final int CLASS = 20;
    public static final int COLON = 21;
    public static final int COMMA = 22;
    public static final int EQUALS = 24;
    public static final int COUNTER_STYLE = 25;
    public static final int STARTSWITH = 28;
    public static final int DECLARATION = 29;
    public static final int GREATER = 30;
    public static final int DIMENSION = 31;
    public static final int DELIM = 32;
    public static final int ELEMENT = 33;
    public static final int INCLUDES = 34;
    public static final int ENDSWITH = 35;
    public static final int EXCLAMATION = 39;
    public static final int EXPRESSION = 40;
    public static final int FONTFACE = 41;
    public static final int FUNCTION = 42;
    public static final int HASH = 44;
    public static final int IDENT = 45;
    public static final int IMPORT = 47;
    public static final int CONTAINS = 49;
    public static final int INVALID_STATEMENT = 53;
    public static final int INVALID_SELECTOR = 56;
    public static final int INVALID_TOKEN = 57;
    public static final int LBRACKET = 58;
    public static final int LCURLY = 59;
    public static final int LPAREN = 60;
    public static final int MEDIA = 67;
    public static final int MEDIA_QUERY = 68;
    public static final int MINUS = 69;
    public static final int NAMESPACE = 74;
    public static final int NAMESPACE_PREFIX = 78;
    public static final int NUMBER = 79;
    public static final int PAGE = 84;
    public static final int PERCENTAGE = 87;
    public static final int PLUS = 88;
    public static final int ADJACENT = 89;
    public static final int PSEUDO = 90;
    public static final int PIPE = 91;
    public static final int RBRACKET = 93;
    public static final int RCURLY = 94;
    public static final int RPAREN = 95;
    public static final int RULE = 97;
    public static final int S = 98;
    public static final int SELECTOR = 99;
    public static final int SEMICOLON = 100;
    public static final int SET = 101;
    public static final int SLASH = 103;
    public static final int DASHMATCH = 104;
    public static final int STRING = 105;
    public static final int STYLESHEET = 106;
    public static final int URI = 113;
    public static final int VALUE = 116;

    /**
     * How deep the lexer stands in curly braces and parentheses when a token begins; each token
     * keeps a copy of it.
     */
    public static final class Source {
        int curly;
        int paren;

        Source() {
        }

        public Source(Source other) {
            this.curly = other.curly;
            this.paren = other.paren;
        }

        @Override
        public String toString() {
            return "{=" + curly + ",(=" + paren;
        }
    }

    /** Marks text that yields no token: comments and the HTML comment marks. */
    private static final int SKIP = -2;

    private final ChecksumException input;
    private final Source state = new Source();
    private int lastType = S;

    public BitPackingWriter(ChecksumException input) {
        this.input = input;
    }

    /** The next token, or one of type EOF at the end of the text. */
    public CssIdentifier nextToken() {
        while (true) {
            int start = input.getIndex();
            int line = input.getLine();
            int column = input.getColumn();
            Source at = new Source(state);
            int type = scan();
            if (type == SKIP) {
                continue;
            }
            CssIdentifier token;
            if (type == EOF) {
                token = new CssIdentifier(EOF, at);
            } else {
                token = new CssIdentifier(input, type, 0, start, input.getIndex() - 1);
                token.setSource(at);
            }
            token.setLine(line);
            token.setColumn(column);
            if (type != S) {
                lastType = type;
            }
            return token;
        }
    }

    private int la(int i) {
        return input.getValue(i);
    }

    private int scan() {
        int c = la(1);
        if (c == -1) {
            return EOF;
        }
        if (isSpace(c)) {
            while (isSpace(la(1))) {
                input.consume();
            }
            return S;
        }
        if (c == '/' && la(2) == '*') {
            input.consume();
            input.consume();
            while (la(1) != -1 && !(la(1) == '*' && la(2) == '/')) {
                input.consume();
            }
            input.consume();
            input.consume();
            return SKIP;
        }
        if (c == '<' && la(2) == '!' && la(3) == '-' && la(4) == '-') {
            consume(4);
            return SKIP;
        }
        if (c == '-' && la(2) == '-' && la(3) == '>') {
            consume(3);
            return SKIP;
        }
        if (c == '"' || c == '\'') {
            scanString(c);
            return STRING;
        }
        if (isDigit(c) || (c == '.' && isDigit(la(2)))
                || ((c == '+' || c == '-') && startsNumber(2) && !followsValue())) {
            return scanNumber();
        }
        if (startsIdent(1)) {
            return scanIdentOrFunction();
        }
        switch (c) {
            case '@':
                if (startsIdent(2)) {
                    return scanAtKeyword();
                }
                break;
            case '#':
                if (isNameChar(la(2)) || la(2) == '\\') {
                    input.consume();
                    scanName();
                    return HASH;
                }
                break;
            case '.':
                if (startsIdent(2)) {
                    input.consume();
                    scanName();
                    return CLASS;
                }
                break;
            case '{':
                input.consume();
                state.curly++;
                return LCURLY;
            case '}':
                input.consume();
                if (state.curly > 0) {
                    state.curly--;
                }
                return RCURLY;
            case '(':
                input.consume();
                state.paren++;
                return LPAREN;
            case ')':
                input.consume();
                if (state.paren > 0) {
                    state.paren--;
                }
                return RPAREN;
            case '[':
                input.consume();
                return LBRACKET;
            case ']':
                input.consume();
                return RBRACKET;
            case ':':
                input.consume();
                return COLON;
            case ';':
                input.consume();
                return SEMICOLON;
            case ',':
                input.consume();
                return COMMA;
            case '>':
                input.consume();
                return GREATER;
            case '+':
                input.consume();
                return PLUS;
            case '-':
                input.consume();
                return MINUS;
            case '/':
                input.consume();
                return SLASH;
            case '!':
                input.consume();
                return EXCLAMATION;
            case '=':
                input.consume();
                return EQUALS;
            case '~':
                return matchOperator(INCLUDES, TILDE);
            case '|':
                return matchOperator(DASHMATCH, PIPE);
            case '^':
                return matchOperator(STARTSWITH, DELIM);
            case '$':
                return matchOperator(ENDSWITH, DELIM);
            case '*':
                return matchOperator(CONTAINS, ASTERISK);
            default:
                if (c < 0x20 || c == 0x7F) {
                    input.consume();
                    return INVALID_TOKEN;
                }
                break;
        }
        input.consume();
        return DELIM;
    }

    private int matchOperator(int withEquals, int alone) {
        input.consume();
        if (la(1) == '=') {
            input.consume();
            return withEquals;
        }
        return alone;
    }

    private void consume(int count) {
        for (int i = 0; i < count; i++) {
            input.consume();
        }
    }

    /** A sign starts a number only where no value stands right before it, as in "2n+1". */
    private boolean followsValue() {
        return lastType == NUMBER || lastType == DIMENSION || lastType == PERCENTAGE
                || lastType == IDENT || lastType == RPAREN;
    }

    private boolean startsNumber(int i) {
        return isDigit(la(i)) || (la(i) == '.' && isDigit(la(i + 1)));
    }

    private int scanNumber() {
        if (la(1) == '+' || la(1) == '-') {
            input.consume();
        }
        while (isDigit(la(1))) {
            input.consume();
        }
        if (la(1) == '.' && isDigit(la(2))) {
            input.consume();
            while (isDigit(la(1))) {
                input.consume();
            }
        }
        if (la(1) == '%') {
            input.consume();
            return PERCENTAGE;
        }
        if (startsIdent(1)) {
            scanName();
            return DIMENSION;
        }
        return NUMBER;
    }

    private int scanIdentOrFunction() {
        int start = input.getIndex();
        scanName();
        String name = input.substring(start, input.getIndex() - 1);
        if (la(1) != '(') {
            return IDENT;
        }
        input.consume();
        if (name.equalsIgnoreCase("url")) {
            int i = 1;
            while (isSpace(la(i))) {
                i++;
            }
            if (la(i) == '"' || la(i) == '\'') {
                consume(i - 1);
                scanString(la(1));
            } else {
                while (la(1) != -1 && la(1) != ')' && !isSpace(la(1))) {
                    if (la(1) == '\\' && la(2) != -1) {
                        input.consume();
                    }
                    input.consume();
                }
            }
            while (isSpace(la(1))) {
                input.consume();
            }
            if (la(1) == ')') {
                input.consume();
                return URI;
            }
            // not a well-formed url(): read on as a function
            state.paren++;
            return FUNCTION;
        }
        state.paren++;
        return FUNCTION;
    }

    private int scanAtKeyword() {
        input.consume();
        int start = input.getIndex();
        scanName();
        String name = input.substring(start, input.getIndex() - 1).toLowerCase();
        switch (name) {
            case "import":
                return IMPORT;
            case "media":
                return MEDIA;
            case "page":
                return PAGE;
            case "font-face":
                return FONTFACE;
            case "namespace":
                return NAMESPACE;
            case "counter-style":
                return COUNTER_STYLE;
            case "charset":
                return scanCharset();
            default:
                return ATKEYWORD;
        }
    }

    /**
     * A charset rule is one token, @charset "name"; with one space, the quoted name and the
     * semicolon. In any other form the at-keyword stands alone.
     */
    private int scanCharset() {
        if (la(1) != ' ' || la(2) != '"') {
            return ATKEYWORD;
        }
        int i = 3;
        while (la(i) != -1 && la(i) != '"' && la(i) != '\n') {
            i++;
        }
        if (la(i) != '"' || la(i + 1) != ';') {
            return ATKEYWORD;
        }
        consume(i + 1);
        return CHARSET;
    }

    private void scanString(int quote) {
        input.consume();
        while (la(1) != -1 && la(1) != quote) {
            if (la(1) == '\n') {
                // an unclosed string ends at the line end
                return;
            }
            if (la(1) == '\\' && la(2) != -1) {
                input.consume();
            }
            input.consume();
        }
        input.consume();
    }

    private void scanName() {
        while (true) {
            int c = la(1);
            if (c == '\\' && la(2) != -1 && la(2) != '\n') {
                input.consume();
                if (isHex(la(1))) {
                    for (int n = 0; n < 6 && isHex(la(1)); n++) {
                        input.consume();
                    }
                    if (isSpace(la(1))) {
                        input.consume();
                    }
                } else {
                    input.consume();
                }
            } else if (isNameChar(c)) {
                input.consume();
            } else {
                return;
            }
        }
    }

    private boolean startsIdent(int i) {
        int c = la(i);
        if (c == '-') {
            c = la(i + 1);
            if (c == '-') {
                return true;
            }
            return isNameStart(c) || (c == '\\' && la(i + 2) != '\n' && la(i + 2) != -1);
        }
        return isNameStart(c) || (c == '\\' && la(i + 1) != '\n' && la(i + 1) != -1);
    }

    private static boolean isNameStart(int c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_' || c > 0x7F;
    }

    private static boolean isNameChar(int c) {
        return isNameStart(c) || isDigit(c) || c == '-';
    }

    private static boolean isDigit(int c) {
        return c >= '0' && c <= '9';
    }

    private static boolean isHex(int c) {
        return isDigit(c) || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    private static boolean isSpace(int c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\f';
    }
}
