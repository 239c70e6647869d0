/*
 * Holds the graphics state a metafile painter reads while replaying records: the selected font,
 * pen and brush sources, the colours, the text and fill modes, and the window and viewport
 * mapping. Pens, brushes, fonts and the mapping matrix are built lazily from the selected records
 * and cached, and setters that change an input drop the matching cache so that the next getter
 * rebuilds it. combinedTransform joins the mapping matrix with the world transform, and text and
 * brush placement are derived from it. copy produces a saved state in which the mutable matrices
 * are cloned but the object records are shared.
 */
package wmf.records;

import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.InvalidOperationException;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.ImageWarp;
import app.graphics.geometry.PointF;
import app.graphics.text.Brush;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.graphics.text.SolidBrush;
import app.graphics.text.Stroke2;
import app.graphics.text.TextFont;
import font.table2.FontRegistry;

final class DeviceContext
{
	private AbstractPainter painter;

	private FontRecord fontRecord;

	/**
	 * Null means the stroke is rebuilt from penRecord on the next stroke() call.
	 */
	private Stroke2 strokeCache;
	/**
	 * Null means the brush is rebuilt from decoder on the next brush() call.
	 */
	private Brush brushCache;

	/**
	 * Null means the font is rebuilt from fontRecord on the next textFont() call.
	 */
	private TextFont textFont;

	private RecordDecoder decoder;
	private PenRecord penRecord;

	/**
	 * Becomes true only in setWindowSize, and setMappingMode clears it again; mapping mode 7 uses
	 * the window extent only while it is true.
	 */
	private boolean hasCustomExtent;
	private FloatRectangle windowRect = FloatRectangle.EMPTY.copyRect();

	private int mappingMode;
	/**
	 * Null until updateMappingMode runs, either directly or from the first combinedTransform call.
	 * The window, viewport and mapping-mode setters do not clear it, so updateMappingMode must be
	 * called after them for a new mapping to take effect.
	 */
	private Matrix2 mapTransform;

	private FloatDimension viewportSize = FloatDimension.EMPTY.copy();

	/**
	 * Changed in place by applyWorldTransform modes 2 and 3.
	 */
	private Matrix2 worldTransform;
	private ImageWarp imageWarp;

	private DrawColor backColor, textColor;
	private int backgroundMode, penStyle, drawMode, textAlign, charExtra, fillMode, polyFlags, clipFlags;

	private int saveDepth, textBaseline;

	private int stretchMode, bitmapMode, extraFlags;
	private int penWidth;


	private DeviceContext()
	{
	}

	DeviceContext(AbstractPainter painter)
	{
		this.painter = painter;

		MetafileImage.defaultBounds.copyInto(this.windowRect);
		this.backgroundMode = 2;
		this.mappingMode = 8;
		this.textColor = DrawColor.BLACK;
		this.backColor = DrawColor.PRESET_COLOR_008;
		this.textAlign = 0;
		this.charExtra = 0;
		this.drawMode = 1;
		this.stretchMode = 1;
		this.penStyle = 13;
		this.fillMode = 3;
		this.polyFlags = 1;
		this.extraFlags = clipFlags = 0;
		this.saveDepth = textBaseline = 0;
		this.bitmapMode = 4;
		this.penWidth = 1;

		this.worldTransform = new Matrix2();
		this.imageWarp = null;

		this.penRecord = new PenRecord();
		this.decoder = new RecordDecoder();
		this.fontRecord = new FontRecord();

		// The initial caches are built here instead of being left null: the stroke takes backColor
		// and the brush takes textColor, and both stay in use until a selection or a state change
		// clears them.
		this.strokeCache = new Stroke2(backColor);
		strokeCache.setLineJoin(2);
		strokeCache.setEndCap(2);
		strokeCache.setDashCount(2);

		this.brushCache = new SolidBrush(textColor);
		// Default font at size 12 with style 0; it is replaced lazily once a font record is
		// selected.
		this.textFont = FontRegistry.getInstance().createFontDefault("Microsoft Sans Serif", 12F, 0);

		MetafileImage.defaultSize.copyTo(this.viewportSize);
		this.hasCustomExtent = false;
	}

