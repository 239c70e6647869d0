/*
 * Splits an XPath expression string into integer token codes, one per call to isValid, with an
 * attached value from getValue. Each call reads from the current position and chooses a code from
 * the first character and what follows it. It then skips trailing whitespace and records the code
 * and its isOperator flag for the next call. That remembered state settles ambiguous input: '*'
 * and the words and, or, div and mod are operators only when a previous token exists and did not
 * itself set isOperator. Reaching the end of input returns false with code 258.
 */
package xpath.expression;

import app.arrays.dynamic.DoubleUtils;
import app.arrays.dynamic.SystemStrings;
import app.collections2.HashTable;
import encoding.charset.TextBuilder;
import app.core.base.lib.system.runtime.globalization.NumberFormatInfo;
import xml.schema.errors.EmptyXmlSchemaException;

final class ExprTokenizer implements ValueAccessor 
{		

	/**
	 * Maps each keyword string to its Integer token code; the static initializer fills it once
	 * from operatorTable.
	 */
	private static HashTable tokenTable = new HashTable();
	
	// Pairs of token code and keyword
	private static Object[] operatorTable;
	
	/**
	 * Set while scanning a token after which an operand is expected, such as '(', '@', '/', a
	 * comparison or an operator word.
	 */
	private boolean isOperator;
	
	/**
	 * Copy of isOperator from the previously returned token, read before the end of isValid
	 * overwrites it.
	 */
	private boolean prevOperand;
	
	private Object tokenValue;
	
	private int tokenType;
	
	// 258 marks the end of the input
	private int lookahead = 258;
	
	private String expression;
	
	/**
	 * Index of the next unread character; nextChar advances it, peekChar does not.
	 */
	private int position;
	
	private int length;
	
	static
	{
		operatorTable = new Object[] { 
				274, "and", 
				276, "or", 
				278, "div", 
				280, "mod", 
				296, "ancestor", 
				298, "ancestor-or-self", 
				300, "attribute", 
				302, "child", 
				304, "descendant", 
				306, "descendant-or-self", 
				308, "following", 
				310, "following-sibling", 
				312, "namespace", 
				314, "parent", 
				316, "preceding", 
				318, "preceding-sibling", 
				320, "self", 
				322, "comment", 
				324, "text", 
				326, "processing-instruction", 
				328, "node" };
		{
			// Even indexes hold codes and odd indexes keywords, so each pair is stored as keyword
			// to code.
			for (int i = 0; i < operatorTable.length; i += 2)
				tokenTable.put(operatorTable[i + 1], operatorTable[i]);
		}
	}	
	
	/**
	 * Leading whitespace is skipped here because isValid expects the next character to start a
	 * token.
	 */
	public ExprTokenizer(String e)
	{
		this.expression = e;
		this.position = 0;
		this.length = e.length();
		this.skipWhitespace();
	}
	
	/**
	 * Returns null without consuming anything unless the first character is a letter or
	 * underscore. Later characters may also be digits, '-' or '.', so "following-sibling" and
	 * "a.b" are each one name. Trailing whitespace is skipped, so callers peeking for ':' or '('
	 * see the next significant character.
	 */
	private String readName() 
	{
		final TextBuilder sb = new TextBuilder();
		char c = peekChar(0);
		if (!Character.isLetter(c) && c != '_') return null;
		do {
			sb.appendChar(nextChar());
			c = peekChar(0);
		} while (c == '_' || c == '-' || c == '.' || Character.isLetterOrDigit(c));
		skipWhitespace();
		return sb.toString();
	}

	/**
	 * Reads digits, then a '.' with any digits after it, and parses them with invariant formatting
	 * so the decimal point does not depend on locale; "12.5" gives 12.5, and ".5" gives 0.5 once
	 * isValid has stepped back onto the dot.
	 */
	private int readNumber() 
	{
		final TextBuilder sb = new TextBuilder();
		while (isDigit(peekChar(0))) {
			sb.appendChar(nextChar());
		}
		if (peekChar(0) == '.') {
			do {
				sb.appendChar(nextChar());
			} while (isDigit(peekChar(0)));
		}
		tokenValue = DoubleUtils.parseDouble(sb.toString(), NumberFormatInfo.getInvariantInfo());
		return 331;
	}

	private static boolean isDigit(final char ch) 
	{
		return ch >= '0' && ch <= '9';
	}

	private boolean lookaheadIsNone()
	{
		return lookahead == 258;
	}

	private boolean skipWhitespace()
	{
		if (!isWhitespace(peekChar(0))) return false;
		while (isWhitespace(peekChar(0))) {
			nextChar();
		}
		return true;
	}

