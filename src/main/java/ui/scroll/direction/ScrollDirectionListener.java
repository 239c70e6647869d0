package ui.scroll.direction;

import app.imaging.engine.core.internal.support.recording.BlockContext;

/**
 * Listens for scale change events and adjusts direction accordingly.
 *
 * <p>A scale of less than zero triggers a switch to direction one; any other
 * scale value results in direction two.</p>
 */
final class ScrollDirectionListener extends BlockContext.ScaleHandler
{
    /** Controller whose direction will be updated. */
    private ScrollDirectionController controller;

    /**
     * Creates a listener bound to a controller.
     *
     * @param owner scroll controller
     */
    ScrollDirectionListener(ScrollDirectionController owner)
    {
        super();
        controller = owner;
    }

    /** {@inheritDoc} */
    @Override
    public final void onScale(float value)
    {
        // Every scale event is forwarded; the controller ignores values that map to the direction
        // it already holds.
        controller.updateDirection(value);
    }
}
