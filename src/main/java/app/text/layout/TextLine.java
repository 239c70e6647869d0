package app.text.layout;

import app.collections.GrowableList;
import app.forms.widget.AppearanceOps;
import app.forms.widget.PdfPage;
import app.number.value.PdfString;
import font.opentype.table.AffineMatrix;
import pdf.page.content.ResourceHost;
import lib.common.cidfont.Type1FontModel;
import app.forms.widget.core.text.EditLock;
import app.factory.PdfFactory;
import engine.internal.core.document.model.graphics.nodes.attributes.AbstractNode;
import engine.internal.core.document.model.graphics.nodes.attributes.Attribute;
import shading.function.PdfFunction;
import lib.common.cidfont.GlyphCache;
import app.resolver.FallbackResolver;
import app.resolver.Resolver;
import font.fallback2.FontFallback;
import font.opentype.table.FontTableView;

import java.util.Arrays;
import pdf.crypto.hashing.StreamHasher;

/**
 * One text-showing operator of a content stream, with its display text and the per-character
 * widths used to measure and place it. Positions are in user space: x is where the text starts and
 * y its baseline.
 */
public abstract class TextLine {

	/**
	 * Shared by all lines of one editor.
	 */
	public static final class Flags {
		// Whether the lines are edited for a template; the text builder sets it on the editor and
		// on each line it builds.
		public boolean evaluating;

		public Flags() {
		}
	}

	/**
	 * The font size of a line, as a form field reads and changes it; expandBounds applies it.
	 */
	public static final class Extent {
		private float size;

		public float getSize() {
			return size;
		}

		public void setSize(float size) {
			this.size = size;
		}
	}

	/**
	 * The font of the line as the Tf operator selected it: the font, its resource name and size.
	 */
	protected final class FontModel {
		public Type1FontModel getContent() {
			return state.getPaint();
		}

		public Type1FontModel getConfig() {
			return state.getPaint();
		}

		public String getMetrics() {
			return state.getText();
		}

		public String getFallbackName() {
			return state.getText();
		}

		public double getFontSize() {
			return state.getFontSize();
		}

		// The two matrices measureBaseline maps widths through; values[0] of each is its x scale.
		public AffineMatrix getHorizontalScale() {
			return state.getClip();
		}

		public AffineMatrix getVerticalScale() {
			return state.getTransform();
		}
	}

	protected final FontModel model = new FontModel();
	// the ActualText of the enclosing marked content, or null
	protected String label;
	// the text-showing operator
	protected ContentStreamEditor.ContentPosition startEdge;
	protected final ContentStreamEditor.ContentPosition endEdge;
	// the ET (or closing operator) of the text object
	public ContentStreamEditor.ContentPosition endPoint;
	protected final ContentStreamEditor editor;
	protected final ContentStreamEditor contentEditor;
	protected final ResourceHost resources;
	protected final StreamHasher content;
	private double x;
	private double y;
	private final TextAttributes state;
	protected final Flags flags;
	// Held by a form field while it pushes its values to this line.
	public final EditLock lock = new EditLock();
	private final TextBuffer text = new TextBuffer();
	private final LineStore transform = new LineStore();
	// the part of label not covered by this line
	private String remainder;

	protected TextLine(String label, ContentStreamEditor.ContentPosition startEdge, ContentStreamEditor.ContentPosition endEdge, ContentStreamEditor editor, ResourceHost resources, StreamHasher content, double x, double y, TextAttributes state, Flags flags) {
		this.label = label;
		this.startEdge = startEdge;
		this.endEdge = endEdge;
		this.editor = editor;
		this.contentEditor = editor;
		this.line = editor;
		this.resources = resources;
		this.content = content;
		this.x = x;
		this.y = y;
		this.state = state;
		this.flags = flags;
		this.remainder = label;
	}

	/**
	 * TJ operators take a text array and keep their adjustments; every other operator shows one
	 * string.
	 */
	public static TextLine create(String label, ContentStreamEditor.ContentPosition startEdge, ContentStreamEditor.ContentPosition endEdge, ContentStreamEditor editor, ResourceHost resources, StreamHasher content, double x, double y, TextAttributes state, Flags flags) {
		if ("TJ".equals(startEdge.operator.getOperator())) {
			return new TextLayout2(label, startEdge, endEdge, editor, resources, content, x, y, state, flags);
		}
		return new TextRun(label, startEdge, endEdge, editor, resources, content, x, y, state, flags);
	}

	public abstract double measureRange(int start, int end, boolean includeTrailingSpace);

	protected abstract void onTextChanged();

	public abstract void setText(String text);

	public abstract void applyRun(PdfString run);

