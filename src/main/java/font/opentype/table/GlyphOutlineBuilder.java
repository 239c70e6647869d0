package font.opentype.table;

import java.util.Random;

import org.apache.pdfbox.pdmodel.font.encoding.StandardEncoding;

/**
 * Runs the operators of a Type 2 char string (Adobe Technical Note #5177) on the operand stack of
 * the program that reads it. The current point and the path segments go through the
 * CharStringSupport helpers, and a PathBuilder writes them into the glyph. Coordinates and the
 * advance are given per 1000 units of the em, the scale of the point sink being the font's units
 * per em; a subpath is closed by the next moveto and by endchar.
 */
final class GlyphOutlineBuilder extends DelegatingWriter {
	// nesting limit of callsubr and callgsubr
	private static final int MAX_DEPTH = 10;
	private final TrueTypeFont font;
	private final FontParserState state;
	private final FontGlyph glyph;
	// stem count (count), units per em (scale), transient array (points) and subroutine depth
	private final TypeRegistrar sink = new TypeRegistrar();
	private final Random random = new Random();
	private final PathBuilder path;
	private boolean open;
	// whether the glyph matrix has been set to the scale of the point sink
	private boolean matrixSet;
	// whether the first stack-clearing operator, which may carry the width, has been seen
	private boolean widthSeen;

	public GlyphOutlineBuilder(FontStructure parser, TrueTypeFont font, FontParserState state, FontGlyph glyph) {
		super(parser);
		this.font = font;
		this.state = state;
		this.glyph = glyph;
		this.path = new PathBuilder(glyph);
		sink.setScale(1000.0);
		sink.setPoints(new double[32]);
		getGlyphTable().getContext().setFormat(new DoublePair(0, 0));
	}

	public final TypeRegistrar getPointSink() {
		return sink;
	}

	/**
	 * Bytes of the mask after hintmask and cntrmask: one bit per declared stem.
	 */
	public final int getMaskByteCount() {
		return (sink.getCount() + 7) / 8;
	}

