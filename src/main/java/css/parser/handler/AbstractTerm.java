/*
 * Builds the CSS lexical value terms that a parser hands out, each a node in a doubly linked chain
 * carrying a short unit type code. Static factories turn parsed text or tree nodes into typed
 * subclasses: strings, identifiers, integers, floats, percentages, URIs, functions, pairs and raw
 * text. The protected constructor appends each new term after a non-null previous term by setting
 * that term's next link. Accessors a subclass does not override throw InvalidOperationException,
 * so callers must check getUnitType before asking for a value. linkAll and toList convert between
 * a list of terms and a linked chain, and getParent walks a chain back to its head.
 */
package css.parser.handler;

import app.mapping.Cursor2;
import app.mapping.GenericList;
import app.mapping.IndexedList;
import app.exceptions.InvalidOperationException;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.arrays.dynamic.CharUnicodeUtil;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.FloatMath;
import app.arrays.dynamic.Int64Text;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;
import app.tree.TreeNode;
import app.core.lib.internal.base.util.regex.Matcher2;
import app.core.lib.internal.base.util.regex.RegexPattern;
import encoding.charset.TextBuilder;

public abstract class  AbstractTerm implements LexicalValue
{
	/**
	 * Unit type code returned by getUnitType. Most subclasses fix it, for example 13 for integers
	 * and 35 for identifiers, while RawTerm, NumberTerm and FunctionTerm take it from the caller.
	 */
	private short        type;
	/**
	 * Neighbor links, read and rewritten by the constructor, linkAll and toList; they must hold
	 * AbstractTerm instances because those methods cast them.
	 */
	private LexicalValue prev;
	private LexicalValue next;

	public static LexicalValue raw(LexicalValue prev, short type, String value)
	{
		return new RawTerm(type, value, prev);
	}

	static final class RawTerm extends AbstractTerm
	{
		private String text;

		public RawTerm(short type, String text, LexicalValue prev)
		{
			super(type, prev);
			this.text = text;
		}

		@Override
		public final String getStringValue()
		{
			// A null text falls back to the base accessor, which throws InvalidOperationException.
			if (text != null)
			{
				return text;
			}
			return super.getStringValue();
		}
	}

	public static LexicalValue quoted(LexicalValue prev, String text)
	{
		// One leading and one trailing quote are checked separately, so they need not match and a
		// lone quote at either end is still removed; SystemStrings.substring takes a start and a
		// length. Example: 'abc' gives a=1, and length goes from 5 to 4 to 3, yielding abc. text
		// must be non-empty because charAt(0) is read first.
		int       length = text.length();
		final int last   = length - 1;
		int       a      = 0;
		boolean   at     = false;
		if (text.charAt(0) == '\'' || text.charAt(0) == '"')
		{
			a      = 1;
			length = last;
			at     = true;
		}
		if (text.charAt(last) == '\'' || text.charAt(last) == '"')
		{
			length = last - a;
			at     = true;
		}
		if (at)
		{
			return new StringTerm(prev, SystemStrings.substring(text, a, length));
		}
		return new StringTerm(prev, text);
	}

	static final class StringTerm extends AbstractTerm
	{
		private String value;

		public StringTerm(LexicalValue prev, String value)
		{
			super((short) 36, prev);
			this.value = value;
		}

		@Override
		public final String getStringValue()
		{
			return value;
		}

		@Override
		public final String toString()
		{
			return value;
		}
	}