	// Keeps the sign of each axis but uses the smaller magnitude for both.
	private static FloatDimension toScaledSize(FloatDimension size)
	{
		float absX = Maths.absFloat(size.getWidth());
		float absY = Maths.absFloat(size.getHeight());

		if (!(absX < absY))
			absX = absY;

		float scaledW = absX * Maths.signFloat(size.getWidth());
		float scaledH = absX * Maths.signFloat(size.getHeight());

		return new FloatDimension(scaledW, scaledH);
	}

	private void refreshTextColor()
	{
		// Only a decoder of kind 2 receives a text colour: textColor when backgroundMode is 2,
		// otherwise a fixed preset colour. The brush cache is cleared in every case, because the
		// brush is built from this decoder.
		if (this.decoder != null && this.decoder.getKind() == 2)
			this.decoder.setTextColor((this.backgroundMode == 2) ? this.textColor : DrawColor.PRESET_COLOR_142);

		this.brushCache = null;
	}

	/**
	 * Called by mapping modes 7 and 8 before they divide by sizes; a zero painter width or height
	 * throws instead of producing a collapsed mapping.
	 */
	private void checkViewport()
	{
		if (this.painter.getBounds().getWidth() == 0F)
			throw new InvalidOperationException("Viewport width is invalid.");

		if (this.painter.getBounds().getHeight() == 0F)
			throw new InvalidOperationException("Viewport height is invalid.");
	}

	/**
	 * Scale used for brushes. For metafile type 2 both axes scale by header height over 96, so a
	 * height of 192 gives 2. For other types it cancels the current combined scale, so a combined
	 * scaleX of 4 gives 0.25.
	 */
	private Matrix2 mappingMatrix()
	{
		Matrix2 matrix = new Matrix2();

		if (this.painter.getHeader().getMetafileType() != 2)
			matrix.scale(1F / this.combinedTransform().getScaleX(), 1F / this.combinedTransform().getScaleY(), 0);

		else
		{
			float uv = this.painter.getHeader().getHeight() / 96.0F;
			matrix.scale(uv, uv, 0);
		}

		return matrix;
	}

	/**
	 * Vertical shift taken from alignment bits 0x18: 0 gives the ascent, 8 gives the negated
	 * descent, and 0x10 or 0x18 give 0.
	 */
	private float baselineOffset(TextFont font)
	{
		switch (this.textAlign & 0x18)
		{
			case 0:
				return font.getAscent();

			case 8:
				return -font.getDescent();

		}

		return 0F;
	}

	/**
	 * The cached brush stays in use until selectObject, setTextColor, setBackgroundMode or
	 * prepareState clears it.
	 */
	final Brush brush()
	{
		if (this.brushCache == null)
			this.brushCache = this.decoder.createCommand(this.mappingMatrix());

		return this.brushCache;
	}

	/**
	 * Shares the painter, object records, caches, font and windowRect with the original, but
	 * deep-copies worldTransform, mapTransform, imageWarp and viewportSize, because
	 * applyWorldTransform, imageWarp() and the viewport setters change those in place and a saved state must not follow
	 * later edits. windowRect is only ever replaced in this class, never changed in place.
	 */
	final DeviceContext copy()
	{
		// The private constructor sets no defaults, so each field is assigned below; a newly added
		// field must be copied here too.
		DeviceContext dc = new DeviceContext();

		dc.penWidth = this.penWidth;

		dc.textColor = this.textColor;
		dc.backgroundMode = this.backgroundMode;
		dc.penStyle = this.penStyle;

		dc.brushCache = this.brushCache;
		dc.charExtra = this.charExtra;
		dc.imageWarp = this.imageWarp;
		dc.polyFlags = this.polyFlags;
		dc.clipFlags = this.clipFlags;

		dc.painter = this.painter;
		dc.drawMode = this.drawMode;
		dc.textFont = this.textFont;
		dc.stretchMode = this.stretchMode;
		dc.extraFlags = this.extraFlags;

		dc.hasCustomExtent = this.hasCustomExtent;
		dc.decoder = this.decoder;
		dc.fontRecord = this.fontRecord;
		dc.penRecord = this.penRecord;

		dc.mappingMode = this.mappingMode;
		dc.mapTransform = this.mapTransform;
		dc.strokeCache = this.strokeCache;
		dc.textBaseline = this.textBaseline;

		dc.fillMode = this.fillMode;
		dc.textAlign = this.textAlign;

		dc.backColor = this.backColor;
		dc.bitmapMode = this.bitmapMode;
		dc.saveDepth = this.saveDepth;

		dc.viewportSize = this.viewportSize.copy();

		dc.windowRect = this.windowRect;

		dc.worldTransform = this.worldTransform;
		if (this.worldTransform != null)
			dc.worldTransform = this.worldTransform.copy();

		if (this.mapTransform != null)
			dc.mapTransform = this.mapTransform.copy();

		if (this.imageWarp != null)
			dc.imageWarp = this.imageWarp.copy();

		return dc;
	}

