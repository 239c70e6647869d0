package app.graphics.geometry;

import image.frame.FrameBase;
import image.frame.MetafileImage;
import app.image.metafile.MetafileRecord;

/**
 * Defines a Class which Visits Records for an Image.
 */
final class BoundsVisitor extends GraphicsContext.OperationHandler
{
    //region Constructors

    /**
     * Initializes a new instance of the {@link BoundsVisitor} class.
     *
     * @param imageDrawer The Image Drawer.
     */
    BoundsVisitor(ImageDrawer imageDrawer)
    {
    }
    //endregion

    //region Public Methods

    /**
     * Visitor Method to Visit the Given Record.
     *
     * @param image          The Image.
     * @param record         The Record to Visit.
     * @param context        The Context.
     * @param graphicsBuffer The Graphics Buffer.
     * @return Always {@code true}, so visiting continues.
     */
    @Override
    public final boolean handle(MetafileImage image,
                               MetafileRecord record,
                               GraphicsContext context,
                               FrameBase graphicsBuffer)
    {
        // Every record is passed to the Image together with its own type, and returning true keeps
        // the visit going for all remaining records.
        image.writeRecord(record.getType(), record, context);
        return true;
    }
    //endregion
}
