/*
 * Base for content commands that keep their operands in an ordered child list. Operands are added
 * one at a time or from a value table, and are written to a ByteChannel ahead of the command name.
 * Level changes go through the listener field, which the listeners holder sets during
 * construction. produce() turns a shallow clone into an empty copy.
 */
package engine.internal.core.document.model.graphics.nodes.attributes;

import app.pdf.parse.ByteChannel;
import app.number.value.ReferenceHolder;
import app.number.value.ValueReader;
import app.array.Awaiter;
import app.array.NullArgumentException;
import app.collections.GrowableList;
import app.collections.ResettableIterator;
import app.collect.ItemList;

import java.util.Iterator;

public abstract class AbstractNode
	implements ContentCommand, Cloneable
{
	protected static ReferenceHolder listFactory = new ValueReader();
	
	/**
	 * Set by the NodeListenerHolder that the listeners initializer below creates, so it is already
	 * non-null when the constructor body runs.
	 */
	AttributeVisitor listener;
	private int level;
	private String name = "";	
	private Object lock = new Object();
	private boolean attached = false;
	private AbstractOperator defaultAttributes = new AbstractOperator() { };
	private AbstractCommandStream attributes = new AbstractCommandStream() { };
	public final ItemList<AttributeVisitor> listeners = new NodeListenerHolder(this);
	
	private boolean dirty ;
	private Awaiter changeHandler;
	private GrowableList children;

	protected AbstractNode(String name, boolean interactive)
	{
		if (name == null)
		{
			throw new NullArgumentException("name");
		}

		this.name = name;
    		
		this.dirty = false;
		this.changeHandler = new CompletedValue(this);
		this.children = new GrowableList();
	}
	
	private void setLevel(int level)
	{
		int old = this.level;
		this.level = level;
		if (this.listener != null)
		{
			this.listener.levelChanged(this, new PositionException(old, level));
		}
	}
	
	private Object cloneNode()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException exception)
		{
			throw new IllegalStateException(exception);
		}
	}
	
		
	public int getLevel()
	{
		return level;
	}
	
	@Override
	public PdfValue getOperand(int index)
	{
		return (PdfValue) children.get(index);
	}

	// Writes the operands first, then the operator name.
	@Override
	public void write(ByteChannel channel)
	{
		channel.writeChar('\n');
		Iterator<PdfValue> nodes = children.iterator();
		while (nodes.hasNext())
		{
			nodes.next().write(channel);
		}
		channel.writeString(getName());
	}

	@Override
	public Object produce()
	{
		AbstractNode cmd = (AbstractNode) cloneNode();
		// Object.clone copies fields shallowly, so without a new list and lock the copy would add
		// operands to the original's list and synchronize on its monitor.
		cmd.children = new GrowableList();
		cmd.lock = new Object();
		// Level 0 makes the reset below clear the list. The copy still shares listener, so that
		// reset reports the copy to the original's listeners.
		cmd.level = 0;
		cmd.reset();
		return cmd;
	}

	@Override
	public String getName()
	{
		return name;
	}
	
	@Override
	public ResettableIterator resettableIterator()
	{
		return children.resettableIterator();
	}
	
	@Override
	public Iterator iterator()
	{
		return resettableIterator();
	}
	
	@Override
	public int getOperandCount()
	{
		return children.size();
	}
	
	
	public void addChild(PdfValue node)
	{
		if (node == null)
		{
			throw new NullArgumentException("parameter");
		}

		if (this.attached)
		{
			node.getChildren().add(this.defaultAttributes);
			node.getItems().add(this.attributes);
		}
		children.add(node);
	}
	
	@Override
	public void bindTable(GrowableList values)
	{
		Iterator<Object> items = values.resettableIterator();
		while (items.hasNext())
		{
			Object val = items.next();
			// Each value is named by the operand count at that moment, since addChild raises the
			// count each time. Three values added to an empty node get the names 0, 1 and 2.
			addChild(new Attribute(Integer.toString(this.getOperandCount()), val));
		}
	}

	@Override
	public void reset()
	{
		synchronized (lock)
		{
			// Level 1 keeps the operands. Any other level, even 0, is set to 0 again, which
			// notifies the listener, and the list is then emptied.
			if (getLevel() != 1)
			{
				setLevel(0);
				if (children != null)
				{
					children.clear();
				}
			}
		}
	}
}
