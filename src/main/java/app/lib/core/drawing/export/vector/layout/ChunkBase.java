/*
 * Lays out wrapped text runs and arc and line paths into a tree of groups on a map overlay. A text
 * run goes through beginLayout, then wrapText, then addText one or more times, then resetLayout,
 * then reset3. beginLayout opens a child group and a LineBuilder, and addText places split pieces
 * of text on lines. resetLayout aligns those lines and moves the path origin to the text cursor,
 * and reset3 turns the lines into a transformed glyph group and leaves the scope. Path calls
 * either extend the pending group while batching or submit a new PathNode, and expandBounds and
 * shrinkBounds chain arcs through the shared map view origin.
 */
package app.lib.core.drawing.export.vector.layout;

import app.mapping.GenericList;
import belvivia.core.impl.internal.cursor.Cursor;
import app.jpeg.convert.ArcMeasure;
import app.jpeg.convert.BaseMapOverlay;
import app.jpeg.convert.Converters;
import app.jpeg.convert.PathBuilder;
import app.session.PassthroughSession;
import app.convert.ShapeConverter;
import app.graphics.text.Brush;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.graphics.text.Stroke2;
import app.graphics.text.TextFont;
import app.dex.util.access.TypeUtil;
import app.chart.model.GeodesicCircle;
import app.chart.model.GlyphGroup;
import app.chart.model.HyperlinkedShape;
import app.chart.model.PathNode;
import app.chart.model.TextBlock;
import app.arrays.dynamic.CharUnicodeUtil;
import app.dex.util.arrays.Disposable2;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import tiff.image.flags.TiffFlags;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.Point3;
import lib.common.geometry.Size;
import lib.common.geometry.SizeF;
import ui.style.Margins;
import com.selnorex.engine.internal.values.TypedValue;

public class ChunkBase extends BaseMapOverlay {
	/**
	 * Rectangle handed to getBrush; beginLayout fills it from its first argument and reset3
	 * empties it again.
	 */
	private final FloatRectangle bounds = new FloatRectangle();
	/**
	 * Its transform is pushed onto the text's scope by reset3; beginLayout replaces it and reset3
	 * swaps in a fresh instance.
	 */
	private Margins anchor = new Margins();
	/**
	 * Its transform is applied to the glyph group built in reset3; callers reach it through
	 * getCurrentBox, and reset3 replaces it after each run.
	 */
	private Margins currentBox = new Margins();
	/**
	 * Set only from beginLayout to reset3; addText, wrapText, resetLayout and reset3 find it null
	 * outside that window.
	 */
	private LineBuilder lineBuilder;
	private TiffFlags source;
	private DrawColor font;
	private int lineIndex;
	/**
	 * Converted by both getFilter and getStroke, so those two return values built from the same
	 * input.
	 */
	private Cursor contentBox;
	private TypedValue listener;

	public ChunkBase() {
		super(new PassthroughSession());
		pathBuilder = new app.pdf.page.DefaultPage(null);
	}

	private void attachFragment(GlyphGroup group) {
		activeGroup.addChild(group);
	}

	public final void addText(String t, TextFont font, int argb, int m,
			float codeWidth, boolean n) {
		lineBuilder.addWords(t, font, argb, m, codeWidth, n);
	}

	/**
	 * Ends a text run: every line built since beginLayout becomes one glyph group in the scope
	 * beginLayout opened.
	 */
	public void reset3() {
		FloatRectangle.empty().copyTo(bounds);
		GlyphGroup capture = lineBuilder.build();
		Matrix2 capture2 = new Matrix2();
		ShapeConverter.copyTransform(currentBox, capture2);
		capture.applyMatrix(capture2);
		attachFragment(capture);
		Matrix2 capture3 = new Matrix2();
		ShapeConverter.copyTransform(anchor, capture3);
		// Gives that scope the anchor transform and moves activeGroup back up, undoing
		// beginLayout's beginScope.
		pushState(capture3);
		currentBox = new Margins();
		anchor = new Margins();
		// Dropped so the next run must begin with beginLayout and get a fresh LineBuilder.
		lineBuilder = null;
	}

	public final void setListener(TypedValue v) {
		listener = v;
	}

	@Override
	public DrawColor getStyle() {
		return font;
	}

	public Margins getCurrentBox() {
		return currentBox;
	}

