package app.text.layout;

import font.opentype.table.AffineMatrix;
import shading.function.PdfFunction;
import shading.function.SimpleFunction;
import lib.common.cidfont.Type1FontModel;

/**
 * Mutable text state. By default the transform and clip are identity matrices, scale is 1 and
 * height is 100. Font size, padding, spacing, opacity and index start at 0, and mask and overlay
 * start null.
 */
public final class TextAttributes {
	private ContentStreamEditor.ContentPosition font;
	private float padding = 0;
    public AffineMatrix getTransform() {
		return this.transform;
	}
public ContentStreamEditor.ContentPosition getFont() {
		return this.font;
	}
	public float getWidth() {
		return this.fontSize;
	}
	/** The Tf size. */
	public float getFontSize() {
		return this.fontSize;
	}
	public float getPadding() {
		return this.padding;
	}
	public void setText(String text) {
		this.text = text;
	}
	public Type1FontModel getPaint() {
		return this.fontModel;
	}
	/** The font model, as the form fields read it. */
	public Type1FontModel getSource() {
		return this.fontModel;
	}

	public float getHeight() {
		return this.height;
	}

	public void setFont(ContentStreamEditor.ContentPosition font) {
		this.font = font;
	}

	public final void setPadding(float padding) {
		this.padding = padding;
	}

	private String text;
	private Type1FontModel fontModel;
	private float fontSize = 0;
	/**
	 * This is a shallow copy. Matrices, the fill colour, font model and userData are shared with
	 * the original, so mutating one of those objects affects both. font is not copied and stays
	 * null in the result.
	 */
	final TextAttributes copy() {
		final TextAttributes state = new TextAttributes();
		state.padding = this.padding;
		state.index = this.index;
		state.spacing = this.spacing;
		state.scale = this.scale;
		state.fontModel = this.fontModel;
		state.text = this.text;
		state.fontSize = this.fontSize;
		state.fillColor = this.fillColor;
		state.height = this.height;
		state.transform = this.transform;
		state.clip = this.clip;
		state.opacity = this.opacity;
		state.ascent = this.ascent;
		state.descent = this.descent;
		state.mask = this.mask;
		state.overlay = this.overlay;
		state.userData = this.userData;
		return state;
	}
	public TextAttributes(){
	}
	/**
	 * Ascent and descent can be set only from within this package.
	 */
	final void setAscent(double ascent) {
		this.ascent = ascent;
	}
	final void setDescent(double descent) {
		this.descent = descent;
	}
	private int index = 0;
	private PdfFunction fillColor = new SimpleFunction(0,0,0,true);
	public void setOverlay(AffineMatrix overlay) {
		this.overlay = overlay;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	private float height = 100;
	private AffineMatrix clip = new AffineMatrix(new double[]{1,0,0,1,0,0});
	final double getAscent(){
		return this.ascent;
	}
	public  int getIndex() {
		return this.index;
	}
	private float opacity = 0;
	private double ascent = 0;
	private double descent = 0;
	private AffineMatrix transform = new AffineMatrix(new double[]{1,0,0,1,0,0});
	public  String getText() {
	return this.text;
}

	public void setTransform(AffineMatrix transform) {
		this.transform = transform;
	}
    public void setOpacity(float opacity) {
		this.opacity = opacity;
	}
    public void setShape(PdfFunction shape) {
		this.fillColor = shape;
	}

    final double getDescent() {
		return this.descent;
	}

	public void setPaint(Type1FontModel paint) {
		this.fontModel = paint;
	}
	private AffineMatrix overlay = null;
	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return this.scale;
	}

    public AffineMatrix getClip() {
		return this.clip;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}
	private float spacing = 0;
	private AffineMatrix mask = null;

	public float getOpacity(){
		return this.opacity;
	}

	public void setClip(AffineMatrix clip) {
		this.clip = clip;
	}
	public PdfFunction getShape() {
		return this.fillColor;
	}
	/** The fill colour function, as the form fields read it. */
	public PdfFunction getEncoding() {
		return this.fillColor;
	}
	public AffineMatrix getMask() {
		return this.mask;
	}
	public void setMask(AffineMatrix mask) {
		this.mask = mask;
	}
	private float scale = 1;
	public void setHeight(float height) {
		this.height = height;
	}
	public void setWidth(float width) {
		this.fontSize = width;
	}
	private Object userData = null;
	public float getSpacing() {
		return this.spacing;
	}

}
