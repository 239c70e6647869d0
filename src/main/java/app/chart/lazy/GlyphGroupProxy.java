package app.chart.lazy;

import adapters.ShapeCodec;
import app.chart.model.Node2;
import app.dex.io.BinaryReader;
import app.exceptions.ArgumentNullException;
import app.mapping.IndexedList;
import ui.tag.layers.BaseLayer;

/**
 * Path group with five lazy slots: "Attributes", "Clip", "Pen", "Brush" and "Hyperlink". Each
 * write is forwarded through setter. Inserts and removals also go to the shared list.
 */
public class GlyphGroupProxy extends BaseLayer
{
    private final IndexedList<Node2> children;

    public GlyphGroupProxy(BinaryReader reader, IndexedList<Node2> children,
	    ShapeCodec.AttributeWriter setter)
    {
	super(reader, children, setter);
	this.children = children;
    }

    @Override
    public void setChild(int index, Node2 child)
    {
	if(child == null) throw new ArgumentNullException();
	child.setParent(null);
	children.setAt(index, child);
    }

    @Override
    public void removeChild(Node2 child)
    {
	children.remove(child);
    }
}