	final void setWorldTransform(Matrix2 transform)
	{
		this.worldTransform = transform;
	}

	// Builds the text placement matrix; flips of the current transform are undone so text stays upright.
	final Matrix2 textTransform(PointF points[], FloatDimension size, TextFont _font)
	{
		Matrix2 m = this.combinedTransform().copy();

		FloatDimension vals = size.copy();

		float dX = 0F, dY = 0F;
		// Horizontal alignment comes from bits 6. A value of 2 shifts left by the full measured
		// width and 6 by half of it; for example, a width of 40 gives dX of -40 or -20.
		switch (this.textAlign & 6)
		{
			case 2:
				dX = -vals.getWidth();
				break;

			case 6:
				dX = -vals.getWidth() / 2F;
				break;

		}

		// The baseline shift follows the sign of the y scale, so a flipped axis moves text the
		// same way on screen.
		dY = Maths.signFloat(m.getScaleY()) * this.baselineOffset(_font);
		m.translate(dX, dY, 0);

		float mt[] = m.getElements();

		// Multiplying each diagonal element by its own sign makes it non-negative, which undoes a
		// flip; the anchor point is mirrored by the same signs.
		float scaleX = Maths.signFloat(mt[0]);
		float scaleY = Maths.signFloat(mt[3]);

		float shearX = Maths.signFloat(mt[4]);
		float shearY = Maths.signFloat(mt[5]);

		// On a flipped axis, elements 4 and 5 are multiplied by their own sign; on other axes they
		// are kept as they are.
		shearX = (scaleX < 0F) ? shearX : 1F;
		shearY = (scaleY < 0F) ? shearY : 1F;

		points[0] = new PointF(points[0].getX() * scaleX, points[0].getY() * scaleY);

		m = new Matrix2(scaleX * mt[0], mt[1], mt[2], scaleY * mt[3], shearX * mt[4], shearY * mt[5]);

		m.rotateAt(-this.fontRecord.getPointSize() * Maths.signFloat(points[0].getY()), new PointF(points[0].getX(), points[0].getY() - this.baselineOffset(_font)), 0);

		return m;
	}

	final int getDrawMode()
	{
		return this.drawMode;
	}

	final void selectObject(int objectIndex)
	{
		// Handles index the painter output's object table, and an unknown handle throws with the
		// index shown in both decimal and hex.
		ChunkHandler rec = this.painter.getOutput().getObject(objectIndex);
		if (rec == null)
			throw new InvalidOperationException(SystemStrings.formatString("No Gdi object for handle {0}=0x{1:x}.", objectIndex, objectIndex));

		// Tags 6, 1 and 2 replace the selected font, brush source or pen and clear the matching
		// cache; tags 4, 10 and 11 are accepted without a change, and any other tag throws.
		switch (rec.getTag())
		{
			case 6:
			{
				this.fontRecord = (FontRecord)rec;
				this.textFont = null;
				break;
			}

			case 4:
				break;

			case 10:
				break;

			case 1:
			{
				this.decoder = (RecordDecoder)rec;
				this.refreshTextColor();
				break;
			}

			case 2:
			{
				this.penRecord = (PenRecord)rec;
				this.strokeCache = null;
				break;
			}

			case 11:
				break;

			default:
				throw new InvalidOperationException("Unknown GDI object type.");
		}
	}

	final void setViewportSize(FloatDimension size)
	{
		// Stored squared off; for example, (100, -50) is stored as (50, -50).
		DeviceContext.toScaledSize(size).copyTo(this.viewportSize);
	}

