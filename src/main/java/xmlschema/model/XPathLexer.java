/*
 * Splits an XPath expression string into tokens one at a time: each advance() call reads the next
 * token from the current position and stores its integer code and value, which getType() and
 * value() then expose to the caller. Names are looked up in a keyword table built once at class
 * load, so the same word can become an axis, a node-type test, an operator or a plain name test.
 * The choice depends on the previous token: a flag records whether that token leaves an operand
 * expected, which decides between multiplication and wildcard and between operator keywords and
 * names. Malformed input raises XPathSyntaxException.
 */
package xmlschema.model;

import app.collections.BlockContext;

import app.collections.BlockContext;

import app.array.DoubleUtil;
import app.array.StringUtil;
import app.collections.OpenHashTable;
import app.i18n.dates.NumberFormatInfo;
import app.array.text.TextBuilder;

/*
  XPath lexical analyzer.
*/
final class XPathLexer implements Valued
{
  /**
   * Leading whitespace is skipped here, and advance() skips it after every token, so each read
   * starts on a non-blank character or at the end.
   */
  public XPathLexer (String expression) {
    input = expression;
    length = expression.length ();
    skipWhitespace ();
  }

  /**
   * Reads one token and returns false once END is reached. operatorPending is set by tokens after
   * which an operand must follow, such as '(', '[', ',', '@', '$', '::', '/' and the operators. It
   * is copied into lastWasOperator at the end, so the next call can tell operand position from
   * operator position; ')', ']', plain names, literals and numbers leave it false.
   */
  public final boolean advance ()
  {
    operatorPending = false;
    tokenValue = null;
    // peekChar returns 0 past the end of the input, so case 0 below yields END; a literal NUL
    // character inside the string also ends the expression.
    char chr = peekChar (0);
    switch (chr) {
    case '@':
      nextChar ();
      operatorPending = true;
      tokenType = ABBREV_ATTR;
      break;
    case ':':
      nextChar ();
      char lookAhead = peekChar (0);
      if (lookAhead == ':') {
        operatorPending = true;
        nextChar ();
        tokenType = AXIS_SEP;
      }
      else
        tokenType = COLON;
      break;
    case '.':
      nextChar ();
      if (peekChar (0) == '.') {
        nextChar ();
        tokenType = PARENT_STEP;
      }
      else if (isDigit (peekChar (0))) {
        if (position == 0) {
          throw new XPathSyntaxException ("XPath parser returned an error status: invalid tokenizer state.");
        }
        // A '.' followed by a digit starts a number: stepping back one character lets readNumber
        // read it, so ".5" is read as the text ".5", with no integer digits.
        position = position - 1;
        input.charAt (position);
        tokenType = readNumber ();
      }
      else
        tokenType = CONTEXT_NODE;
      break;
    case '(':
      operatorPending = true;
      nextChar ();
      tokenType = LEFT_PAREN;
      break;
    case ')':
      nextChar ();
      tokenType = RIGHT_PAREN;
      break;
    case '[':
      operatorPending = true;
      nextChar ();
      tokenType = LEFT_BRACKET;
      break;
    case ']':
      nextChar ();
      tokenType = RIGHT_BRACKET;
      break;
    case ',':
      operatorPending = true;
      nextChar ();
      tokenType = COMMA;
      break;
    case '+':
      operatorPending = true;
      nextChar ();
      tokenType = PLUS;
      break;
    case '-':
      operatorPending = true;
      nextChar ();
      tokenType = MINUS;
      break;
    case '*':
      nextChar ();
      // '*' after an operand is multiplication; otherwise it is a name test.

      if (atStart () || lastWasOperator)
        tokenType = WILDCARD;
      else {
        // Only the multiplication form sets operatorPending, while WILDCARD ends an operand; so in
        // "* * 2" the first '*' is a wildcard and the second is MULTIPLY.
        operatorPending = true;
        tokenType = MULTIPLY;
      }
      break;
    case '/':
      operatorPending = true;
      nextChar ();
      if (peekChar (0) == '/') {
        nextChar ();
        tokenType = DOUBLE_SLASH;
      }
      else
        tokenType = SLASH;
      break;
    case '$':
      nextChar ();
      tokenType = VAR_PREFIX;
      operatorPending = true;
      break;
    case '!':
      nextChar ();
      // A '!' is only valid as the first half of '!='; on its own it is rejected.
      if (peekChar (0) == '=') {
        nextChar ();
        tokenType = NOT_EQ;
        operatorPending = true;
      }
      else {
        throw new
          XPathSyntaxException
          (StringUtil.concat ("invalid token: '", chr, "'"));
      }
      break;
    case '|':
      nextChar ();
      operatorPending = true;
      tokenType = UNION;
      break;
    case '=':
      operatorPending = true;
      nextChar ();
      tokenType = EQ;
      break;
    case '>':
      operatorPending = true;
      nextChar ();
      if (peekChar (0) == '=') {
        nextChar ();
        tokenType = GE;
      }
      else
        tokenType = GT;
      break;
    case '<':
      operatorPending = true;
      nextChar ();
      if (peekChar (0) == '=') {
        nextChar ();
        tokenType = LE;
      }
      else
        tokenType = LT;
      break;
    case '"':
    case '\'':
      tokenType = readLiteral ();
      break;
    case 0:
      tokenType = END;
      break;
    default:
      // Digits start a number; a letter or '_' starts a name, which is classified below.
      if (isDigit (chr)) {
        tokenType = readNumber ();
        break;
      }
      if (Character.isLetter (chr) || chr == '_') {
        // readName also skips trailing whitespace, so chr below is the first character after the
        // name and any blanks; for example, "count (" still sees '('.
        String s = readName ();
        // accessor is the keyword code boxed as an Integer, or null for an ordinary name.
        // tokenType and tokenValue start as that code (or NC) and the raw string, and the branches
        // below may replace them.
        Object accessor = keywordMap.get3 (s);
        tokenType = accessor == null ? NC : (Integer)accessor;
        tokenValue = s;
        chr = peekChar (0);
        QName qName;

        // A following ':' means either an axis step or a prefixed name. The '::' is left
        // unconsumed, and the next call returns it as AXIS_SEP.
        if (chr == ':') {
          if (peekChar (1) == ':') {
            // Only axis keywords may precede '::', so "foo::x" and "and::x" are both rejected.
            if (accessor == null || !isAxis ()) {
              throw new
                XPathSyntaxException (StringUtil.concatMessage
                                      ("invalid axis name: '",
                                       s,
                                       "'"));
            }
          }
          else {
            // Consume the single ':' and any blanks. "p:*" becomes an NC token holding a QName
            // built from StringUtil.defaultNamespace and the prefix text.
            nextChar ();
            skipWhitespace ();
            char chr2 = peekChar (0);
            if (chr2 == '*') {
              nextChar ();
              qName = new QName (StringUtil.defaultNamespace,
                                 s);
              tokenValue = qName;
              tokenType = NC;
            }
            else {
              // Otherwise a local name must follow. "p:1" fails here because readName returns null
              // for anything that does not start with a letter or '_'.
              String s2 = readName ();
              if (s2 == null) {
                throw new
                  XPathSyntaxException (StringUtil.concat
                                        (new Object [] {
                                            "invalid QName: ",
                                              s,
                                              ":",
                                              chr2}));
              }
              chr = peekChar (0);
              qName = new QName (s2, s);
              tokenValue = qName;
              // A '(' after the prefixed name makes it a function call; otherwise it is a name
              // test.
              tokenType = chr == '(' ? FUNC_QNAME : NC;
            }
          }
        }
        else {
          // With no ':', the position decides: at the start or after an operator the name is an
          // operand, otherwise it must be an operator keyword.
          if (atStart () || lastWasOperator) {
            if (chr == '(') {
              // A keyword followed by '(' must be one of the node-type tests, which keep their
              // keyword code and string value; "and(" or "child(" is rejected.
              if (accessor != null) {
            
                if (!isBuiltin ()) {
                  throw new
                    XPathSyntaxException (StringUtil.concatMessage
                                          ("invalid function name: '",
                                           s,
                                           "'"));
                }
              }
              else {
                // An unknown name followed by '(' is a function call.
                qName = new QName (s,
                                   StringUtil.defaultNamespace);
                tokenValue = qName;
                tokenType = FUNC_QNAME;
              }
            }
            else {
              // Without '(', any name in operand position, keyword or not, becomes an NC name
              // test, so "child" alone is an element name.
              qName = new QName (s, StringUtil.defaultNamespace);
              tokenValue = qName;
              tokenType = NC;
            }
          }
          else {
            // After an operand only and, or, div and mod are accepted; for example, "a b" fails on
            // b.
            if (accessor == null || !isOperator ()) {
              throw new
                XPathSyntaxException (StringUtil.concatMessage
                                      ("invalid operator name: '",
                                       s,
                                       "'"));
            }
          }
        }
        // Operator keywords leave an operand expected, so in "a div div" the second div is a name
        // test.
        if (isOperator ())
          operatorPending = true;
      }
      else {
        throw new
          XPathSyntaxException
          (StringUtil.concat ("invalid token: '", chr, "'"));
      }
      break;
    }

    skipWhitespace ();
    // previousType feeds atStart(), which holds before the first token and again after END has
    // been returned.
    previousType = tokenType;
    lastWasOperator = operatorPending;
    return previousType != END;
  }

