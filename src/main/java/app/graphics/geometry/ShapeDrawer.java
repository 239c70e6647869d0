/*
 * Metafile record handler that passes each record, with its own type code and the drawing context,
 * to the frame's writeRecord, then returns true to report the record handled.
 */
package app.graphics.geometry;

import app.image.metafile.MetafileRecord;
import image.frame.FrameBase;
import image.frame.MetafileImage;

final class ShapeDrawer
		extends GraphicsContext.OperationHandler
{
	ShapeDrawer(ImageDrawer parent)
	{

	}
	@Override
	public final boolean handle(MetafileImage frame, MetafileRecord record, GraphicsContext context, FrameBase raw)
	{
		int recordType = record.getType();

		frame.writeRecord(recordType, record, context);
		return true;
	}
}