	public final void wrapText(Point3 p, float maxWidth, int alignment) {
		lineBuilder.start(p, maxWidth, alignment);
	}

	@Override
	public TextFont getTextFont() {
		return ShapeConverter.createLabelStyle(source);
	}

	/**
	 * The alignment given here becomes the LineBuilder's wrapMode, which controls vertical
	 * placement in build; wrapText's alignment controls horizontal placement.
	 */
	public final void beginLayout(FloatRectangle sized, FloatRectangle k,
			int alignment, Margins m) {
		anchor = m;
		beginScope();
		sized.copyTo(bounds);
		lineBuilder = new LineBuilder(k, alignment);
	}

	@Override
	public Stroke2 getFilter() {
		return ShapeConverter.convertMarker(contentBox);
	}

	/**
	 * The root group of everything drawn so far, empty child groups dropped.
	 */
	public final HyperlinkedShape getRoot() {
		return getBaseGroup();
	}

	/**
	 * Adds a shape built elsewhere to the current group.
	 */
	public final void attach(HyperlinkedShape shape) {
		addToActive(shape);
	}

	/**
	 * Copies only the three inputs the style getters convert; bounds, anchor, text state and
	 * lineIndex are left as they are.
	 */
	public final void copyFrom(ChunkBase from) {
		contentBox = from.contentBox;
		listener = from.listener;
		source = from.source;
	}

	public final void addSegment(IntRectangle r, Point3 start, Point3 end) {
		PathNode geom = null;
		// While batching, the arc extends the shared pending group and is not submitted here.
		if (batching) {
			ensurePendingGroup();
			geom = pendingGroup;
		} else {
			geom = new PathNode();
		}
		if (Point3.notEqual(start, end)) {
			float angle = 0;
			float sweep = 0;
			// One-element arrays act as out-parameters that measureArc fills with the start angle
			// and sweep.
			float[] angleRef = new float[] { angle };
			float[] sweepRef = new float[] { sweep };
			ArcMeasure.measureArc(FloatRectangle.fromRectangle(r), start, end,
					getMapView().getArcDirection(), angleRef, sweepRef);
			angle = angleRef[0];
			sweep = sweepRef[0];
			GeodesicCircle path = new GeodesicCircle(
					app.graphics.geometry.FloatRectangle.fromRect(
							Converters.toIntRect(r)), angle, sweep);
			geom.appendPath(path);
		} else {
			GeodesicCircle path = new GeodesicCircle(
					app.graphics.geometry.FloatRectangle.fromRect(
							Converters.toIntRect(r)));
			geom.appendPath(path);
		}
		// Only a PathNode created in this call is submitted; a batched one waits for the batch to
		// end.
		if (!batching) {
			submitOverlay(geom);
		}
	}

	/**
	 * A straight line from start to end; while batching it extends the pending path, like
	 * addSegment.
	 */
	public final void setPoints(Point3 start, Point3 end) {
		PathNode geom;
		if (batching) {
			ensurePendingGroup();
			geom = pendingGroup;
		} else {
			geom = new PathNode();
		}
		app.graphics.geometry.PointF[] ends = Converters.fromPointArray(new Point3[] { start, end });
		geom.addLine(ends[0], ends[1]);
		if (!batching) {
			submitOverlay(geom);
		}
	}

	/**
	 * Makes the point the origin the next arc or segment starts from, as expandBounds does with
	 * its end point.
	 */
	public final void setBoundsAnchor(Point3 anchor) {
		getMapView().setOrigin(anchor);
	}

	/**
	 * The path being drawn, whose position is the current point; same as getMapView.
	 */
	public final PathBuilder getPath() {
		return getMapView();
	}

	public final void setLineIndex(int i) {
		lineIndex = i;
	}

	public final void setContentBox(Cursor rectangle) {
		contentBox = rectangle;
	}

	public final void setSource(TiffFlags fname) {
		source = fname;
	}

	/**
	 * Sets or concatenates the transform on the active group, then makes its parent active. It
	 * stays on the current group when the parent is the base group or when the cast gives null, so
	 * activeGroup is never moved onto baseGroup here.
	 */
	public void pushState(Matrix2 transform) {
		if (activeGroup.getTransform() == null) {
			activeGroup.setTransform(transform);
		} else {
			activeGroup.getTransform().concat(transform);
		}
		HyperlinkedShape groupParent = TypeUtil
				.cast(activeGroup.getParent(), HyperlinkedShape.class);
		if (groupParent == null || groupParent == baseGroup) {
			return;
		}
		activeGroup = groupParent;
	}

