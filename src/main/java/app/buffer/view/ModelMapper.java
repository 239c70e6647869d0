package app.buffer.view;

import lib.common.geometry.Bounds;
import lib.common.geometry.Color2;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.FontSpec;
import lib.common.geometry.Point3;
import lib.common.geometry.StrokeStyle;
import app.font.format.HashedEntryCache;
import app.graphics.geometry.FontFamily;
import app.graphics.geometry.PointF;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.graphics.text.Stroke2;
import app.graphics.text.TextFont;
import app.paint.convert.PaintConverter;

/**
 * Converts the model's colours, points, rectangles and matrices into the renderer's.
 */
public final class ModelMapper {

	private ModelMapper() {
	}

	/**
	 * The renderer colour of the same ARGB value.
	 */
	public static Color2 toColorSpace(DrawColor color) {
		return Color2.fromArgb(color.getArgb());
	}

	public static Point3 toColor(PointF point) {
		return new Point3(point.getX(), point.getY());
	}

	public static Point3[] toCoordinates(PointF[] points) {
		Point3[] result = new Point3[points.length];
		for (int i = 0; i < points.length; i++) {
			result[i] = toColor(points[i]);
		}
		return result;
	}

	public static FloatRectangle toSegment(app.graphics.geometry.FloatRectangle rect) {
		return new FloatRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	/**
	 * The renderer matrix of the same six elements (m11, m12, m21, m22, dx, dy).
	 */
	public static Bounds toRasterModel(Matrix2 matrix) {
		return new Bounds(matrix.getM11(), matrix.getM12(), matrix.getM21(), matrix.getM22(),
				matrix.getDx(), matrix.getDy());
	}

	/**
	 * The model matrix of the same six elements; the reverse of toRasterModel.
	 */
	public static Matrix2 fromRasterModel(Bounds matrix) {
		return new Matrix2(matrix.getScaleX(), matrix.getShearY(), matrix.getShearX(), matrix.getScaleY(),
				matrix.getTranslateX(), matrix.getTranslateY());
	}

	/**
	 * The renderer stroke of the model pen: its brush as paint, width, dashes, miter limit, cap
	 * and join.
	 */
	public static StrokeStyle toTextStyle(Stroke2 pen) {
		StrokeStyle style = new StrokeStyle(PaintConverter.toPaint(pen.getBrush()));
		style.setWidth(pen.getWidth());
		style.setDashStyle(pen.getDashStyle());
		style.setDashPattern(pen.getDashPattern());
		style.setMiterLimit(pen.getMiterLimit());
		style.setCap(pen.getLineCap());
		style.setJoin(pen.getLineJoin());
		return style;
	}

	/**
	 * The renderer font of the model font, its size multiplied by scale and given in unit. The
	 * font's data is registered in the cache; the family found there names the font, else the
	 * model font's own name does.
	 */
	public static FontSpec createScaledLine(TextFont font, HashedEntryCache cache, float scale, int unit) {
		FontFamily family = cache.findEntry(font);
		String name = family != null ? family.getFamilyName() : font.getFontName();
		return new FontSpec(name, font.getSize() * scale, font.getStyle(), unit);
	}
}
