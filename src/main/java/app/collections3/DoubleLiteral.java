/*
 * A node of a circular doubly linked list owned by a PdfDocumentContext. A lone node links to
 * itself, and the four-argument constructor splices itself in between prev and next.
 */
package app.collections3;

public class DoubleLiteral<T>
{
	private PdfDocumentContext<T> owner;

	private Object value;

	DoubleLiteral<T> next;

	DoubleLiteral<T> prev;

	DoubleLiteral(PdfDocumentContext<T> owner, T value)
	{
		this.owner = owner;
		this.value = value;
		this.next = this;
		this.prev = this;
	}

	DoubleLiteral(PdfDocumentContext<T> owner,
			T value,
			DoubleLiteral<T> prev,
			DoubleLiteral<T> next)
	{
		this.owner = owner;
		this.value = value;

		this.prev = prev;
		this.next = next;

		prev.next = this;
		next.prev = this;
	}

	public DoubleLiteral<T> getNext()
	{
		PdfDocumentContext<T> owner = this.owner;

		// Coming back to head means the walk has wrapped around the ring, and a detached node has
		// no owner; both cases return null.
		if (owner == null || next == owner.head)
			return null;

		return next;
	}

	final void unlink()
	{
		prev.next = next;
		next.prev = prev;

		prev = null;
		next = null;
		owner = null;
	}

	public PdfDocumentContext<T> getOwner()
	{
		return owner;
	}

	public Object getValue()
	{
		return value;
	}
}