	/**
	 * Adds a quarter-ellipse arc from the origin to the given point and makes that point the new
	 * origin. The rectangle's centre works out to (origin.x + dx, origin.y). For example, origin
	 * (0,0) and point (10,10) give a rectangle at (0,-10), 20 by 20, with centre (10,0) and
	 * direction 1.
	 */
	public void expandBounds(Point3 sweep) {
		Point3 origin = getMapView().getOrigin();
		float width = sweep.getX() - origin.getX();
		float height = sweep.getY() - origin.getY();
		IntRectangle addRect = new IntRectangle();
		addRect.setLocation(Point2.fromRecord(new Point3(origin.getX(), origin
				.getY() - height)));
		addRect.setSize(Size.fromSizeF(new SizeF(width * 2, height * 2)));
		// Direction 1 when dx and dy share a strict sign, otherwise 2; shrinkBounds uses the
		// opposite choice.
		int dir = (origin.getX() > sweep.getX() && origin.getY() > sweep.getY())
				|| (origin.getX() < sweep.getX() && origin.getY() < sweep
						.getY()) ? 1 : 2;
		float angle = 0;
		float sweep1 = 0;
		float[] angleRef = new float[] { angle };
		float[] sweepRef = new float[] { sweep1 };
		ArcMeasure.measureArc(FloatRectangle.fromRectangle(addRect),
				Point2.toPoint3(Point2.fromRecord(origin)),
				Point2.toPoint3(Point2.fromRecord(sweep)), dir, angleRef, sweepRef);
		angle = angleRef[0];
		sweep1 = sweepRef[0];
		addPointAt(FloatRectangle.fromRectangle(addRect), angle, sweep1);
		getMapView().setOrigin(sweep);
	}

	/**
	 * Calling getCursor also aligns the lines started since wrapText, and every call shifts them
	 * again.
	 */
	public void resetLayout() {
		getMapView().setOrigin(lineBuilder.getCursor());
	}

	/**
	 * Mirrors expandBounds, but the centre is (origin.x, origin.y + dy). For example, origin (0,0)
	 * and point (10,10) give a rectangle at (-10,0), 20 by 20, with direction 2. The arc is
	 * measured on an integer copy of the rectangle, while the float rectangle is what is added.
	 */
	public void shrinkBounds(Point3 sweep) {
		Point3 origin = getMapView().getOrigin();
		float addWidth = sweep.getX() - origin.getX();
		float addHeight = sweep.getY() - origin.getY();
		FloatRectangle addRect = new FloatRectangle();
		addRect.setLocation(new Point3(origin.getX() - addWidth,
				origin.getY()));
		addRect.setSize(new SizeF(addWidth * 2, addHeight * 2));
		int dir = (origin.getX() > sweep.getX() && origin.getY() > sweep.getY())
				|| (origin.getX() < sweep.getX() && origin.getY() < sweep
						.getY()) ? 2 : 1;
		float angle = 0;
		float sweep1 = 0;
		float[] angleRef = new float[] { angle };
		float[] sweepRef = new float[] { sweep1 };
		ArcMeasure.measureArc(FloatRectangle.fromRectangle(IntRectangle
				.fromRectangle(addRect)), Point2.toPoint3(Point2.fromRecord(origin)),
				Point2.toPoint3(Point2.fromRecord(sweep)), dir, angleRef, sweepRef);
		angle = angleRef[0];
		sweep1 = sweepRef[0];
		addPointAt(addRect, angle, sweep1);
		getMapView().setOrigin(sweep);
	}

	@Override
	public Brush getBrush() {
		return ShapeConverter.convertElement(listener, bounds);
	}

	/**
	 * Nests a new empty group under the active one and makes it active; pushState is the matching
	 * step back up.
	 */
	public void beginScope() {
		HyperlinkedShape newGroup = new HyperlinkedShape();
		activeGroup.addChild(newGroup);
		activeGroup = newGroup;
	}

	/**
	 * Brings the pending operation's size and style into map view space before attaching it, then
	 * clears it so it is attached only once.
	 */
	@Override
	protected final void applyAndSubmitPending() {
		if (pendingOperation.getSize() != null) {
			Converters.scaleSize(pendingOperation.getSize(), getMapView()
					.getTransform());
		}
		if (pendingOperation.getStyle() != null) {
			Converters.applyTransform(pendingOperation.getStyle(), getMapView()
					.getTransform());
		}
		attachFragment(pendingOperation);
		pendingOperation = null;
	}