	@Override
	public final void writeName(String name) {
		if (!matrixSet) {
			matrixSet = true;
			AffineMatrix matrix = getGlyphTable().getContext().getGlyphs();
			matrix.setA(scaled(1.0));
			matrix.setD(scaled(1.0));
		}
		PostScriptStack stack = getPostScriptStack();
		double[] a = operands(stack);
		int n = stack.size();
		switch (name) {
			case "hstem":
			case "vstem":
			case "hstemhm":
			case "vstemhm":
				n = takeWidth(a, n, n % 2 != 0);
				sink.setCount(sink.getCount() + n / 2);
				break;
			case "hintmask":
			case "cntrmask":
				// Operands here are vstem pairs given without vstemhm.
				n = takeWidth(a, n, n % 2 != 0);
				sink.setCount(sink.getCount() + n / 2);
				break;
			case "pickupyourfreakingmask":
				// the mask bytes the reader pushed after hintmask
				break;
			case "rmoveto":
				takeWidth(a, n, n > 2);
				moveBy(a[0], a[1]);
				break;
			case "hmoveto":
				takeWidth(a, n, n > 1);
				moveBy(a[0], 0);
				break;
			case "vmoveto":
				takeWidth(a, n, n > 1);
				moveBy(0, a[0]);
				break;
			case "rlineto":
				for (int i = 0; i + 1 < n; i += 2) {
					lineBy(a[i], a[i + 1]);
				}
				break;
			case "hlineto":
			case "vlineto":
				boolean horizontal = "hlineto".equals(name);
				for (int i = 0; i < n; i++) {
					if (horizontal) {
						lineBy(a[i], 0);
					} else {
						lineBy(0, a[i]);
					}
					horizontal = !horizontal;
				}
				break;
			case "rrcurveto":
				for (int i = 0; i + 5 < n; i += 6) {
					curveBy(a[i], a[i + 1], a[i + 2], a[i + 3], a[i + 4], a[i + 5]);
				}
				break;
			case "rcurveline": {
				int i = 0;
				for (; i + 5 < n - 2; i += 6) {
					curveBy(a[i], a[i + 1], a[i + 2], a[i + 3], a[i + 4], a[i + 5]);
				}
				lineBy(a[i], a[i + 1]);
				break;
			}
			case "rlinecurve": {
				int i = 0;
				for (; i + 1 < n - 6; i += 2) {
					lineBy(a[i], a[i + 1]);
				}
				curveBy(a[i], a[i + 1], a[i + 2], a[i + 3], a[i + 4], a[i + 5]);
				break;
			}
			case "hhcurveto": {
				int i = 0;
				double dy1 = 0;
				if (n % 4 == 1) {
					dy1 = a[0];
					i = 1;
				}
				for (; i + 3 < n; i += 4) {
					curveBy(a[i], dy1, a[i + 1], a[i + 2], a[i + 3], 0);
					dy1 = 0;
				}
				break;
			}
			case "vvcurveto": {
				int i = 0;
				double dx1 = 0;
				if (n % 4 == 1) {
					dx1 = a[0];
					i = 1;
				}
				for (; i + 3 < n; i += 4) {
					curveBy(dx1, a[i], a[i + 1], a[i + 2], 0, a[i + 3]);
					dx1 = 0;
				}
				break;
			}
			case "hvcurveto":
			case "vhcurveto": {
				boolean horizontal2 = "hvcurveto".equals(name);
				for (int i = 0; i + 3 < n; i += 4) {
					// a fifth number after the last group is the final delta across
					double last = (i + 5 == n) ? a[i + 4] : 0;
					if (horizontal2) {
						curveBy(a[i], 0, a[i + 1], a[i + 2], last, a[i + 3]);
					} else {
						curveBy(0, a[i], a[i + 1], a[i + 2], a[i + 3], last);
					}
					horizontal2 = !horizontal2;
				}
				break;
			}
			case "flex":
				curveBy(a[0], a[1], a[2], a[3], a[4], a[5]);
				curveBy(a[6], a[7], a[8], a[9], a[10], a[11]);
				break;
			case "hflex":
				curveBy(a[0], 0, a[1], a[2], a[3], 0);
				curveBy(a[4], 0, a[5], -a[2], a[6], 0);
				break;
			case "hflex1":
				curveBy(a[0], a[1], a[2], a[3], a[4], 0);
				curveBy(a[5], 0, a[6], a[7], a[8], -(a[1] + a[3] + a[7]));
				break;
			case "flex1": {
				double dx = a[0] + a[2] + a[4] + a[6] + a[8];
				double dy = a[1] + a[3] + a[5] + a[7] + a[9];
				curveBy(a[0], a[1], a[2], a[3], a[4], a[5]);
				if (Math.abs(dx) > Math.abs(dy)) {
					curveBy(a[6], a[7], a[8], a[9], a[10], -dy);
				} else {
					curveBy(a[6], a[7], a[8], a[9], -dx, a[10]);
				}
				break;
			}
			case "endchar":
				n = takeWidth(a, n, n == 1 || n == 5);
				closeContour();
				if (n >= 4) {
					// adx ady bchar achar: a standard accented character
					accent(a[0], a[1], (int) a[2], (int) a[3]);
				}
				break;
			case "callsubr":
				callSubr(state.getCharStrings(), state.getOperands().getValue(), (int) stack.popNumber());
				return;
			case "callgsubr":
				callSubr(font.getGlyfTable().getBytes(), font.getGlyfTable().getHeader().getHeight(), (int) stack.popNumber());
				return;
			case "return":
				return;
			default:
				if (arithmetic(name, stack)) {
					return;
				}
				break;
		}
		stack.reset();
	}

	// the stack from bottom to top
	private static double[] operands(PostScriptStack stack) {
		int count = stack.size();
		double[] values = new double[Math.max(count, 12)];
		for (int i = 0; i < count; i++) {
			values[i] = stack.peek(count - 1 - i);
		}
		return values;
	}

	/**
	 * On the first stack-clearing operator an extra first operand is the width, as a difference to
	 * nominalWidthX. Returns the operand count without it.
	 */
	private int takeWidth(double[] a, int n, boolean extra) {
		if (!widthSeen) {
			widthSeen = true;
			if (extra) {
				path.setOffset(scaled(state.getStack().yOffset + a[0]), 0);
				// The other operands move down over the width.
				System.arraycopy(a, 1, a, 0, a.length - 1);
				return n - 1;
			}
			path.setOffset(scaled(state.getStack().xOffset), 0);
		}
		return n;
	}

	private double scaled(double value) {
		return sink.getScale() == 0 ? value : value * 1000.0 / sink.getScale();
	}

	private void moveBy(double dx, double dy) {
		closeContour();
		path.addPointSegment(CharStringSupport.moveTo(this, dx, dy));
		open = true;
	}

	private void lineBy(double dx, double dy) {
		path.addCloseSegment(CharStringSupport.lineTo(this, dx, dy));
	}

	private void curveBy(double dx1, double dy1, double dx2, double dy2, double dx3, double dy3) {
		path.addSegment(CharStringSupport.curveTo(this, dx1, dy1, dx2, dy2, dx3, dy3));
	}

	private void closeContour() {
		if (open) {
			DoublePoint start = CharStringSupport.closePath(this);
			if (start != null) {
				path.addCurveSegment(start);
			}
			open = false;
		}
	}