	public static LexicalValue numeric(LexicalValue prev, TreeNode literal)
	{
		// At most two tokens are read, an optional sign and then the number, and the number's
		// token type picks the term class.
		CharScanner scanner = CharScanner.create(literal);
		int         sign    = 1;
		int         ttype   = scanner.nextToken();
		// token 1 or 2 is a leading sign, 2 negates the value
		switch (ttype)
		{
			case 2:
				sign  = -1;
				ttype = scanner.nextToken();
				break;
			case 1:
				ttype = scanner.nextToken();
		}

		switch (ttype)
		{
			case 13:
				long _value[] = {0};
				// A 64-bit parse lets values past the int range be clamped instead of overflowing.
				// Example: 3000000000 with sign -1 gives -3000000000, which is below
				// Integer.MIN_VALUE, so the term holds Integer.MIN_VALUE.
				boolean isInt = Int64Text.tryParse(scanner.tokenText(), _value);
				long temp     = _value[0];
				if (isInt)
				{
					temp *= sign;
					// clamp to the int range
					if (temp < Integer.MIN_VALUE)
					{
						return new IntegerTerm(prev, Integer.MIN_VALUE);
					}
					if (temp > Integer.MAX_VALUE)
					{
						return new IntegerTerm(prev, Integer.MAX_VALUE);
					}
				}
				return new IntegerTerm(prev, (int) temp);
			case 42:
				// Percent tokens keep their raw text and get a float value of 0.
				return new PercentTerm(prev, 0, scanner.tokenText());
			default:
				// Any other token is parsed as a float under the invariant culture, independent of
				// the default locale, and its token type becomes the unit type.
				final float realValue = sign * FloatMath.parseFloat(scanner.tokenText(), CultureInfo.getInvariantCulture());
				return new NumberTerm((short) ttype, realValue, prev);
		}
	}

	static final class PercentTerm extends AbstractTerm
	{
		private float  value;
		private String text;

		public PercentTerm(LexicalValue prev, float v, String text)
		{
			super((short) 42, prev);
			this.value = v;
			this.text  = text;
		}

		@Override
		public final float getFloatValue()
		{
			return value;
		}
	}

	public static LexicalValue number(LexicalValue prev, short type, float value)
	{
		return new NumberTerm(type, value, prev);
	}

	static final class NumberTerm extends AbstractTerm
	{
		private float value;

		public NumberTerm(short type, float value, LexicalValue prev)
		{
			super(type, prev);
			this.value = value;
		}

		@Override
		public final float getFloatValue()
		{
			return value;
		}

		@Override
		public final String toString()
		{
			return FloatMath.formatFloat(value);
		}
	}

	static final class UriTerm extends AbstractTerm
	{
		private String uri;

		public UriTerm(LexicalValue prev, String uri)
		{
			super((short) 24, prev);
			this.uri = uri;
		}

		@Override
		public final String getStringValue()
		{
			return uri;
		}

		@Override
		public final String toString()
		{
			return SystemStrings.concatAll("uri(", uri, ")");
		}
	}

	/**
	 * Matches a backslash followed by a parenthesis, tab, newline, form feed, carriage return,
	 * space or quote, the escapes rewritten once percent codes are decoded.
	 */
	private static RegexPattern delimiterPattern = new RegexPattern("\\\\[\\(\\)\\t\\n\\f\\r '\\\"]");