  /**
   * Reads digits, then an optional '.' with any digits after it, so "12.50" and "3." are each read
   * whole; no sign or exponent is consumed. The text is converted with DoubleUtil.parseDouble
   * under the default NumberFormatInfo and stored as tokenValue.
   */
  private final int readNumber  ()
  {
    TextBuilder token = new TextBuilder();
    while (isDigit (peekChar (0)))
      token.appendChar (nextChar ());
  
    if (peekChar (0) == '.') {
      do {
        token.appendChar (nextChar ());
      } while (isDigit (peekChar (0)));
    }

    tokenValue = DoubleUtil.parseDouble (token.toString (),
					 NumberFormatInfo.createDefault ());
    return NUMBER;
  }

    /**
     * Consumes the opening quote, collects every character up to the next identical quote, and
     * consumes that quote too. There is no escape, so 'a"b' yields a"b; reaching the end first
     * throws.
     */
    private final int readLiteral  ()
    {
	TextBuilder token = new TextBuilder();
	char start = nextChar ();
	for (;;) {
	    char chr = peekChar (0);
	    if (chr == start) {
		nextChar ();
		break;
	    }
	    else if (chr == 0) {
		throw new
		    XPathSyntaxException (StringUtil.
						concat ("unmatched ",
							Character.valueOf (start),
							" in expression"));
	    }
	    else
		token.appendChar (nextChar ());
	}
    
	String s = token.toString ();
	tokenValue = s;
	return LITERAL;
    }

