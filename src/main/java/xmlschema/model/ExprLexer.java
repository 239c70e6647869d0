/*
 * Tokenizes an XPath-style expression string one character at a time, so that currentChar holds
 * the character at pos - 1, or '\0' once the input is exhausted. The constructor reads the first
 * character and scans the first token at once, so a null expression or an invalid first token
 * fails during construction with XPathSyntaxException. Each nextToken call skips whitespace, then
 * recognizes operators including .., //, !=, <= and >=, quoted strings, numbers and names. A name
 * may carry a prefix before a single colon or be followed by :: as an axis.
 */
package xmlschema.model;

import app.array.NumberParser;
import app.array.StringUtil;

final class ExprLexer
{
    /**
     * Obtained from RecordBase0.getInstance; its flags array is indexed directly by char value,
     * and it also decides which characters may start a name.
     */
    private RecordBase0 charTable;
    private String expression;
    /**
     * Index of the next unread character; while input remains, the current character sits at pos -
     * 1.
     */
    private int pos;
    private char currentChar;
    /**
     * Null until the first name is scanned, then empty for a name without a single colon, or the
     * text before that colon.
     */
    private String prefix;
    private String localName;

    public ExprLexer(String expr)
    {
        super();
        this.charTable = RecordBase0.getInstance();
        
        if (expr == null)
            throw XPathSyntaxException.fromMessage("Xp_ExprExpected");
        
        this.expression = expr;
        this.advance();
        this.nextToken();
    }

    /**
     * At the end of input it sets currentChar to '\0' and leaves pos unchanged, so further calls
     * keep returning false. For "ab", two calls read 'a' and 'b', and the third yields '\0'.
     */
    private boolean advance()
    {
        if (this.pos < this.expression.length())
	    {
            this.currentChar = this.expression.charAt(this.pos++);
            return true;
	    }
        this.currentChar = '\0';
        return false;
    }

    /**
     * The substring starts at pos - 1, the index of the already-read currentChar, and len grows by
     * one per advance. Two advances therefore take the two characters starting there.
     */
    private String readName()
    {
        int startPos = this.pos - 1;
        int len = 0;
        // flag bit 8 marks characters that may appear in a name
        while (((this.charTable.flags[this.currentChar] & 8) != 0))
	    {
            this.advance();
            ++len;
	    }
        return StringUtil.substring(this.expression, startPos, len);
    }

    /**
     * Tests the current character before advancing, so a non-whitespace character stays in place
     * as the start of the next token. A false return from advance ends the loop at end of input.
     */
    private void skipWhitespace()
    {
        boolean isWs;
        do
        {
            // flag bit 1 marks whitespace
            isWs = ((this.charTable.flags[this.currentChar] & 1) != 0);
	    }
        while (isWs && this.advance());
    }

    public final String getPrefix()
    {
        return prefix;
    }