	protected abstract GrowableList createSegment(int start, int end);

	protected abstract AppearanceOps createOp();

	public final TextBuffer getText() {
		return text;
	}

	public final TextAttributes getState() {
		return state;
	}

	/**
	 * The text state of the line as a form field reads it: the font, its size and the text matrix.
	 */
	public final class GraphicsState {
		public Type1FontModel getFont() {
			return state.getPaint();
		}

		public double getFontSize() {
			return state.getFontSize();
		}

		public AffineMatrix getTextMatrix() {
			return state.getTransform();
		}
	}

	public final GraphicsState getGraphicsState() {
		return new GraphicsState();
	}

	public final Flags getSettings() {
		return flags;
	}

	public final ResourceHost getResources() {
		return resources;
	}

	/**
	 * The font size of the line.
	 */
	public final Extent getExtent() {
		Extent extent = new Extent();
		extent.setSize(state.getFontSize());
		return extent;
	}

	/**
	 * Shows the line at the extent's font size: the font is selected again at that size before
	 * this line's operator, as attachModel does.
	 */
	public final void expandBounds(Extent extent) {
		editor.insertOperator(startEdge.resolveIndex(), new AppearanceOps.SetFont(state.getText(), extent.getSize()));
		state.setWidth(extent.getSize());
		onTextChanged();
	}

	/**
	 * The font resource for font that can show text, which the line then shows in. When font
	 * cannot encode the text, the fallback chain picks one for the style; null when none can.
	 */
	public final Type1FontModel resolveStyle(FontTableView font, boolean bold, boolean italic, String text, int pageIndex) {
		String[] name = { null };
		Type1FontModel model = GlyphCache.forContext(resources).resolveGlyph(resources, font, true, name);
		PdfString[] encoded = { null };
		if (model == null || !FontFallback.isValidEncoding(model, text, encoded)) {
			Type1FontModel[] fonts = { null };
			FontFallback.selectFirstMatch(new Resolver[] { new FallbackResolver() }, text, resources, pageIndex, bold, italic, encoded, fonts, name);
			model = fonts[0];
		}
		if (model != null && model != state.getPaint()) {
			attachModel(model, name[0]);
		}
		return model;
	}

	/**
	 * Shows the line in the fill colour: the colour is set before this line's operator.
	 */
	public final void setRuns(PdfFunction color) {
		editor.insertOperator(startEdge.resolveIndex(), new AppearanceOps.SetFillColor(color.getCoefficients()));
		state.setShape(color);
	}

	/**
	 * Shows the line at the horizontal scaling zoom, in percent (Tz).
	 */
	public final void setZoom(float zoom) {
		insertCommand("Tz", zoom);
		state.setHeight(zoom);
		onTextChanged();
	}

	/**
	 * Sets the text matrix [a b c d e f] before this line's operator (Tm); false when the line
	 * already has that matrix.
	 */
	public final boolean setTextMatrix(double[] matrix) {
		if (Arrays.equals(state.getTransform().toArray(), matrix)) {
			return false;
		}
		insertCommand("Tm", matrix);
		state.setTransform(new AffineMatrix(matrix.clone()));
		onTextChanged();
		return true;
	}

	/**
	 * Inserts the operator with numeric operands before this line's operator.
	 */
	private void insertCommand(String name, double... operands) {
		editor.insertOperator(startEdge.resolveIndex(), command(name, operands));
	}

	private static AppearanceOps command(String name, double... operands) {
		AbstractNode command = new AbstractNode(name, false) {
		};
		for (int i = 0; i < operands.length; i++) {
			command.addChild(new Attribute(Integer.toString(i), PdfFactory.createNumber(operands[i])));
		}
		return AppearanceOps.of(command);
	}

	/**
	 * Operators drawn for lines (clip and background in nodes, borders and underlines in lines),
	 * kept so that they can be taken out of the content again.
	 */
	public static final class OpLists {
		final java.util.List<Object[]> nodes = new java.util.ArrayList<Object[]>();
		final java.util.List<Object[]> lines = new java.util.ArrayList<Object[]>();
	}

	/** The editor whose content the lines' drawings go into. */
	public final ContentStreamEditor line;

	/** Horizontal skew of the synthesized italic (0 when upright). */
	public double skew;

	private final OpLists drawn = new OpLists();

	/**
	 * Inserts the operators after the save that opens the editor's content (so that they are drawn
	 * beneath its text) and records them in target.
	 */
	private static void draw(java.util.List<Object[]> target, ContentStreamEditor editor, AppearanceOps... ops) {
		for (int i = 0; i < ops.length; i++) {
			int first = editor.content.size() > 0 && editor.content.getItem(1) instanceof AppearanceOps.SaveState ? 2 : 1;
			target.add(new Object[] { editor, editor.insertOperator(first + i, ops[i]) });
		}
	}

