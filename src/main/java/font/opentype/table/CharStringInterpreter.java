package font.opentype.table;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.font.encoding.StandardEncoding;

/**
 * Runs the operators of a Type 1 char string (Adobe Type 1 Font Format, chapter 6) on the operand
 * stack of the program that reads it and draws the outline into a glyph: moveto points as Point2,
 * lineto as MutablePoint, curveto as Triangle and closepath as Point2D2. hsbw and sbw set the
 * advance as the glyph's origin x. Hints have no effect on the outline and are dropped.
 */
final class CharStringInterpreter extends DelegatingWriter {
	private final FontWrapper font;
	private final FontGlyph glyph;
	// the current point, and the first point of the open contour
	private double x;
	private double y;
	private double startX;
	private double startY;
	private boolean open;
	// the left side bearing point set by hsbw or sbw
	private double sideBearingX;
	// results of callothersubr, taken back by pop
	private final ArrayDeque<Double> results = new ArrayDeque<>();
	// points collected between othersubr 1 and othersubr 0
	private boolean flex;
	private final List<double[]> flexPoints = new ArrayList<>();

	public CharStringInterpreter(FontStructure program, FontWrapper font, FontGlyph glyph) {
		super(program);
		this.font = font;
		this.glyph = glyph;
	}

	@Override
	public final void writeName(String name) {
		PostScriptStack stack = getNameTable();
		double[] args = operands(stack);
		switch (name) {
			case "hsbw":
				sideBearingX = args[0];
				x = args[0];
				y = 0;
				glyph.setOriginX(args[1]);
				break;
			case "sbw":
				sideBearingX = args[0];
				x = args[0];
				y = args[1];
				glyph.setOriginX(args[2]);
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
				lineBy(args[0], args[1]);
				break;
			case "hlineto":
				lineBy(args[0], 0);
				break;
			case "vlineto":
				lineBy(0, args[0]);
				break;
			case "rrcurveto":
				curveBy(args[0], args[1], args[2], args[3], args[4], args[5]);
				break;
			case "vhcurveto":
				curveBy(0, args[0], args[1], args[2], args[3], 0);
				break;
			case "hvcurveto":
				curveBy(args[0], 0, args[1], args[2], 0, args[3]);
				break;
			case "closepath":
			case "endchar":
				closeContour();
				break;
			case "setcurrentpoint":
				x = args[0];
				y = args[1];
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
				// hstem, vstem, hstem3, vstem3 and dotsection only hint.
				break;
		}
		stack.reset();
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

	private void sink(PointSink point) {
		glyph.getMetrics().getState().add(point);
	}

	private void moveBy(double dx, double dy) {
		x += dx;
		y += dy;
		// Inside flex the moves only place the flex points.
		if (flex) {
			return;
		}
		closeContour();
		startX = x;
		startY = y;
		sink(new Point2(x, y));
		open = true;
	}

	private void ensureOpen() {
		if (!open) {
			startX = x;
			startY = y;
			sink(new Point2(x, y));
			open = true;
		}
	}

	private void lineBy(double dx, double dy) {
		ensureOpen();
		x += dx;
		y += dy;
		sink(new MutablePoint(x, y));
	}

	private void curveBy(double dx1, double dy1, double dx2, double dy2, double dx3, double dy3) {
		ensureOpen();
		double x1 = x + dx1;
		double y1 = y + dy1;
		double x2 = x1 + dx2;
		double y2 = y1 + dy2;
		x = x2 + dx3;
		y = y2 + dy3;
		sink(new Triangle(x1, y1, x2, y2, x, y));
	}

	private void closeContour() {
		if (open) {
			sink(new Point2D2(startX, startY));
			open = false;
		}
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
				flexPoints.clear();
				break;
			case 2:
				flexPoints.add(new double[] { x, y });
				break;
			case 0:
				flex = false;
				// The first point is the reference point; the other six are two curves.
				if (flexPoints.size() == 7) {
					ensureOpen();
					double[] p = null;
					for (int i = 1; i < 7; i += 3) {
						double[] c1 = flexPoints.get(i);
						double[] c2 = flexPoints.get(i + 1);
						p = flexPoints.get(i + 2);
						sink(new Triangle(c1[0], c1[1], c2[0], c2[1], p[0], p[1]));
					}
					x = p[0];
					y = p[1];
				}
				// pop pop setcurrentpoint takes the end point: x comes off first.
				results.push(args.length > 2 ? args[2] : y);
				results.push(args.length > 1 ? args[1] : x);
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
		closeContour();
		FontGlyph base = font.getGlyphByName(StandardEncoding.INSTANCE.getName(baseCode));
		FontGlyph accent = font.getGlyphByName(StandardEncoding.INSTANCE.getName(accentCode));
		if (base != null) {
			for (PointSink point : base.getMetrics().getState()) {
				sink(point.copy());
			}
		}
		if (accent != null) {
			for (PointSink point : accent.getMetrics().getState()) {
				PointSink moved = point.copy();
				moved.lineTo(sideBearingX + adx - asb, ady);
				sink(moved);
			}
		}
	}
}
