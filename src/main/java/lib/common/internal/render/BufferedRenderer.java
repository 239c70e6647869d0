/*
 * Gathers the paths of finished groups into one Area2. visitLine saves the current canvas before
 * the parent replaces it with a fresh one. visitStroke then transforms that canvas, merges it into
 * the area and restores the saved canvas, so nested groups must begin and end in matched order.
 */
package lib.common.internal.render;

import lib.common.geometry.Bounds;
import app.buffer.view.ModelMapper;
import app.chart.model.GlyphGroup;
import app.collections3.ArrayStack;
import lib.common.geometry.Area2;
import lib.common.geometry.Path;

public class BufferedRenderer extends ShapeRenderer
{
    // canvases of enclosing groups, restored when a nested group ends
    private final ArrayStack<Path> canvasStack =
        new ArrayStack<Path>();

    private Area2 state;

    @Override
    public void visitLine(GlyphGroup state)
    {
        if (getCanvas() != null)
        {
            canvasStack.push(getCanvas());
        }

        super.visitLine(state);
    }

    public Area2 getState()
    {
        return state;
    }

    @Override
    public void visitStroke(GlyphGroup state)
    {
        if (state.getTransform() != null)
        {
            Bounds transform = ModelMapper.toRasterModel(state.getTransform());
            // The transform is applied before merging, so the area receives the transformed path.
            getCanvas().visit(transform);
        }

        if (getState() == null)
        {
            // The first finished group creates the area. Each later one is added to it.
            this.state = new Area2(getCanvas());
        }
        else
        {
            getState().addPath(getCanvas());
        }

        // The outermost group has no saved canvas to restore, so its canvas stays current.
        if (canvasStack.size() != 0)
        {
            setCanvas(canvasStack.pop());
        }
    }
}