	@Override
	public Stroke2 getStroke() {
		return ShapeConverter.convertMarker(contentBox);
	}

	/**
	 * One line of placed text blocks; shifts only move blocks right or down.
	 */
	static class TextLine {
		private final GenericList<TextBlock> items = new GenericList<TextBlock>();

		private float totalWidth() {
			float total = 0;
			GenericList.ListCursor<TextBlock> li2 = items.iterator_2();
			try {
				while (li2.hasNext()) {
					total += li2.next().getBounds3().getWidth();
				}
			} finally {
				if (TypeUtil.isInstanceOf(li2, Disposable2.class))
					li2.dispose();
			}
			return total;
		}

		/**
		 * Negative offsets are clamped to zero, so a line wider than its area stays where it is
		 * instead of moving left.
		 */
		public final void shiftItems(float dx, float dy) {
			if (dy < 0) {
				dy = 0;
			}
			if (dx < 0) {
				dx = 0;
			}
			GenericList.ListCursor<TextBlock> li2 = items.iterator_2();
			try {
				while (li2.hasNext()) {
					TextBlock next = li2.next();
					next.applyMetrics(Converters.toPointF(new Point3(next
							.getMetrics().getX() + dx, next
							.getMetrics().getY()
							+ dy)));
				}
			} finally {
				if (TypeUtil.isInstanceOf(li2, Disposable2.class))
					li2.dispose();
			}
		}

		public final GenericList<TextBlock> getItems() {
			return items;
		}

		/**
		 * For example, w 100 and total width 60 shift each block right by 20.
		 */
		public final void centerItems(float w) {
			float total = totalWidth();
			float diff = w - total;
			float cy = diff / 2;
			shiftItems(cy, 0);
		}

		/**
		 * For example, x 100 and total width 60 shift each block right by 40.
		 */
		public final void alignRight(float x) {
			float total = totalWidth();
			float cy = x - total;
			shiftItems(cy, 0);
		}
	}

	/**
	 * Breaks text into lines that fit maxWidth and stacks them downward from the start point,
	 * moving cursor as it goes.
	 */
	static final class LineBuilder {
		private final int maxWidth;
		private GenericList<TextLine> lines = new GenericList<TextLine>();
		private TextLine currentLine;
		private int width;
		private int startIndex;
		private FloatRectangle area = new FloatRectangle();
		private Point3 cursor = new Point3();
		private int alignment;
		private float pendingSpace = 0;
		private final int wrapMode;

		/**
		 * Shifts all lines down by half the unused height; area y 0, height 100 and cursor y 40
		 * give a shift of 30.
		 */
		private void centerLines() {
			float vertShift = (area.getHeight() - (cursor.getY() - area.getY()))
					/ 2;
			GenericList.ListCursor<TextLine> li2 = lines.iterator_2();
			try {
				while (li2.hasNext()) {
					li2.next().shiftItems(0, vertShift);
				}
			} finally {
				if (TypeUtil.isInstanceOf(li2, Disposable2.class))
					li2.dispose();
			}
		}

		/**
		 * Same measure as centerLines but with the full unused height, so the same example shifts
		 * by 60.
		 */
		private void alignRightLines() {
			float vertShift = area.getHeight() - (cursor.getY() - area.getY());
			GenericList.ListCursor<TextLine> li2 = lines.iterator_2();
			try {
				while (li2.hasNext()) {
					li2.next().shiftItems(0, vertShift);
				}
			} finally {
				if (TypeUtil.isInstanceOf(li2, Disposable2.class))
					li2.dispose();
			}
		}