    /**
     * Returns false only when the input is exhausted. Every other path consumes the characters of
     * one token and returns true, or throws XPathSyntaxException.
     */
    public final boolean nextToken()
    {
        this.skipWhitespace();
	    char ccp = this.currentChar;
        char token;
        switch (ccp)
	    {
            case '\0':
                token = MarkupChars.eChar;
                return false;
            case '.':
                token = MarkupChars.dot;
                this.advance();
                if (this.currentChar == '.')
		        {
                    token = MarkupChars.dChar;
                    this.advance();
                    return true;
		        }
                // For ".5", pos is 2 here with currentChar '5', so startPos 0 backs over the dot
                // and len starts at 1 to count it. The one digit raises len to 2, covering ".5".
                if (RecordBase0.isDigit(this.currentChar))
		        {
                    token = MarkupChars.dLower;
                    int startPos = this.pos - 2;
                    int len = 1;
                    while (RecordBase0.isDigit(this.currentChar))
		            {
                        this.advance();
                        ++len;
		            }
                    NumberConverter.parse(StringUtil.substring(this.expression, startPos, len)).doubleValue();
                    return true;
		        }
                return true;
            case '/':
                token = MarkupChars.slash;
                this.advance();
                if (this.currentChar == '/')
		        {
                    token = MarkupChars.sUpper;
                    this.advance();
                    return true;
		        }
                return true;
            case '@':
            case '[':
            case ']':
            case '|':
            case '#':
            case '$':
            case '(':
            case ')':
            case '*':
            case '+':
            case ',':
            case '-':
            case '=':
                // Each of these characters is a whole token, so only one character is consumed.
                NumberParser.valueOf(ccp);
                this.advance();
                return true;
            // The characters !, < and > each look at the next character for '=' to form a
            // two-character comparison token.
            case '!':
                token = MarkupChars.bang;
                this.advance();
                if (this.currentChar == '=')
		        {
                    token = MarkupChars.nUpper;
                    this.advance();
                    return true;
		        }
                return true;
            case '<':
                token = MarkupChars.openAngle;
                this.advance();
                if (this.currentChar == '=')
		        {
                    token = MarkupChars.lChar;
                    this.advance();
                    return true;
		        }
                return true;
            case '>':
                token = MarkupChars.closeAngle;
                this.advance();
                if (this.currentChar == '=')
		        {
                    token = MarkupChars.gChar;
                    this.advance();
                    return true;
		        }
                return true;
            // Reads up to the next quote of the same kind, so a double-quoted it's keeps its
            // apostrophe. Reaching end of input first throws Xp_UnclosedString.
            case '\"':
            case '\'':
                token = MarkupChars.sChar;
                this.advance();
                // After the opening quote is skipped, pos - 1 is the first content index. For
                // 'ab', startPos2 is 1 and len2 ends at 2; the closing quote is consumed by the
                // advance after the loop.
                int startPos2 = this.pos - 1;
                int len2 = 0;
                for (;;)
		        {
                    if (this.currentChar != ccp)
		            {
                        if (this.advance() != true)
			            {
                            throw XPathSyntaxException.fromMessage("Xp_UnclosedString");
			            }
                        ++len2;
		            }
                    else
		            {
                        break;
		            }
		        }
                this.advance();
                StringUtil.substring(this.expression, startPos2, len2);
                return true;
            case '%':
            case '&':
            case ':':
            case ';':
            case '?':
            case 'A':
            case 'B':
            case 'C':
            case 'D':
            case 'E':
            case 'F':
            case 'G':
            case 'H':
            case 'I':
            case 'J':
            case 'K':
            case 'M':
            case 'N':
            case 'O':
            case 'P':
            case 'Q':
            case 'R':
            case 'S':
            case 'T':
            case 'U':
            case 'V':
            case 'W':
            case 'X':
            case 'Y':
            case 'Z':
            case '\\':
            case '^':
            case '_':
            case '`':
            case 'a':
            case 'b':
            case 'c':
            case 'd':
            case 'e':
            case 'f':
            case 'g':
            case 'h':
            case 'i':
            case 'j':
            case 'k':
            case 'l':
            case 'm':
            case 'n':
            case 'o':
            case 'p':
            case 'q':
            case 'r':
            case 's':
            case 't':
            case 'u':
            case 'v':
            case 'w':
            case 'x':
            case 'y':
            case 'z':
            case '{':
            case '}':
            // Characters without a dedicated case, digits included, land here along with the
            // listed letters and symbols. Digits are tried first, then a name start, and anything
            // else throws Xp_InvalidToken.
            default:
                if (RecordBase0.isDigit(ccp))
		        {
                    token = MarkupChars.dLower;
                    int startPos3 = this.pos - 1;
                    int len3 = 0;
                    while (RecordBase0.isDigit(this.currentChar))
		            {
                        this.advance();
                        ++len3;
		            }
                    // A dot after the integer part is taken into the number even when no digits
                    // follow: "12.5" gives length 4 and "3." gives length 2.
                    if (this.currentChar == '.')
		            {
                        do
                        {
                            this.advance();
                            ++len3;
                        }
                        while (RecordBase0.isDigit(this.currentChar));
		            }
                    NumberConverter.parse(StringUtil.substring(this.expression, startPos3, len3)).doubleValue();
                    return true;
		        }
                // currentChar still equals ccp on this path, since nothing has advanced yet.
                if (!this.charTable.isNameStartChar(this.currentChar))
		        {
                    throw XPathSyntaxException.fromMessage("Xp_InvalidToken");
		        }
                token = MarkupChars.nChar;
                this.localName = this.readName();
                this.prefix = StringUtil.EMPTY;
                // One colon makes the name just read the prefix of a following local name or of
                // '*', as in p:x or p:*. A second colon instead marks the name as an axis and
                // leaves the prefix empty.
                if (this.currentChar == ':')
		        {
                    this.advance();
                    if (this.currentChar != ':')
			        {
                        this.prefix = this.localName;
                        if (this.currentChar == '*')
			            {
                            this.advance();
                            this.localName = "*";
			            }
                        else
			            {
                            if (!this.charTable.isNameStartChar(this.currentChar))
			                {
                                throw XPathSyntaxException.fromMessage("Xp_InvalidName");
			                }
                            this.localName = this.readName();
			            }
			        }
                    else
			        {
                        this.advance();
                        token = MarkupChars.aChar;
			        }
		        }
                else
		        {
                    // Whitespace is allowed before ::, as in "child ::", but a lone colon there
                    // throws Xp_InvalidName.
                    this.skipWhitespace();
                    if (this.currentChar == ':')
			        {
                        this.advance();
                        if (this.currentChar != ':')
			            {
                            throw XPathSyntaxException.fromMessage("Xp_InvalidName");
			            }
                        this.advance();
                        token = MarkupChars.aChar;
			        }
		        }
                this.skipWhitespace();
                return true;
	    }
    }
}
