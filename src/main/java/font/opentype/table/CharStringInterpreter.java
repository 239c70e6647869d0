package font.opentype.table;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.font.encoding.StandardEncoding;

/**
 * Runs the operators of a Type 1 char string (Adobe Type 1 Font Format, chapter 6) on the operand
 * stack of the program that reads it. The current point and the path segments go through the
 * CharStringSupport helpers, and a PathBuilder writes them into the glyph. hsbw and sbw set the
 * advance as the glyph's origin. Hints have no effect on the outline and are dropped.
 */
final class CharStringInterpreter extends DelegatingWriter {
	private final FontWrapper font;
	private final FontGlyph glyph;
	private final PathBuilder path;
	// the left side bearing point set by hsbw or sbw
	private double sideBearingX;
	// results of callothersubr, taken back by pop
	private final ArrayDeque<Double> results = new ArrayDeque<>();
	// the current point when flex began, and the points collected until othersubr 0
	private boolean flex;
	private DoublePair flexStart;
	private final List<DoublePair> flexPoints = new ArrayList<>();

	public CharStringInterpreter(FontStructure program, FontWrapper font, FontGlyph glyph) {
		super(program);
		this.font = font;
		this.glyph = glyph;
		this.path = new PathBuilder(glyph);
	}

	@Override
	public final void writeName(String name) {
		PostScriptStack stack = getPostScriptStack();
		double[] args = operands(stack);
		switch (name) {
			case "hsbw":
				sideBearingX = args[0];
				state().setFormat(new DoublePair(args[0], 0));
				path.setOffset(args[1], 0);
				break;
			case "sbw":
				sideBearingX = args[0];
				state().setFormat(new DoublePair(args[0], args[1]));
				path.setOffset(args[2], args[3]);
				break;
			case "rmoveto":
				moveBy(args[0], args[1]);
				break;
			case "hmoveto":
				moveBy(args[0], 0);
				break;
			case "vmoveto":
				moveBy(0, args[0]);
				break;
			case "rlineto":
				path.addCloseSegment(CharStringSupport.lineTo(this, args[0], args[1]));
				break;
			case "hlineto":
				path.addCloseSegment(CharStringSupport.lineTo(this, args[0], 0));
				break;
			case "vlineto":
				path.addCloseSegment(CharStringSupport.lineTo(this, 0, args[0]));
				break;
			case "rrcurveto":
				path.addSegment(CharStringSupport.curveTo(this, args[0], args[1], args[2], args[3], args[4], args[5]));
				break;
			case "vhcurveto":
				path.addSegment(CharStringSupport.curveTo(this, 0, args[0], args[1], args[2], args[3], 0));
				break;
			case "hvcurveto":
				path.addSegment(CharStringSupport.curveTo(this, args[0], 0, args[1], args[2], 0, args[3]));
				break;
			case "closepath":
				DoublePoint start = CharStringSupport.closePath(this);
				if (start != null) {
					path.addCurveSegment(start);
				}
				break;
			case "setcurrentpoint":
				state().setFormat(new DoublePair(args[0], args[1]));
				break;
			case "div":
				// Only the two top numbers are replaced by their quotient; the rest stays.
				double divisor = stack.popNumber();
				double dividend = stack.popNumber();
				stack.pushNumber(dividend / divisor);
				return;
			case "callsubr":
				callSubr((int) stack.popNumber());
				return;
			case "return":
				return;
			case "callothersubr":
				callOtherSubr(stack);
				return;
			case "pop":
				if (!results.isEmpty()) {
					stack.pushNumber(results.pop());
				}
				return;
			case "seac":
				seac(args[0], args[1], args[2], (int) args[3], (int) args[4]);
				break;
			default:
				// endchar ends the glyph; hstem, vstem, hstem3, vstem3 and dotsection only hint.
				break;
		}
		stack.reset();
	}

	private GlyphState state() {
		return getGlyphTable().getContext();
	}