	/**
	 * Past the end it returns 0 without advancing; isValid maps that 0 to the end code 258.
	 */
	private char nextChar() 
	{
		if (position >= length) {
			return 0;
		}
		return expression.charAt(position ++);
	}
	
	private char peekChar(final int lookahead) 
	{
		return position + lookahead >= length ? (char)0 : expression.charAt(position + lookahead);
	}
	
	// and, or, div, mod
	private static boolean isOperatorToken(final int tokenType) 
	{
		return tokenType == 274 || tokenType == 276 || tokenType == 278 || tokenType == 280;
	}
	
	private static boolean isWhitespace(final char ch) 
	{
		return ch == ' ' || ch == '\t' || ch == '\n' || ch == '\r';
	}
	
	/**
	 * The opening quote sets the closing one and there is no escape, so 'a"b' yields a"b. The
	 * quotes are left out of the value, and reaching the end first throws.
	 */
	private int readLiteral() 
	{
		final TextBuilder sb = new TextBuilder();
		final char qchar = nextChar();
		char ch;
		while ((ch = peekChar(0)) != qchar) {
			if (ch == 0)
				throw new EmptyXmlSchemaException(SystemStrings.concatObjects("unmatched ", Character.valueOf(qchar), " in expression"));
			sb.appendChar(nextChar());
		}
		nextChar();
		tokenValue = sb.toString();
		return 332;
	}
	
	/**
	 * Holds a Double for numbers, a String for literals and keyword tokens, a QualifiedName for
	 * names and function names, and null for punctuation.
	 */
	@Override
	public final Object getValue()
	{
		return this.tokenValue;
	}
	
