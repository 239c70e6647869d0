package app.chart.lazy;

import adapters.ShapeCodec;
import app.arrays.dynamic.Disposable;
import app.arrays.dynamic.RuntimeType;
import app.chart.model.GlyphGroup;
import app.chart.model.Node2;
import app.chart.model.PropertyList;
import app.chart.model.Token;
import app.dex.io.BinaryReader;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.graphics.text.Brush;
import app.graphics.text.Stroke2;
import app.mapping.IndexedList;
import app.mapping.IntMap;
import app.mapping.KeyValue;
import objectstore.tape.ElementTag;
import objectstore.tape.ValueSlot;

/**
 * Path group with five lazy slots: "Attributes", "Clip", "Pen", "Brush" and "Hyperlink". Each
 * write is forwarded through setter.
 */
public class GlyphGroupProxy extends GlyphGroup implements ElementTag
{
    private final IntMap<String, ValueSlot> attributes;
    private final IndexedList<Node2> children;

    public GlyphGroupProxy(BinaryReader reader, IndexedList<Node2> children,
	    ShapeCodec.AttributeWriter setter)
    {
	super();
	attributes = new IntMap<String, ValueSlot>();
	attributes.put("Attributes", new ValueSlot(reader));
	attributes.put("Clip", new ValueSlot(reader));
	attributes.put("Pen", new ValueSlot(reader));
	attributes.put("Brush", new ValueSlot(reader));
	attributes.put("Hyperlink", new ValueSlot(reader));
	IntMap.ObjectMapIterator iter = attributes.entryIterator();
	try
	{
	    while(iter.hasNext())
	    {
		KeyValue entry = (KeyValue)iter.next();
		// ClipSetter does not keep its group argument, so none is passed.
		((ValueSlot)entry.getValue()).setListener(
			new ClipSetter(null, setter, entry));
	    }
	}
	finally
	{
	    if(TypeUtil.isInstanceOf(iter, Disposable.class))
	    {
		iter.dispose();
	    }
	}
	this.children = children;
    }

    /**
     * Name must be one of the five slot names.
     */
    public final void setAttribute(String name, long value,
	    RuntimeType type)
    {
	((ValueSlot)attributes.get(name)).setLocation(value, type);
    }

    @Override
    public Stroke2 getSize()
    {
	return (Stroke2)((ValueSlot)attributes.get("Pen")).readValue();
    }

    @Override
    public void setSize(Stroke2 s)
    {
	((ValueSlot)attributes.get("Pen")).writeValue(s);
    }

    @Override
    public Brush getStyle()
    {
	return (Brush)((ValueSlot)attributes.get("Brush")).readValue();
    }

    @Override
    public void setStyle(Brush b)
    {
	((ValueSlot)attributes.get("Brush")).writeValue(b);
    }

    @Override
    public Token getContext()
    {
	return (Token)((ValueSlot)attributes.get("Hyperlink")).readValue();
    }

    @Override
    public void setContext(Token context)
    {
	((ValueSlot)attributes.get("Hyperlink")).writeValue(context);
    }

    @Override
    public void setFrame(GlyphGroup group)
    {
	((ValueSlot)attributes.get("Clip")).writeValue(group);
    }

    @Override
    public GlyphGroup getAction()
    {
	return (GlyphGroup)((ValueSlot)attributes.get("Clip")).readValue();
    }

    @Override
    public PropertyList getBounds()
    {
	return (PropertyList)((ValueSlot)attributes.get("Attributes")).
		readValue();
    }

    @Override
    public void setChild(int index, Node2 child)
    {
	if(child == null) throw new ArgumentNullException();
	child.setParent(null);
	children.insertAt(index, child);
    }

    @Override
    public void removeChild(Node2 child)
    {
	children.remove(child);
    }

    @Override
    public int addChild(Node2 child)
    {
	child.setParent(null);
	children.addItem(child);
	return getChildCount() - 1;
    }

    @Override
    public Node2 getChild(int index)
    {
	// The parent link is set here on each access, not when the child is stored.
	Node2 child = (Node2)children.getItem(index);
	child.setParent(this);
	return child;
    }

    @Override
    public int getChildCount()
    {
	return children.size();
    }
}