	private static void release(java.util.List<Object[]> drawn) {
		for (int i = drawn.size() - 1; i >= 0; i--) {
			((ContentStreamEditor) drawn.get(i)[0]).removeOperator((ContentStreamEditor.ContentPosition) drawn.get(i)[1]);
		}
		drawn.clear();
	}

	private static AppearanceOps[] rectangle(double[] rgb, boolean stroke, double x, double y, double width, double height) {
		return new AppearanceOps[] { command("q"), command(stroke ? "RG" : "rg", rgb), command("re", x, y, width, height), command(stroke ? "S" : "f"), command("Q") };
	}

	/**
	 * Clips the lines to the rectangle: the clip opens the lines' content and closes before its
	 * final restore.
	 */
	public static void render(OpLists ops, PdfPage page, TextLine[] lines, double x, double y, double width, double height) {
		releaseNodes(ops, page);
		if (lines.length == 0) {
			return;
		}
		ContentStreamEditor editor = lines[0].editor;
		draw(ops.nodes, editor, command("q"), command("re", x, y, width, height), command("W"), command("n"));
		ops.nodes.add(new Object[] { editor, editor.insertOperator(editor.content.size(), command("Q")) });
	}

	public static void releaseNodes(OpLists ops, PdfPage page) {
		release(ops.nodes);
	}

	/** Strokes the rectangle around the lines in color. */
	public static void renderBorder(OpLists ops, PdfFunction color, PdfPage page, TextLine[] lines, double x, double y, double width, double height) {
		releaseLines(ops, page);
		if (lines.length > 0) {
			draw(ops.lines, lines[0].editor, rectangle(color.getCoefficients(), true, x, y, width, height));
		}
	}

	public static void releaseLines(OpLists ops, PdfPage page) {
		release(ops.lines);
	}

	/** Fills the rectangle from left, bottom to right, top in color beneath the lines of editor. */
	public static void applyPlacement(OpLists ops, PdfFunction color, ContentStreamEditor editor, TextLine[] lines, double left, double bottom, double right, double top) {
		release(ops.nodes);
		draw(ops.nodes, editor, rectangle(color.getCoefficients(), false, left, bottom, right - left, top - bottom));
	}

	/** Underlines the rectangle from left, bottom to right, top in color. */
	public static void applyAlignment(OpLists ops, ContentStreamEditor editor, TextLine[] lines, double left, double bottom, double right, double top, PdfFunction color) {
		release(ops.lines);
		draw(ops.lines, editor, command("q"), command("RG", color.getCoefficients()), command("m", left, bottom), command("l", right, bottom), command("S"), command("Q"));
	}

	/**
	 * Top of the line box at character index: the baseline raised by the line's height.
	 */
	public final double getYOffset(int index) {
		return getAdvance(index) + getChildren();
	}

	/**
	 * Moves the line: mode 1 puts the start of its baseline at x, y; mode 0 the top left corner
	 * of its box (see getYOffset).
	 */
	public final void placeAt(float x, float y, int mode) {
		double dx = x - this.x;
		double dy = mode == 0 ? y - getYOffset(0) : y - this.y;
		if (dx == 0 && dy == 0) {
			return;
		}
		double[] matrix = state.getTransform().toArray();
		matrix[4] += dx;
		matrix[5] += dy;
		setTextMatrix(matrix);
		this.x += dx;
		this.y += dy;
	}

	/**
	 * Leaves characters start..end alone on this line: the text before start and the text after
	 * end go to new runs of the editor, placed where they stood. The last new run is put in
	 * result[0]; false when the line holds nothing else than start..end.
	 */
	public final boolean splitAt(int start, int end, TextLine[] result) {
		String text = getText().getDisplayText();
		int from = Math.max(0, start);
		int to = Math.min(text.length() - 1, end);
		if (from == 0 && to >= text.length() - 1) {
			return false;
		}
		double startX = x;
		double selectionX = getStartOffset(from);
		double afterX = getStartOffset(to + 1);
		double baseline = y;
		if (from > 0) {
			result[0] = splitOff(text.substring(0, from), startX, baseline);
		}
		if (to < text.length() - 1) {
			result[0] = splitOff(text.substring(to + 1), afterX, baseline);
		}
		setText(text.substring(from, to + 1));
		placeAt((float) selectionX, (float) baseline, 1);
		return true;
	}