	@Override
	public final boolean isValid() {
		this.isOperator = false;
		this.tokenValue = null;
		int tkn;
		char c;
		switch (c = peekChar(0)) {
		    case '$': {
				nextChar();
				this.isOperator = true;
				tkn = 285;
				break;
			}
		    case '*': {
				nextChar();
				// After a token that is not an operator, such as a name or ')', '*' is
				// multiplication (330); at the start or after '(' or '/' it is the name wildcard
				// (284).
				if (!this.lookaheadIsNone() && !this.prevOperand) {
					this.isOperator = true;
					tkn = 330;
				}
				else {
					tkn = 284;
				}
				break;
			}
		    case ',': {
				this.isOperator = true;
				nextChar();
				tkn = 267;
				break;
			}
		    case '(': {
				this.isOperator = true;
				nextChar();
				tkn = 272;
				break;
			}
		    case ')': {
				nextChar();
				tkn = 273;
				break;
			}
		    case '[': {
				this.isOperator = true;
				nextChar();
				tkn = 270;
				break;
			}
		    case ']': {
				nextChar();
				tkn = 271;
				break;
			}
		    case '.': {
				nextChar();
				// ".." is the parent step (263), a digit after the dot starts a number like .5,
				// and anything else is the self step (262).
				if (this.peekChar(0) == '.') {
					nextChar();
					tkn = 263;
					break;
				}
				if (isDigit(this.peekChar(0))) {
					if (this.position == 0) {
						throw new EmptyXmlSchemaException("XPath parser returned an error status: invalid tokenizer state.");
					}
					// Step back onto the dot so it is read as part of the number
					-- this.position;
				}
				else {
					tkn = 262;
					break;
				}
				//$FALL-THROUGH$
			}
		    case '0', '1', '2', '3', '4', '5', '6', '7', '8', '9': {
				tkn = this.readNumber();
				break;
			}
		    case ':': {
				nextChar();
				// "::" is the axis separator (265); a lone ':' gets 257.
				if (this.peekChar(0) == ':') {
					this.isOperator = true;
					nextChar();
					tkn = 265;
					break;
				}
				tkn = 257;
				break;
			}
		    case '@': {
				this.isOperator = true;
				nextChar();
				tkn = 268;
				break;
			}
		    case '=': {
				this.isOperator = true;
				nextChar();
				tkn = 287;
				break;
			}
		    case '!': {
				nextChar();
				// '!' is valid only as part of "!=".
				if (this.peekChar(0) == '=') {
					this.isOperator = true;
					nextChar();
					tkn = 288;
					break;
				}
				throw new EmptyXmlSchemaException(SystemStrings.concatObjects("invalid token: '", Character.valueOf(c), "'"));
			}
		    case '<': {
				this.isOperator = true;
				nextChar();
				if (this.peekChar(0) == '=') {
					nextChar();
					tkn = 290;
					break;
				}
				tkn = 294;
				break;
			}
		    case '>': {
				this.isOperator = true;
				nextChar();
				if (this.peekChar(0) == '=') {
					nextChar();
					tkn = 292;
					break;
				}
				tkn = 295;
				break;
			}
		    case '|': {
				this.isOperator = true;
				nextChar();
				tkn = 286;
				break;
			}
		    // The end marker from peekChar ends the token stream.
		    case 0: {
				tkn = 258;
				break;
			}
		    case '+': {
				this.isOperator = true;
				nextChar();
				tkn = 282;
				break;
			}
		    case '-': {
				this.isOperator = true;
				nextChar();
				tkn = 283;
				break;
			}
		    case '\'':
		    case '\"': {
				tkn = this.readLiteral();
				break;
			}
			
		    case '/': {
				this.isOperator = true;
				nextChar();
				if (this.peekChar(0) == '/') {
					nextChar();
					tkn = 260;
				}
				else {
					tkn = 259;
				}
				break;
			}
			
		    default: {
				if (Character.isLetter(c) || c == '_')
				{
					final String ncname = this.readName();
					// Unknown words get null here and become plain names unless a later branch
					// decides otherwise.
					Object val = tokenTable.get(ncname);
					// 333 is a plain name, 269 a function name
					tkn = (val == null ? 333 : ((Integer)val).intValue());
					     tokenValue = ncname;
					// readName has already skipped whitespace, so "child ::x" is also seen as an
					// axis.
					if ( this.peekChar(0) == ':' )
					{
						// For "::" the word must be one of the axis keywords; it keeps its axis
						// code, and the "::" itself is left for the next call.
						if ( this.peekChar(1) == ':' )
						{
							boolean isValidAxis = false;
							// Axis names
							switch (tkn)
							{
							    case 296:
							    case 298:
							    case 300:
							    case 302:
							    case 304:
							    case 306:
							    case 308:
							    case 310:
							    case 312:
							    case 314:
							    case 316:
							    case 318:
							    case 320: {
									isValidAxis = true;
									break;
								}
							}
							if (val == null || !isValidAxis) {
								throw new EmptyXmlSchemaException(SystemStrings.concatAll("invalid axis name: '", ncname, "'"));
							}
						}
						else {
							// A single ':' makes the word a prefix: "p:*" becomes a name with an
							// empty first part and p second, and "p:f(" becomes a function name
							// (269) holding f and p.
							nextChar();
							this.skipWhitespace();
							final char ch = this.peekChar(0);
							if (ch == '*') {
								nextChar();
								tkn = 333;
								this.tokenValue = new QualifiedName(SystemStrings.empty, ncname);
							}
							else {
								final String local_name = this.readName();
								if (local_name == null) {
									throw new EmptyXmlSchemaException(SystemStrings.concatObjects("invalid QName: ", ncname, ":", Character.valueOf(ch)));
								}
								final char peek = this.peekChar(0);
								tokenValue = new QualifiedName(local_name, ncname);
								tkn = ((peek == '(') ? 269 : 333); 
							}
						}
					} 
					else if ( ! this.lookaheadIsNone() && ! this.prevOperand)
					{
						// With an operand just before it, the word must be and, or, div or mod; in
						// "a div b" div is an operator, while "a b" throws.
						if (val != null && isOperatorToken(tkn)) {
							this.isOperator = true;
						}
						else {
							throw new EmptyXmlSchemaException(SystemStrings.concatAll("invalid operator name: '", ncname, "'"));
						}
					}
					else if (this.peekChar(0) == '(') {
						// A known keyword before '(' must be a node type test such as text() and
						// keeps its code and string value; any other word before '(' is a function
						// call.
						if (val != null) {
							// Only node type tests may be followed by '('
							final boolean isValidFn = tkn == 328 || tkn == 324 || tkn == 322 || tkn == 326; 
							if ( ! isValidFn)
								throw new EmptyXmlSchemaException(SystemStrings.concatAll("invalid function name: '", ncname, "'"));
						}
						else
						{
							tkn = 269;
							this.tokenValue = new QualifiedName(ncname, SystemStrings.empty);
						}
					}
					else {
						// The remaining words are name tests, including keywords such as child or
						// and when they are not in operator position.
						tkn = 333;
						     this.tokenValue = new QualifiedName(ncname, SystemStrings.empty);
					}
					if ( isOperatorToken(tkn) )
						this.isOperator = true;
				} 
				else 
				{
					throw new EmptyXmlSchemaException(SystemStrings.concatObjects("invalid token: '", Character.valueOf(c), "'"));
				}
				break;
			}
		}
		this.tokenType = tkn;
		// Skipping whitespace here leaves the position on the first character of the next token
		// for the following call.
		skipWhitespace();
		this.lookahead = tokenType;
		// These two assignments give the next call its context for '*' and operator words.
		prevOperand    = isOperator;
		return lookahead != 258;
	}
	
	@Override
	public final int getTokenType() {
		return tokenType;
	}
}
