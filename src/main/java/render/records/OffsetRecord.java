package render.records;

import app.errors.ParseError;

final class OffsetRecord extends PointRecord3 implements DrawRecord {

	public OffsetRecord() {
	}

	@Override
	public final void apply(RenderContext context, WmfImage image,
			int index) throws ParseError {
		// the stored point is reduced by one in both x and y before lineTo.
		context.lineTo(this.point.x - 1, this.point.y - 1);
		super.apply(context, image, index);
	}

	@Override
	public final short getFunction() {
		return (short) 531;
	}
}
