package app.text.layout;

import app.collections.GrowableList;
import app.forms.widget.AppearanceOps;
import app.number.value.PdfString;
import font.opentype.table.AffineMatrix;
import ILil.IL1Iii.IL1Iii.l1iu4e28Iu4e28Iu4e28.u4e28il.content.ResourceHost;
import ILil.IL1Iii.IL1Iii.u4e28lilI.cidfont.Type1FontModel;
import app.forms.widget.core.text.EditLock;
import app.factory.PdfFactory;
import engine.internal.core.document.model.graphics.nodes.attributes.AbstractNode;
import engine.internal.core.document.model.graphics.nodes.attributes.Attribute;
import shading.function.PdfFunction;
import ILil.IL1Iii.IL1Iii.u4e28lilI.cidfont.GlyphCache;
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
	private final double y;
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
		AbstractNode command = new AbstractNode(name, false) {
		};
		for (int i = 0; i < operands.length; i++) {
			command.addChild(new Attribute(Integer.toString(i), PdfFactory.createNumber(operands[i])));
		}
		editor.insertOperator(startEdge.resolveIndex(), AppearanceOps.of(command));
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
