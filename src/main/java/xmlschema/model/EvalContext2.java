/*
 * Holds evaluation state as a stack of ExprContext frames plus an optional explicit value, which
 * getResult combines. Callers push a context before evaluating and pop it afterwards. copy uses
 * Object.clone, a shallow copy, so the copy shares the same context stack object.
 */
package xmlschema.model;

import app.collections.ArrayStack;

final class EvalContext2 implements Cloneable 
{
	public EvalContext2()
	{
		this.contextStack = new ArrayStack();
	}
	
	private Object value;
	
	Resolver resolver;
	
	private Object cloneSelf()
	{
		try 
		{
			return this.clone();
		}
		catch (CloneNotSupportedException e) 
		{
			throw new IllegalStateException(e);
		}
	}

	private ArrayStack contextStack;

	public final Object getValue() { return this.value; }
	
	public final Object copy()
	{
		return this.cloneSelf();	
	}
	
	public final void pushContext(ExprContext ctx)
	{
		this.contextStack.push(ctx);
		
	}
	
	public final void popContext()
	{
		this.contextStack.pop();
	}
	
	/**
	 * Returns null when the stack is empty or its top entry is not an ExprContext.
	 */
	public final ExprContext currentContext()
	{
		if (this.contextStack.size() > 0)
		{
			Object item = this.contextStack.peek();
			if (item instanceof ExprContext)
			{
				return (ExprContext)item;
			}
		}
		return null;
	}

	public final void setValue(Object value)
	{
		this.value = value;
	}

	// An explicitly set value wins; otherwise the item of the innermost context is used.
	public final Object getResult()
	{
		// With no context pushed, the result is null even if a value was set.
		if (this.contextStack.size() == 0)
		{
			return null;
		}
		
		if (this.value != null)
		{
			return this.value;
		}

		Object item = null;
		
		if (this.currentContext() != null)
		{
			item = this.currentContext().getContextItem();
		}
		
		return item; 
	}
}