	/**
	 * refreshTextColor clears the brush cache but leaves strokeCache, so an existing stroke keeps
	 * the colour it was built with until the pen is reselected or the pen style changes.
	 */
	final void setTextColor(DrawColor color)
	{
		this.textColor = color;
		this.refreshTextColor();
	}

	final Brush brushFromObject(int objectIndex)
	{
		// Builds a new brush for a handle without selecting it or touching brushCache; the handle
		// must refer to a RecordDecoder, or the cast fails.
		return ((RecordDecoder)this.painter.getOutput().getObject(objectIndex)).createCommand(this.mappingMatrix());
	}

	final void applyWorldTransform(Matrix2 transform, int mode)
	{
		// Mode 4 stores the given matrix itself. Modes 3 and 2 multiply into worldTransform in
		// place, using the two multiply orders. Mode 1 resets it to identity, and any other mode
		// is ignored.
		switch (mode)
		{
			case 4:
			{
				this.worldTransform = transform;
				break;
			}

			case 3:
			{
				this.worldTransform.multiply(transform, 1);
				break;
			}

			case 2:
			{
				this.worldTransform.multiply(transform, 0);
				break;
			}

			case 1:
			{
				this.worldTransform = new Matrix2();
				break;
			}
		}
	}

	final void setWindowOrigin(PointF origin)
	{
		// Keeps the current size and does not mark the extent as custom.
		this.windowRect = new FloatRectangle(origin.getX(), origin.getY(), this.windowRect.getWidth(), this.windowRect.getHeight());
	}

	final void setTextAlign(int align)
	{
		this.textAlign = align;
	}

	final ImageWarp imageWarp()
	{
		// Returns the live instance, so edits to it change this state; hasImageWarp checks for one
		// without creating it.
		if (this.imageWarp == null)
			this.imageWarp = new ImageWarp();

		return this.imageWarp;
	}

	final void updateMappingMode()
	{
		// Starts from identity, so each call rebuilds the mapping from the current mode, window,
		// viewport and painter bounds. Mode 1 adds no scale, and modes 2 to 6 apply fixed scales
		// with a negated y.
		this.mapTransform = new Matrix2();

		switch (this.mappingMode)
		{
			case 1:
				break;

			case 2:
				this.mapTransform.scale(0.28346458F, -0.28346458F, 0);
				break;

			case 3:
				this.mapTransform.scale(0.028346457F, -0.028346457F, 0);
				return;

			case 4:
				this.mapTransform.scale(0.71999997F, -0.71999997F, 0);
				return;

			case 5:
				this.mapTransform.scale(0.072000004F, -0.072000004F, 0);
				return;

			case 6:
				this.mapTransform.scale(0.05F, -0.05F, 0);
				return;

			case 7:
			{
				this.checkViewport();

				// With an extent set through setWindowSize, the scale is viewportSize divided by
				// the squared-off window size, and the window origin moves to the painter bounds
				// origin; a zero extent axis gives a scale of 0. Without such an extent, mode 7
				// uses the same fixed scale as mode 2.
				if (this.hasCustomExtent)
				{
					FloatDimension extent = DeviceContext.toScaledSize(this.windowRect.getSize());

					float invW = (extent.getWidth() == 0F) ? 0F : this.viewportSize.getWidth() / extent.getWidth();
					float invH = (extent.getHeight() == 0F) ? 0F : this.viewportSize.getHeight() / extent.getHeight();

					this.mapTransform.translate(-this.windowRect.getX() * invW + this.painter.getBounds().getX(), -this.windowRect.getY() * invH + this.painter.getBounds().getY(), 0);
					this.mapTransform.scale(invW, invH, 0);
					return;
				}

				this.mapTransform.scale(0.28346458F, -0.28346458F, 0);
				return;
			}

			case 8:
			{
				this.checkViewport();

				// Maps the window rectangle onto the painter bounds. For example, a bounds width
				// of 800 at x 10 and a window width of 400 at x 50 give a scale of 2 and an x
				// translation of -50*2+10 = -90. A zero window dimension gives a scale of 0.
				float invW = (this.windowRect.getWidth() == 0F) ? 0F : this.painter.getBounds().getWidth() / this.windowRect.getWidth();
				float invH = (this.windowRect.getHeight() == 0F) ? 0F : this.painter.getBounds().getHeight() / this.windowRect.getHeight();

				this.mapTransform.translate(-this.windowRect.getX() * invW + this.painter.getBounds().getX(), -this.windowRect.getY() * invH + this.painter.getBounds().getY(), 0);
				this.mapTransform.scale(invW, invH, 0);
				return;
			}

			default:
				throw new InvalidOperationException("Unknown mapping mode.");
		}
	}