	public static LexicalValue parseUrl(LexicalValue prev, TreeNode literal)
	{
		// The slice runs from just after the first '(' and drops the final character, then quotes
		// and whitespace are trimmed from both ends. Example: url( 'a.png' ) has offset 3, giving
		// a 9 character slice that trims to a.png.
		final String raw    = literal.getText();
		final int    offset = SystemStrings.indexOfChar(raw, '(');
		final String input  = SystemStrings.trimChars(SystemStrings.substring(raw, offset + 1, raw.length() - 1 - (offset + 1)), '\'', '"', '\t', '\n', '\f', '\r', ' ');
		// parts[0] is the text before the first '%', and each later part begins right after a '%'.
		final String parts[] = SystemStrings.splitByChar(input, '%');
		{
			TextBuilder resu = new TextBuilder(parts[0]);
			// each part after a '%' may start with a two digit character code
			for (int ii = 1; ii < parts.length; ii++)
			{
				// A part shorter than two characters cannot hold a code, so it is restored with
				// its '%'. Example: a%b splits into a and b, and b is re-emitted as %b, giving a%b
				// again.
				if (parts[ii].length() < 2)
				{
					resu.appendFormat("%{0}", parts[ii]);
					continue;
				}
				final String head = SystemStrings.substring(parts[ii], 0, 2);
				int[]        ch   = {0};
				// The first two characters are parsed with number style flags 515 under the
				// invariant culture. On success that number becomes one char followed by the rest
				// of the part; otherwise the part is kept verbatim with its '%'.
				if (NumericStrings.tryParseInt(head, 515, CultureInfo.getInvariantCulture(), ch))
				{
					resu.appendFormat("{0}{1}", (char) ch[0], SystemStrings.substringFrom(parts[ii], 2));
				}
				else
				{
					resu.appendFormat("%{0}", parts[ii]);
				}
			}
			String result = resu.toString();
			// Escapes are rewritten after percent decoding, so a backslash produced by decoding
			// can start an escape too.
			if (SystemStrings.indexOfChar(result, '\\') != -1)
			{
				result = delimiterPattern.replace(result, new NameExtractor());
			}
			return new UriTerm(prev, result);
		}
	}

	// drops the leading backslash of an escape match
	static String unescape(Matcher2 match)
	{
		return SystemStrings.substringFrom(match.toString(), 1);
	}

	static final class FunctionTerm extends AbstractTerm
	{
		private LexicalValue arg;

		/**
		 * Returns the argument chain, not a neighbor; neighbors are reached through getPrevious
		 * and getNext.
		 */
		@Override
		public final LexicalValue getFirstSub()
		{
			return arg;
		}

		public FunctionTerm(final LexicalValue prev, short type, final LexicalValue arg)
		{
			super(type, prev);
			this.arg = arg;
		}

		@Override
		public final String getDimensionUnit()
		{
			// Only codes 25, 26, 27 and 38 have names; any other code reaches the base method and
			// throws, and toString throws with it because it calls this method.
			switch (getUnitType())
			{
				case 25:
					return "counter";
				case 26:
					return "counters";
				case 27:
					return "rgb";
				case 38:
					return "rect";
			}
			return super.getDimensionUnit();
		}

		@Override
		public final String toString()
		{
			// Only the name and empty parentheses are printed, so a color from hexColor prints as
			// rgb() without its components.
			TextBuilder resu = new TextBuilder();
			resu.appendString(getDimensionUnit());
			resu.appendString("()");
			return resu.toString();
		}
	}

	public static LexicalValue function(LexicalValue prev, final short type, final LexicalValue arg)
	{
		return new FunctionTerm(prev, type, arg);
	}

