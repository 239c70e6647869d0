package psd.header;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;
import app.geom.shape.ShapeHelper;

final class ResourceHandlerAdapter extends AbstractVisitor
{
    private LayerGroup owner;

    ResourceHandlerAdapter(LayerGroup owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void visit(Object value, Sentinel2 sentinel)
    {
        // The sentinel is cast to ShapeHelper. Any other Sentinel2 type throws ClassCastException
        // here.
        LayerGroup.access$7600(this.owner, value, (ShapeHelper)sentinel);
    }
}