	/**
	 * Runs subroutine index + bias of the given INDEX on the same program, so it shares the operand
	 * stack and this builder.
	 */
	private void callSubr(HuffmanTable subrs, int bias, int index) {
		int number = index + bias;
		if (subrs.getLengths() == null || number < 0 || number >= subrs.getSymbolCount()) {
			throw new FontParseException("Subroutine " + number + " is not defined.");
		}
		if (sink.getDepth() >= MAX_DEPTH) {
			throw new FontParseException("Subroutines are nested too deep.");
		}
		int[] start = { 0 };
		int[] length = { 0 };
		subrs.findRange(number, start, length);
		sink.setDepth(sink.getDepth() + 1);
		try {
			run(new ByteReaderStack(subrs.getData(), start[0], length[0]));
		} finally {
			sink.setDepth(sink.getDepth() - 1);
		}
	}

	/**
	 * The arithmetic, storage and conditional operators, which leave their results on the stack.
	 */
	private boolean arithmetic(String name, PostScriptStack stack) {
		double[] storage = sink.getPoints();
		switch (name) {
			case "and": {
				double b = stack.popNumber();
				double a = stack.popNumber();
				stack.pushNumber(a != 0 && b != 0 ? 1 : 0);
				return true;
			}
			case "or": {
				double b = stack.popNumber();
				double a = stack.popNumber();
				stack.pushNumber(a != 0 || b != 0 ? 1 : 0);
				return true;
			}
			case "not":
				stack.pushNumber(stack.popNumber() == 0 ? 1 : 0);
				return true;
			case "abs":
				stack.pushNumber(Math.abs(stack.popNumber()));
				return true;
			case "add": {
				double b = stack.popNumber();
				stack.pushNumber(stack.popNumber() + b);
				return true;
			}
			case "sub": {
				double b = stack.popNumber();
				stack.pushNumber(stack.popNumber() - b);
				return true;
			}
			case "div": {
				double b = stack.popNumber();
				stack.pushNumber(stack.popNumber() / b);
				return true;
			}
			case "mul": {
				double b = stack.popNumber();
				stack.pushNumber(stack.popNumber() * b);
				return true;
			}
			case "neg":
				stack.pushNumber(-stack.popNumber());
				return true;
			case "sqrt":
				stack.pushNumber(Math.sqrt(stack.popNumber()));
				return true;
			case "eq": {
				double b = stack.popNumber();
				stack.pushNumber(stack.popNumber() == b ? 1 : 0);
				return true;
			}
			case "drop":
				stack.popNumber();
				return true;
			case "dup": {
				double a = stack.popNumber();
				stack.pushNumber(a);
				stack.pushNumber(a);
				return true;
			}
			case "exch": {
				double b = stack.popNumber();
				double a = stack.popNumber();
				stack.pushNumber(b);
				stack.pushNumber(a);
				return true;
			}
			case "put": {
				int i = (int) stack.popNumber();
				double value = stack.popNumber();
				if (i >= 0 && i < storage.length) {
					storage[i] = value;
				}
				return true;
			}
			case "get": {
				int i = (int) stack.popNumber();
				stack.pushNumber(i >= 0 && i < storage.length ? storage[i] : 0);
				return true;
			}
			case "ifelse": {
				double v2 = stack.popNumber();
				double v1 = stack.popNumber();
				double s2 = stack.popNumber();
				double s1 = stack.popNumber();
				stack.pushNumber(v1 <= v2 ? s1 : s2);
				return true;
			}
			case "random":
				// in (0, 1]
				stack.pushNumber(1.0 - random.nextDouble());
				return true;
			case "index": {
				int i = (int) stack.popNumber();
				double[] values = operands(stack);
				int count = stack.size();
				stack.pushNumber(values[count - 1 - Math.max(i, 0)]);
				return true;
			}
			case "roll": {
				int j = (int) stack.popNumber();
				int count = (int) stack.popNumber();
				double[] values = operands(stack);
				int size = stack.size();
				double[] rolled = new double[count];
				for (int i = 0; i < count; i++) {
					rolled[Math.floorMod(i + j, count)] = values[size - count + i];
				}
				for (int i = 0; i < count; i++) {
					stack.popNumber();
				}
				for (double value : rolled) {
					stack.pushNumber(value);
				}
				return true;
			}
			default:
				return false;
		}
	}

	/**
	 * endchar with four operands: the base and accent glyphs of standard encoding codes bchar and
	 * achar, the accent moved by (adx, ady).
	 */
	private void accent(double adx, double ady, int baseCode, int accentCode) {
		FontGlyph base = font.getGlyphByName(StandardEncoding.INSTANCE.getName(baseCode));
		FontGlyph accent = font.getGlyphByName(StandardEncoding.INSTANCE.getName(accentCode));
		CharStringInterpreter.addAccented(glyph, base, accent, scaled(adx), scaled(ady));
	}
}