    private final boolean atStart ()
    {
	return previousType == END;
    }

  /*
    A feature of the XPath language is that lexical
    disambiguation is context-dependent, which
    requires that an additional attribute is maintained,
    tracking only the previous value used.
  */

    private final boolean isOperator ()
    {
	// Only these four keyword codes count as operator names; symbolic operators are flagged
	// directly in advance().
	return tokenType == AND
	    || tokenType == OR
	    || tokenType == DIV
	    || tokenType == MOD;
    }

  // Returns the next character and advances, or '\0' at the end of input.

    private final char nextChar ()
    {
	if (position >= length)
	    return 0;
	else
	    return input.charAt (position++);
    }

  // Returns the character at the given offset without consuming it, or '\0' past the end.

    private final char peekChar (int offset)
    {
	if ((position + offset) >= length)
	    return 0;
	else
	    return input.charAt (position + offset);
    }

  // Skips whitespace; returns whether any was skipped.

  private final boolean skipWhitespace  ()
  {
    if (isWhitespace (peekChar (0))) {
      do
	nextChar ();
      while (isWhitespace (peekChar (0)));
      return true;
    }
    else
      return false;
  }

  // Reads a name of letters, digits, '_', '-' and '.', or returns null if none starts here.

  private final String readName ()
  {
    TextBuilder token = new TextBuilder ();
    char chr = peekChar (0);
    if (!Character.isLetter (chr) && chr != '_')
      return null;
    do
      token.appendChar (nextChar ());
    // Digits, '-' and '.' may continue a name but not start it, so "ancestor-or-self" is a single
    // name and "a-b" is one name rather than a subtraction.
    while ((chr = peekChar (0)) == '_'
	   || chr == '-'
	   || chr == '.'
	   || Character.isLetterOrDigit (chr));
    skipWhitespace ();
    return token.toString ();
  }

  private final static boolean isDigit  (char character )
  {
    // Only ASCII digits count, unlike the Character.isLetter test used for names.
    return character >= '0' && character <= '9';
  }

  private final static boolean isWhitespace  (char character )
  {
      // Only space, tab, newline and carriage return are skipped.
      return character == ' ' || character == '\t'
	  || character == '\n' || character == '\r';
  }

  // Axis names are the keywords that may be followed by '::'.

  private final boolean isAxis  ()
  {
    switch (tokenType) {
    case AXIS_ANCESTOR:
    case AXIS_ANCESTOR_OR_SELF:
    case AXIS_ATTR:
    case AXIS_CHILD:
    case AXIS_DESCENDANT:
    case AXIS_DESCENDANT_OR_SELF:
    case AXIS_FOLLOWING:
    case AXIS_FOLLOWING_SIBLING:
    case AXIS_NAMESPACE:
    case AXIS_PARENT:
    case AXIS_PRECEDING:
    case AXIS_PRECEDING_SIBLING:
    case AXIS_SELF:
      return true;
    default:
      return false;
    }
  }

  private final boolean isBuiltin  ()
  {
    // These are the node-type tests that may be written with '(' in operand position.
    switch (tokenType) {
    case COMMENT:
    case NODE:
    case PI:
    case TEXT:
      return true;
    default:
      return false;
    }
  }

  /**
   * Maps each keyword string to its token code; it is filled once by the second static block and
   * shared by every lexer.
   */
  private static BlockContext keywordMap;