	// the stack from bottom to top
	private static double[] operands(PostScriptStack stack) {
		int count = stack.size();
		double[] values = new double[Math.max(count, 6)];
		for (int i = 0; i < count; i++) {
			values[i] = stack.peek(count - 1 - i);
		}
		return values;
	}

	private void moveBy(double dx, double dy) {
		// Inside flex the moves only place the flex points.
		if (flex) {
			DoublePair point = state().getFormat();
			state().setFormat(new DoublePair(point.getFirst() + dx, point.getSecond() + dy));
			return;
		}
		path.addPointSegment(CharStringSupport.moveTo(this, dx, dy));
	}

	private void callSubr(int index) {
		GlyphEntry[] subrs = getCharMap().entries;
		if (index < 0 || index >= subrs.length || subrs[index] == null || subrs[index].getBytes() == null) {
			throw new FontParseException("Subroutine " + index + " is not defined.");
		}
		// The subroutine runs on the same program, so it shares the operand stack and this
		// interpreter.
		run(new ByteReaderStack(subrs[index].getBytes()));
	}

	/**
	 * Othersubrs 0 to 2 are flex, 3 is hint replacement; any other hands its arguments back to
	 * pop unchanged.
	 */
	private void callOtherSubr(PostScriptStack stack) {
		int number = (int) stack.popNumber();
		int count = (int) stack.popNumber();
		double[] args = new double[count];
		for (int i = count - 1; i >= 0; i--) {
			args[i] = stack.popNumber();
		}
		results.clear();
		switch (number) {
			case 1:
				flex = true;
				flexStart = state().getFormat();
				flexPoints.clear();
				break;
			case 2:
				flexPoints.add(state().getFormat());
				break;
			case 0:
				flex = false;
				// The first point is the reference point; the other six are two curves drawn from
				// where flex began.
				if (flexPoints.size() == 7) {
					state().setFormat(flexStart);
					DoublePair from = flexStart;
					for (int i = 1; i < 7; i += 3) {
						DoublePair c1 = flexPoints.get(i);
						DoublePair c2 = flexPoints.get(i + 1);
						DoublePair to = flexPoints.get(i + 2);
						path.addSegment(CharStringSupport.curveTo(this, c1.getFirst() - from.getFirst(), c1.getSecond() - from.getSecond(), c2.getFirst() - c1.getFirst(), c2.getSecond() - c1.getSecond(), to.getFirst() - c2.getFirst(), to.getSecond() - c2.getSecond()));
						from = to;
					}
				}
				// pop pop setcurrentpoint takes the end point: x comes off first.
				results.push(args.length > 2 ? args[2] : state().getFormat().getSecond());
				results.push(args.length > 1 ? args[1] : state().getFormat().getFirst());
				break;
			case 3:
				results.push(3.0);
				break;
			default:
				for (int i = count - 1; i >= 0; i--) {
					results.push(args[i]);
				}
				break;
		}
	}

	/**
	 * A standard accented character: the base glyph as it is and the accent moved so that its
	 * side bearing point lands at (adx, ady) from the base's.
	 */
	private void seac(double asb, double adx, double ady, int baseCode, int accentCode) {
		FontGlyph base = font.getGlyphByName(StandardEncoding.INSTANCE.getName(baseCode));
		FontGlyph accent = font.getGlyphByName(StandardEncoding.INSTANCE.getName(accentCode));
		addAccented(glyph, base, accent, sideBearingX + adx - asb, ady);
	}

	/**
	 * Adds the points of the base glyph as they are and those of the accent moved by (dx, dy) to
	 * glyph; a missing (null) base or accent adds nothing.
	 */
	static void addAccented(FontGlyph glyph, FontGlyph base, FontGlyph accent, double dx, double dy) {
		if (base != null) {
			for (PointSink point : base.getMetrics().getState()) {
				glyph.getMetrics().getState().add(point.copy());
			}
		}
		if (accent != null) {
			for (PointSink point : accent.getMetrics().getState()) {
				PointSink moved = point.copy();
				moved.lineTo(dx, dy);
				glyph.getMetrics().getState().add(moved);
			}
		}
	}
}