	private TextLine splitOff(String part, double x, double y) {
		TextLine run = editor.buildTextRun();
		run.setTextMatrix(state.getTransform().toArray());
		run.x = this.x;
		run.y = this.y;
		run.setText(part);
		run.placeAt((float) x, (float) y, 1);
		return run;
	}

	/** Removes the line's background. */
	public final void clearNodes() {
		release(drawn.nodes);
	}

	/** Fills the line's box in color beneath its text. */
	public final void replaceOps(PdfFunction color, boolean includeTrailingSpace) {
		clearNodes();
		double[] box = measure(0, Integer.MAX_VALUE, includeTrailingSpace);
		draw(drawn.nodes, editor, rectangle(color.getCoefficients(), false, box[0], box[1], box[2] - box[0], box[3] - box[1]));
	}

	/** Underlines the line, a tenth of its height below the baseline. */
	public final void relayout(boolean includeTrailingSpace) {
		clearPendingEdits();
		double[] box = measure(0, Integer.MAX_VALUE, includeTrailingSpace);
		double below = box[1] - (box[3] - box[1]) / 10;
		draw(drawn.lines, editor, command("q"), command("m", box[0], below), command("l", box[2], below), command("S"), command("Q"));
	}

	/** Removes the line's underline. */
	public final void clearPendingEdits() {
		release(drawn.lines);
	}

	/**
	 * Synthesizes styles the font lacks: bit 1 bold (the glyphs are filled and stroked), bit 2
	 * italic (the text matrix is skewed).
	 */
	public final void updateStrokes(int styles) {
		if ((styles & 1) != 0) {
			insertCommand("w", state.getFontSize() / 30.0);
			insertCommand("Tr", 2);
		}
		if ((styles & 2) != 0 && skew == 0) {
			skew = 0.2;
			double[] matrix = state.getTransform().toArray();
			matrix[2] += skew * matrix[3];
			setTextMatrix(matrix);
		}
	}

	/**
	 * Removes the line's text-showing operator from the content and the line from the editor.
	 */
	public final void delete() {
		editor.content.removeAt(startEdge.resolveIndex());
		editor.getTextSegments().remove(this);
	}

	final LineStore getTransform() {
		return transform;
	}

	public final String getRemainder() {
		return remainder;
	}

	/**
	 * Width of the whole line.
	 */
	public final double getHeight(boolean includeTrailingSpace) {
		return measureRange(Integer.MIN_VALUE, Integer.MAX_VALUE, includeTrailingSpace);
	}

	/**
	 * x of character index.
	 */
	public final double getStartOffset(int index) {
		return index > 0 ? x + measureRange(0, index - 1, true) : x;
	}

	/**
	 * Baseline of character index; a line keeps one baseline.
	 */
	public final double getAdvance(int index) {
		return y;
	}

	/**
	 * Height of the line: the font size in user space.
	 */
	public final double getChildren() {
		double[] outX = { 0 };
		double[] outY = { 0 };
		state.getClip().transformVector(0, state.getWidth(), outX, outY);
		state.getTransform().transformVector(outX[0], outY[0], outX, outY);
		return Math.abs(outY[0]);
	}

	/**
	 * Bounds of characters start..end as { left, bottom, right, top }.
	 */
	public final double[] measure(int start, int end, boolean includeTrailingSpace) {
		double left = getStartOffset(start);
		double right = left + measureRange(start, end, includeTrailingSpace);
		return new double[] { left, y, right, y + getChildren() };
	}

	/**
	 * Bounds of a match that starts at character start of the first line and ends at character
	 * end of the last one, as { left, bottom, right, top }.
	 */
	public static double[] computeBounds(TextLine[] lines, int start, int end, boolean includeTrailingSpace) {
		double[] bounds = null;
		for (int i = 0; i < lines.length; i++) {
			int from = i == 0 ? start : 0;
			int to = i == lines.length - 1 ? end : lines[i].getText().getDisplayText().length() - 1;
			double[] b = lines[i].measure(from, to, includeTrailingSpace);
			if (bounds == null) {
				bounds = b;
			} else {
				bounds[0] = Math.min(bounds[0], b[0]);
				bounds[1] = Math.min(bounds[1], b[1]);
				bounds[2] = Math.max(bounds[2], b[2]);
				bounds[3] = Math.max(bounds[3], b[3]);
			}
		}
		return bounds == null ? new double[4] : bounds;
	}

