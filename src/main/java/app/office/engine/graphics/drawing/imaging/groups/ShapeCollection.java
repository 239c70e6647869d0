package app.office.engine.graphics.drawing.imaging.groups;

import adapters.ShapeCodec;
import app.chart.model.Node2;
import app.dex.io.BinaryReader;
import app.mapping.IndexedList;
import ui.tag.layers.ArgumentNullException;

/**
 * Anchor with one lazy slot, "Attributes"; its write is forwarded through setter. The size
 * starts empty and is set with attachTo.
 */
public class ShapeCollection extends ArgumentNullException
{
    public ShapeCollection(BinaryReader reader, IndexedList<Node2> children,
	    ShapeCodec.AttributeWriter setter, int zOrder)
    {
	super(reader, children, setter, zOrder);
    }
}