    /**
     * Token codes returned by getType(); the keyword codes also serve as the values stored in
     * keywordMap.
     */
    final static int  END = 258;
    final static int  COLON = 257;
    final static int  AXIS_SEP = 265;
    final static int  ABBREV_ATTR = 268;
    final static int  LEFT_PAREN = 272;
    final static int  RIGHT_PAREN = 273;
    final static int  LEFT_BRACKET = 270;
    final static int  RIGHT_BRACKET = 271;
    final static int  CONTEXT_NODE = 262;
    final static int  PARENT_STEP = 263;
    final static int  LITERAL = 332;
    final static int  NUMBER = 331;
    final static int  FUNC_QNAME = 269;
    final static int  NC = 333;
    final static int  WILDCARD = 284;
    final static int  SLASH = 259;
    final static int  DOUBLE_SLASH = 260;
    final static int  PLUS = 282;
    final static int  MINUS = 283;
    final static int  COMMA = 267;
    final static int  VAR_PREFIX = 285;
    final static int  MULTIPLY = 330;
    final static int  AND = 274;
    final static int  OR = 276;
    final static int  DIV = 278;
    final static int  MOD = 280;
    final static int  UNION = 286;
    final static int  EQ = 287;
    final static int  NOT_EQ = 288;
    final static int  LE = 290;
    final static int  LT = 294;
    final static int  GE = 292;
    final static int  GT = 295;
    final static int  AXIS_ANCESTOR = 296;
    final static int  AXIS_ANCESTOR_OR_SELF = 298;
    final static int  AXIS_ATTR = 300;
    final static int  AXIS_CHILD = 302;
    final static int  AXIS_DESCENDANT = 304;
    final static int  AXIS_DESCENDANT_OR_SELF = 306;
    final static int  AXIS_FOLLOWING = 308;
    final static int  AXIS_FOLLOWING_SIBLING = 310;
    final static int  AXIS_NAMESPACE = 312;
    final static int  AXIS_PARENT = 314;
    final static int  AXIS_PRECEDING = 316;
    final static int  AXIS_PRECEDING_SIBLING = 318;
    final static int  AXIS_SELF = 320;
    final static int  COMMENT = 322;
    final static int  TEXT = 324;
    final static int  PI = 326;
    final static int  NODE = 328;

    /**
     * Holds alternating code and keyword entries; the loop that fills keywordMap relies on this
     * pair order.
     */
    private final static Object [] keywordTable;

    static {
	// This block must run before the one that builds keywordMap, and it does, because static
	// initializers run in source order.
	keywordTable =
	    new Object [] {
			   AND, "and",
			   OR, "or",
			   DIV, "div",
			   MOD, "mod",
			   AXIS_ANCESTOR, "ancestor",
			   AXIS_ANCESTOR_OR_SELF, "ancestor-or-self",
			   AXIS_ATTR, "attribute",
			   AXIS_CHILD, "child",
			   AXIS_DESCENDANT, "descendant",
			   AXIS_DESCENDANT_OR_SELF, "descendant-or-self",
			   AXIS_FOLLOWING, "following",
			   AXIS_FOLLOWING_SIBLING, "following-sibling",
			   AXIS_NAMESPACE, "namespace",
			   AXIS_PARENT, "parent",
			   AXIS_PRECEDING, "preceding",
			   AXIS_PRECEDING_SIBLING, "preceding-sibling",
			   AXIS_SELF, "self",
			   COMMENT, "comment",
			   TEXT, "text",
			   PI, "processing-instruction",
			   NODE, "node",
    };
	
    }

  /*
    A feature of the lexical part of the XPath language
    is that almost any name is a valid XML name token, as will be seen,
    it suffices to isolate XPath operators and their
    special significance.
  */

    static {
	// Each pair is stored as keyword text mapped to its boxed code, which advance() casts back to
	// Integer.
	keywordMap = new BlockContext();
	for (int i = 0; i < keywordTable.length; i += 2)
	    keywordMap.put2 (keywordTable [i + 1],
			      keywordTable [i]);
    }

    private final String input;
    /**
     * Starts as END so that atStart() holds on the first call to advance().
     */
    private int previousType = END;
    private int position;
    /**
     * operatorPending is set while the current token is read; lastWasOperator keeps the value left
     * by the previous token.
     */
    private boolean operatorPending;
    private boolean lastWasOperator;
    /**
     * A String for keywords and literals, a QName for name tests and function names, the parsed
     * number for NUMBER, and null for punctuation and operator symbols.
     */
    private Object tokenValue;

    private int tokenType;
    private final int length;
    
    /**
     * Callers read these after each advance(); they describe the token just read.
     */
    public final Object value () { return tokenValue; }
    public final int getType ()  { return tokenType; }

}