	final boolean hasImageWarp()
	{
		return this.imageWarp != null;
	}

	final int getCharExtra()
	{
		return this.charExtra;
	}

	final DrawColor effectiveTextColor()
	{
		// With backgroundMode 1 the colour is rebuilt as DrawColor(0, textColor); stroke() also
		// passes this colour to new pens.
		return (this.backgroundMode == 1) ? new DrawColor(0, this.textColor) : this.textColor;
	}

	final int getTextAlign()
	{
		return this.textAlign;
	}

	final DrawColor getBackColor()
	{
		return this.backColor;
	}

	final void setWindowSize(FloatDimension size)
	{
		// setMappingMode clears the custom flag, so the window size must be set after the mapping
		// mode to count in mode 7.
		this.windowRect = new FloatRectangle(this.windowRect.getX(), this.windowRect.getY(), size.getWidth(), size.getHeight());
		this.hasCustomExtent = true;
	}

	// Set by the raster-operation record: the default 13 draws with the pen, 11 leaves strokes out.
	final void setPenStyle(int n)
	{
		if (n != this.penStyle)
		{
			this.penStyle = n;
			this.strokeCache = null;
		}
	}

	final void setDrawMode(int mode)
	{
		this.drawMode = mode;
	}

	final void setBackColor(DrawColor color)
	{
		this.backColor = color;
	}

	final Matrix2 combinedTransform()
	{
		if (this.mapTransform == null)
			this.updateMappingMode();

		// The copy keeps the multiply from altering the cached mapTransform, and callers get a
		// fresh matrix on each call that they may change.
		Matrix2 m = this.mapTransform.copy();

		m.multiply(this.worldTransform, 0);

		return m;
	}

	final void setBackgroundMode(int mode)
	{
		this.backgroundMode = mode;
		this.refreshTextColor();
	}

	final FloatRectangle getWindowRect()
	{
		return this.windowRect;
	}

	final void setImageWarp(ImageWarp warp)
	{
		this.imageWarp = warp;
	}

	final void setStretchMode(int stretchMode)
	{
		this.stretchMode = stretchMode;
	}

	final void setCharExtra(int spacing)
	{
		this.charExtra = spacing;
	}

	final Stroke2 stroke()
	{
		// Returns null for pen style 11, so callers must check for null before drawing outlines.
		if (this.penStyle == 11)
			return null;

		if (this.strokeCache == null)
			this.strokeCache = this.penRecord.createPen(this.effectiveTextColor());

		return this.strokeCache;
	}

	final FontRecord getFontRecord()
	{
		return this.fontRecord;
	}

	final void setMappingMode(int mode)
	{
		// Resets the viewport to the default size and clears the custom extent, so window and
		// viewport sizes set before this call no longer apply.
		this.mappingMode = mode;

		MetafileImage.defaultSize.copyTo(this.viewportSize);
		this.hasCustomExtent = false;
	}

	public final FloatDimension measureText(String value)
	{
		// Adds charExtra for each character: "abc" measuring 30 wide with charExtra 2 gives 36,
		// and the height is unchanged.
		FloatDimension measured = this.textFont().createStyle(value);
		return new FloatDimension(measured.getWidth() + value.length() * this.charExtra, measured.getHeight());
	}

	final TextFont textFont()
	{
		if (this.textFont == null)
			this.textFont = this.fontRecord.toFont();

		return this.textFont;
	}

	final void setFillMode(int fillMode)
	{
		this.fillMode = fillMode;
	}

	final int getFillMode()
	{
		return this.fillMode;
	}

	// The cached brush is dropped, so the next brush() call builds it for the new fill state.
	final void prepareState()
	{
		this.brushCache = null;
	}
}