	public static LexicalValue hexColor(LexicalValue prev, TreeNode literal)
	{
		final String literalStr = literal.getText();
		int          red,green,blue;
		// The digit count is the text length minus the leading character; only 3 and 6 are
		// accepted, so a four digit literal throws invalidColor.
		switch (literalStr.length() - 1)
		{
			case 3:
			{
				// Digits are upper-cased before they are checked and converted, so lower-case
				// digits are accepted the same way.
				final char ch0 = CharUnicodeUtil.toUpperInvariant(literalStr.charAt(1));
				final char ch1 = CharUnicodeUtil.toUpperInvariant(literalStr.charAt(2));
				final char ch2 = CharUnicodeUtil.toUpperInvariant(literalStr.charAt(3));
				if (CssErrors.isHexDigit(ch0) && CssErrors.isHexDigit(ch1) && CssErrors.isHexDigit(ch2))
				{
					// Each short-form digit is doubled into a byte: for a digit worth n, n | n <<
					// 4 equals 17n, so 15 gives 255 and 8 gives 136.
					red = CssErrors.hexValue(ch0);
					red |= (red << 4);
					green = CssErrors.hexValue(ch1);
					green |= (green << 4);
					blue = CssErrors.hexValue(ch2);
					blue |= (blue << 4);
				}
				else
				{
					throw CssErrors.invalidColor(literal);
				}
				// The components are chained red, green, blue with red as the head; getParent on
				// blue walks back to red, which becomes the function argument.
				IntegerTerm rgb = new IntegerTerm(null, red);
				rgb = new IntegerTerm(rgb, green);
				rgb = new IntegerTerm(rgb, blue);
				return new FunctionTerm(prev, (short) 27, rgb.getParent());
			}
			case 6:
			{
				char ch0 = CharUnicodeUtil.toUpperInvariant(literalStr.charAt(1));
				char ch1 = CharUnicodeUtil.toUpperInvariant(literalStr.charAt(2));
				char ch2 = CharUnicodeUtil.toUpperInvariant(literalStr.charAt(3));
				char ch3 = CharUnicodeUtil.toUpperInvariant(literalStr.charAt(4));
				char ch4 = CharUnicodeUtil.toUpperInvariant(literalStr.charAt(5));
				char ch5 = CharUnicodeUtil.toUpperInvariant(literalStr.charAt(6));
				if (CssErrors.isHexDigit(ch0) && CssErrors.isHexDigit(ch1) && CssErrors.isHexDigit(ch2) && CssErrors.isHexDigit(ch3) && CssErrors.isHexDigit(ch4) && CssErrors.isHexDigit(ch5))
				{
					// The first digit of each pair is the high nibble: digit values 1 and 10 give
					// 1 << 4 | 10 = 26.
					red = (CssErrors.hexValue(ch0) << 4 | CssErrors.hexValue(ch1));
					green = (CssErrors.hexValue(ch2) << 4 | CssErrors.hexValue(ch3));
					blue = (CssErrors.hexValue(ch4) << 4 | CssErrors.hexValue(ch5));
				}
				else
				{
					throw CssErrors.invalidColor(literal);
				}
				IntegerTerm rgb = new IntegerTerm(null, red);
				rgb = new IntegerTerm(rgb, green);
				rgb = new IntegerTerm(rgb, blue);
				return new FunctionTerm(prev, (short) 27, rgb.getParent());
			}
			default:
			{
				throw CssErrors.invalidColor(literal);
			}
		}
	}

	public static LexicalValue pair(LexicalValue prev, final String type, LexicalValue value)
	{
		return new PairTerm(prev, type, value);
	}

	static final class PairTerm extends AbstractTerm
	{
		/**
		 * Exposed through getDimensionUnit, while right is exposed through getFirstSub; a pair has
		 * no string or numeric value of its own.
		 */
		private String      operator;
		private LexicalValue right;

		@Override
		public final LexicalValue getFirstSub()
		{
			return right;
		}

		@Override
		public final String getDimensionUnit()
		{
			return operator;
		}

		public PairTerm(final LexicalValue prev, final String type, LexicalValue value)
		{
			super((short) 41, prev);
			this.operator = type;
			right         = value;
		}
	}

	public static LexicalValue ident(LexicalValue prev, final String text)
	{
		return new IdentTerm(prev, text);
	}

	static final class IdentTerm extends AbstractTerm
	{
		private String value;

		public IdentTerm(LexicalValue prev, String value)
		{
			super((short) 35, prev);
			this.value = value;
		}

		@Override
		public final String getStringValue()
		{
			return value;
		}

		@Override
		public final String toString()
		{
			return value;
		}
	}

	protected AbstractTerm(short type, LexicalValue prev)
	{
		// Linking here makes the new term its prev's successor, replacing any earlier next; prev
		// must be an AbstractTerm or the cast fails. The new term's own next stays null until a
		// later term is built after it.
		this.prev = prev;
		this.type = type;
		if (prev != null)
		{
			((AbstractTerm) prev).next = this;
		}
	}