		public final void addWords(String t, TextFont font, int fill,
				int percent2, float codeWidth, boolean n) {
			// percent2 is a whole percentage; for example, 120 scales each piece's height by 1.2,
			// rounded half-even.
			final double percent = percent2 / 100.0;
			DrawColor f = new DrawColor(fill);
			DrawColor edgeColor = (font.getStyle() & 4) != 0 ? f
					: DrawColor.PRESET_COLOR_142;
			String[] textblocks = null;
			{
				// Split the text after each delimiter character
				GenericList<String> textblocks_ = new GenericList<String>();
				// The last character is never tested, so it always falls into the final piece. For
				// example, "ab-cd e" gives "ab-", "cd " and "e", each piece keeping its delimiter.
				int i2 = t.length() - 1;
				int begin = 0;
				final String delimiters = "+-/_()|\\.,:*?!% ";
				for (int i = 0; i < i2; i++) {
					if (SystemStrings.contains(delimiters, SystemStrings.toUpperInvariant(CharUnicodeUtil.charToString(t.charAt(i))))) {
						textblocks_.add6(SystemStrings.substring(t, begin, i - begin + 1));
						begin = i + 1;
					}
				}
				textblocks_.add6(SystemStrings.substring(t, begin, i2 - begin + 1));
				textblocks = textblocks_.toArray(new String[0]);
			}
			for (String code : textblocks) {
				if (code == null) {
					continue;
				}
				SizeF dim = Converters.fromSize(font.measure(
						code));
				dim.setHeight((TypeUtil.toFloat(Maths.roundHalfEven(
						(double) dim.getHeight() * percent))));
				// Wraps only when n is set and the line already has width. A piece wider than
				// maxWidth on an empty line stays there, for example width 90 plus a piece of 20
				// against 100 wraps.
				if (n && (dim.getWidth() + width > maxWidth && width != 0)) {
					currentLine = new TextLine();
					lines.add6(currentLine);
					width = 0;
				}
				// The first piece on a line moves the cursor down by that piece's height. The
				// start-of-run indent is added only once, because pendingSpace is then cleared.
				if (currentLine.getItems().size() == 0) {
					cursor.setY(cursor.getY() + dim.getHeight());
					cursor.setX(area.getX() + codeWidth + pendingSpace);
					pendingSpace = 0;
				}
				TextBlock text = new TextBlock(font, f, edgeColor,
						Converters.toPointF(cursor), code,
						Converters.toSizeF(dim), 0);
				currentLine.getItems().add6(text);
				width += TypeUtil.toInt(dim.getWidth());
				cursor.setX(cursor.getX() + (int) dim.getWidth());
			}
		}

		/**
		 * Bits 6 together centre the lines, and bit 2 alone aligns them right; only lines from
		 * startIndex onward are touched.
		 */
		public final Point3 getCursor() {
			for (int i = startIndex, count = lines.size(); i < count; i++) {
				TextLine line = lines.get(i);
				if ((((byte) alignment & 0xff) & 6) == 6)
					line.centerItems(area.getWidth());
				else if ((((byte) alignment & 0xff) & 2) == 2)
					line.alignRight(area.getWidth());
			}
			return cursor;
		}

		public final void start(Point3 p, float beginWidth, int alignment) {
			p.copyTo(cursor);
			this.alignment = alignment;
			// The indent counts toward the first line's width, so wrapping on that line starts
			// earlier.
			width = TypeUtil.toInt(beginWidth);
			pendingSpace = beginWidth;
			currentLine = new TextLine();
			lines.add6(currentLine);
			startIndex = lines.size() - 1;
		}

		public final GlyphGroup build() {
			GlyphGroup group = new GlyphGroup();
			if (lines.size() == 0) {
				return group;
			}
			// Bits 0x18 together centre the lines vertically, and bit 8 alone pushes them to the
			// bottom of the area.
			if ((((byte) wrapMode & 0xff) & 0x18) == 0x18)
				centerLines();
			else if ((((byte) wrapMode & 0xff) & 8) == 8)
				alignRightLines();
			GenericList.ListCursor<TextLine> li3 = lines.iterator_2();
			try {
				while (li3.hasNext()) {
					TextLine line = li3.next();
					GenericList.ListCursor<TextBlock> li2 = line.getItems().iterator_2();
					try {
						while (li2.hasNext()) {
							group.addChild(li2.next());
						}
					} finally {
						if (TypeUtil.isInstanceOf(li2, Disposable2.class))
							li2.dispose();
					}
				}
			} finally {
				if (TypeUtil.isInstanceOf(li3, Disposable2.class))
					li3.dispose();
			}
			// Lines are cleared after their blocks move into the group, so a second build returns
			// an empty group.
			lines.clear();
			return group;
		}

		public LineBuilder(FloatRectangle target, int wrapMode) {
			maxWidth = TypeUtil.toInt(target.getWidth());
			target.copyTo(area);
			this.wrapMode = wrapMode;
		}
	}
}