	/**
	 * As computeBounds, with the bottom and top of each line at its font's descent and ascent
	 * rather than at the baseline and the font size.
	 */
	public static double[] computeBoundsWithMargin(TextLine[] lines, int start, int end, boolean includeTrailingSpace) {
		double[] bounds = computeBounds(lines, start, end, includeTrailingSpace);
		for (int i = 0; i < lines.length; i++) {
			TextLine line = lines[i];
			double size = line.state.getFontSize();
			double bottom = line.y + line.measureVertical(line.state.getPaint().getDescent(size));
			double top = line.y + line.measureVertical(line.state.getPaint().getAscent(size));
			if (i == 0) {
				bounds[1] = Math.min(bottom, top);
				bounds[3] = Math.max(bottom, top);
			} else {
				bounds[1] = Math.min(bounds[1], Math.min(bottom, top));
				bounds[3] = Math.max(bounds[3], Math.max(bottom, top));
			}
		}
		return bounds;
	}

	/**
	 * A vertical text-space distance in user space, through the same matrices as measureBaseline.
	 */
	private double measureVertical(double height) {
		double[] outX = { 0 };
		double[] outY = { 0 };
		state.getClip().transformVector(0, height, outX, outY);
		state.getTransform().transformVector(outX[0], outY[0], outX, outY);
		return outY[0];
	}

	/**
	 * A horizontal text-space distance in user space, through the current matrix and then the text
	 * matrix.
	 */
	public final double measureBaseline(double width) {
		double[] outX = { 0 };
		double[] outY = { 0 };
		state.getClip().transformVector(width, 0, outX, outY);
		state.getTransform().transformVector(outX[0], outY[0], outX, outY);
		return outX[0];
	}

	/**
	 * The inverse of measureBaseline; NaN when the matrices collapse the x axis.
	 */
	protected final double unscaleX(double width) {
		double unit = measureBaseline(1.0);
		return unit == 0.0 ? Double.NaN : width / unit;
	}

	/**
	 * The text a string shows, decoded through the encoding set on it.
	 */
	protected final String formatRun(PdfString run) {
		return run.getText();
	}

	/**
	 * The text encoded in the current font; null when the font lacks a glyph.
	 */
	protected final PdfString findRun(String value) {
		PdfString[] result = { null };
		state.getPaint().encodeText(value, result);
		return result[0];
	}

	/**
	 * Encodes value in the current font; false when the font cannot show it.
	 */
	protected final boolean resolveEntry(String value, int count, PdfString[] result) {
		return state.getPaint().encodeText(value, result);
	}

	/**
	 * Fills the widths of the characters of run that fall in start..end. index[0] is the display
	 * index of the run's first character and is advanced past the run. left is the glyph advance,
	 * top the character spacing plus the word spacing after a space, both scaled horizontally.
	 */
	protected final void measureSegment(PdfString run, int[] index, int start, int end) {
		String shown = formatRun(run);
		Type1FontModel font = state.getPaint();
		double horizontalScale = state.getHeight() / 100.0;
		for (int i = 0; i < shown.length(); i++) {
			int position = index[0];
			if (position >= start && position <= end) {
				LineStore.LineInfo info = new LineStore.LineInfo();
				info.left = measureBaseline(font.measureRange(run, i, 1, state.getWidth(), null) * horizontalScale);
				double spacing = state.getPadding() + (shown.charAt(i) == ' ' ? state.getOpacity() : 0.0);
				info.top = measureBaseline(spacing * horizontalScale);
				info.visible = true;
				transform.copyLine(position, info);
			}
			index[0]++;
		}
	}

	/**
	 * Replaces the text-showing operator by a new one with the given operands and moves the line by
	 * offset.
	 */
	protected final void appendSegment(GrowableList operands, double offset) {
		AppearanceOps op = createOp();
		op.getCommand().bindTable(operands);
		int index = startEdge.resolveIndex();
		editor.content.removeAt(index);
		editor.content.insert(index, op);
		startEdge.operator = op;
		x += offset;
		onTextChanged();
	}

	/**
	 * Shows the text in font, selected under resource name before this line's operator.
	 */
	protected final void attachModel(Type1FontModel font, String name) {
		editor.insertOperator(startEdge.resolveIndex(), new AppearanceOps.SetFont(name, state.getWidth()));
		state.setPaint(font);
		state.setText(name);
	}

	protected final void switchFont(Type1FontModel font, String name) {
		attachModel(font, name);
	}

	/**
	 * With an ActualText, the line displays as many of its characters as it shows and hands the
	 * rest to the next line.
	 */
	protected final void attachModel(String actualText, String shown) {
		int length = Math.min(actualText.length(), shown.length());
		text.setText(actualText.substring(0, length));
		remainder = length < actualText.length() ? actualText.substring(length) : null;
	}

	protected final void updateText(String actualText, String shown) {
		attachModel(actualText, shown);
	}
}