	public static LexicalValue spaceSeparated(LexicalValue prev, final TreeNode spaceSeparated)
	{
		final String         text   = spaceSeparated.getText();
		// Splits on spaces with option flags 1, drops the first word and rejoins the rest with
		// single spaces. Example: x y z becomes a type 47 raw term holding y z.
		final GenericList<String> original = new GenericList<String>(DynamicArray.asListOf(SystemStrings.splitByCharsOptions(text, new char[]{' '}, (short) 1)));
		original.removeAt(0);
		return new RawTerm((short) 47, SystemStrings.joinStrings(" ", original.toArray(new String[0])), prev);
	}

	public static LexicalValue integer(LexicalValue prev, int value)
	{
		return new IntegerTerm(prev, value);
	}

	static final class IntegerTerm extends AbstractTerm
	{
		private int value;

		public IntegerTerm(LexicalValue prev, int value)
		{
			super((short) 13, prev);
			this.value = value;
		}

		@Override
		public final float getFloatValue()
		{
			return (float) value;
		}

		@Override
		public final int getIntValue()
		{
			return value;
		}

		@Override
		public final String toString()
		{
			return NumericStrings.formatInt(value);
		}
	}

	public static LexicalValue linkAll(IndexedList<LexicalValue> terms)
	{
		// Links the terms in list order and returns the last one. The first term's prev and the
		// last term's next are left as they were, and every element must be an AbstractTerm.
		Cursor2<LexicalValue> cursor = terms.cursor();
		cursor.hasNext();
		AbstractTerm last = (AbstractTerm) cursor.next();
		while (cursor.hasNext())
		{
			AbstractTerm next = (AbstractTerm) cursor.next();
			next.prev = last;
			last.next = next;
			last      = next;
		}
		return last;
	}

	public static IndexedList<LexicalValue> toList(LexicalValue term1)
	{
		// Collects term1 and every term after it in chain order, clearing links on both sides of
		// each, so no collected term keeps a neighbor and any terms before term1 are cut off
		// rather than collected. Example: a, b, c linked and started from a gives [a, b, c] with
		// all links null.
		GenericList<LexicalValue> resu = new GenericList<LexicalValue>();
		do
		{
			// The successor is read before unlinking because the steps below clear term.next.
			LexicalValue next = term1.getNext();
			AbstractTerm term  = (AbstractTerm) term1;
			if (term.prev != null)
			{
				((AbstractTerm) term.prev).next = null;
				term.prev                                   = null;
			}
			if (term.next != null)
			{
				((AbstractTerm) term.next).prev = null;
				term.next                                   = null;
			}
			resu.add(term1);
			if (next == null)
			{
				break;
			}
			term1 = next;
		}
		while (true);
		return resu;
	}

	@Override
	public short getUnitType()
	{
		return type;
	}

	@Override
	public String getDimensionUnit()
	{
		// Each subclass overrides only the accessors that fit its kind; IntegerTerm, for example,
		// answers getIntValue and getFloatValue, but getStringValue still throws.
		throw new InvalidOperationException();
	}

	@Override
	public int getIntValue()
	{
		throw new InvalidOperationException();
	}

	@Override
	public float getFloatValue()
	{
		throw new InvalidOperationException();
	}

	@Override
	public String getStringValue()
	{
		throw new InvalidOperationException();
	}

	@Override
	public LexicalValue getFirstSub()
	{
		throw new InvalidOperationException();
	}

	@Override
	public LexicalValue getPrevious()
	{
		return prev;
	}

	@Override
	public LexicalValue getNext()
	{
		return next;
	}

	/**
	 * Follows getPrevious, which returns the previous term, back to the head of the chain;
	 * hexColor uses this to hand the red term to its FunctionTerm.
	 */
	@Override
	public LexicalValue getParent()
	{
		LexicalValue resu = this;
		while (resu.getPrevious() != null)
		{
			resu = resu.getPrevious();
		}
		return resu;
	}
}
