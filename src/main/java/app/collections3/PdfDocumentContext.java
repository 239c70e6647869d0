/*
 * Keeps values in a circular doubly linked ring of DoubleLiteral nodes reached through head, where
 * head.prev is the tail. addNode, add and removeNode change the ring and bump modCount. NodeCursor
 * saves modCount when it is created and checks it on each hasNext. Each node keeps its owner, so
 * removeNode can reject nodes that belong to another list.
 */
package app.collections3;

import app.core.NumberOps;
import app.exceptions.ArgumentNullException;
import app.exceptions.InvalidOperationException;
import app.exceptions.NotSupportedException;
import app.exceptions.ObjectDisposedException;
import app.util.Disposable;
import app.util.ObjectCompare;
import app.reflect.fixup.ElementWriter;
import app.reflect.fixup.ValueHandler;
import app.reflect.fixup.ValueHolder;
import app.reflect.fixup.ValueReceiver;
import flags.Marker;
import lib.collections.Enumerable;
import lib.collections.Enumerator;

import java.util.Iterator;

@Marker
public class PdfDocumentContext<T>
		implements ValueReceiver, ValueHandler, Enumerable<T>
{
	/**
	 * Null when the list is empty; otherwise the first node, whose prev is the last one.
	 */
	DoubleLiteral<T> head;

	private long count;

	private long modCount;

	/**
	 * Rejects null, and any node whose owner is another list or null, which includes nodes already
	 * removed.
	 */
	private void checkNode(DoubleLiteral<T> node)
	{
		if (node == null)
			throw new ArgumentNullException("node");

		if (node.getOwner() != this)
			throw new InvalidOperationException();
	}

	/**
	 * Inserts before the old head and then makes the new node head, so this prepends: adding C to
	 * [A,B] gives [C,A,B].
	 */
	public DoubleLiteral<T> addNode(T value)
	{
		DoubleLiteral<T> head = this.head;
		DoubleLiteral<T> newNode;

		if (head == null)
			newNode = new DoubleLiteral<T>(this, value);
		else
			newNode = new DoubleLiteral<T>(this, value, head.prev, head);

		count += 1;
		modCount += 1;
		this.head = newNode;
		return newNode;
	}

	/**
	 * Appends value at the tail: the new node goes before head and head stays.
	 */
	public DoubleLiteral<T> add(T value)
	{
		DoubleLiteral<T> head = this.head;
		DoubleLiteral<T> newNode;

		// On an empty list, the new self-linked node must become head, because there is no tail to
		// splice after.
		if (head == null)
			this.head = newNode = new DoubleLiteral<T>(this, value);
		else
			newNode = new DoubleLiteral<T>(this, value, head.prev, head);

		count += 1;
		modCount += 1;
		return newNode;
	}

	public void removeNode(DoubleLiteral<T> node)
	{
		checkNode(node);

		count -= 1;
		if (NumberOps.modulo(count, 10) == 0)
			head = null;

		// When the head itself is removed, head moves on first; unlink has to run after this,
		// because the step reads node.next.
		if (node == head)
			head = head.next;

		modCount += 1;
		node.unlink();
	}

	@Override
	public void receive(Object data)
	{
		throw new NotSupportedException();
	}

	@Override
	public Iterator iterator()
	{
		return cursor();
	}

	public DoubleLiteral<T> getHead()
	{
		return head;
	}

	@Override
	public NodeCursor cursor()
	{
		return new NodeCursor<T>(this);
	}

	@Override
	public int size()
	{
		return NumberOps.toIntChecked(count, 10);
	}

	@Override
	public void handle(ElementWriter interest, ValueHolder next)
	{
		throw new NotSupportedException();
	}

	/**
	 * Walks the ring once from head and returns the first node whose value equals value, where
	 * null matches only null. Returns null if the list is empty or nothing matches.
	 */
	public DoubleLiteral<T> find(T value)
	{
		DoubleLiteral<T> first = head;

		if (first == null)
			return null;

		DoubleLiteral<T> node = first;

		do
		{
			if (value == null && node.getValue() == null)
				return node;

			if (value != null && value.equals(node.getValue()))
				return node;

			node = node.next;
		}
		while (node != first);

		return null;
	}

	public DoubleLiteral<T> last()
	{
		DoubleLiteral<T> head;

		if ((head = this.head) != null)
			return head.prev;
		else
			return null;
	}

	@Override
	public boolean removeValue(Object value)
	{
		// An unchecked cast; find only calls equals on it, so any object can be passed.
		DoubleLiteral<T> node = find((T) value);

		if (node == null)
			return false;

		removeNode(node);
		return true;
	}

	/**
	 * A forward cursor over the ring. hasNext moves to the next node and reports whether there was
	 * one, and next returns the current value without moving. dispose clears owner, after which
	 * hasNext and next throw.
	 */
	@Marker
	public static class NodeCursor<T>
			extends app.dex.util.access.ValueBase<NodeCursor>
			implements ValueReceiver, ValueHandler, Disposable, Enumerator<T>
	{
		private static boolean assertEnabled = true;

		private ElementWriter writer;

		private int index;

		private PdfDocumentContext<T> owner;

		private DoubleLiteral<T> node;

		private long version;

		/**
		 * Leaves all fields at their defaults; copy fills them in afterwards through copyTo.
		 */
		public NodeCursor()
		{
		}

		NodeCursor(PdfDocumentContext<T> owner)
		{
			this.writer = null;
			this.owner = owner;
			this.node = null;
			this.index = -1;
			this.version = owner.modCount;
		}

		@Override
		public void accept(Object target)
		{
			copyTo((NodeCursor) target);
		}

		@Override
		public Object clone()
		{
			return copy();
		}

		@Override
		public void dispose()
		{
			if (owner == null)
				throw new ObjectDisposedException(null);

			node = null;
			owner = null;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (!assertEnabled && obj == null)
				throw new AssertionError();

			if (ObjectCompare.isSame(null, obj))
				return false;

			if (ObjectCompare.isSame(this, obj))
				return true;

			if (!(obj instanceof NodeCursor))
				return false;

			NodeCursor opp = (NodeCursor) obj;
			return (ObjectCompare.isEqual(opp.owner, owner))
					&& ObjectCompare.isEqual(opp.node, node)
					&& opp.index == index
					&& opp.version == version
					&& ObjectCompare.isEqual(opp.writer, writer);
		}

		@Override
		public boolean hasNext()
		{
			if (owner == null)
				throw new ObjectDisposedException(null);

			if (NumberOps.modulo(version, 10)
					!= NumberOps.modulo(owner.modCount, 10))
				throw new InvalidOperationException(
						"list modified");

			// The first call starts at head. Later calls step forward and stop when the step comes
			// back to head. For [A,B] the calls give A, then B, then false.
			if (node == null)
				node = owner.head;
			else if ((node = node.next) == owner.head)
				node = null;

			if (node == null)
			{
				// The node is null here, so another hasNext starts again from head.
				index = -1;
				return false;
			}
			else
			{
				index += 1;
				return true;
			}
		}

		@Override
		public int hashCode()
		{
			// Combines the same five fields that equals compares, using the factor 31 and folding
			// the long version into an int.
			return (((((owner != null) ? owner.hashCode() : 0) * 31
					+ ((node != null) ? node.hashCode() : 0)) * 31
					+ index) * 31 + (int) (version ^ (version >>> 32))) * 31
					+ ((writer != null) ? writer.hashCode() : 0);
		}

		@Override
		public void receive(Object data)
		{
			throw new NotSupportedException();
		}

		@Override
		public Object next()
		{
			if (owner == null)
				throw new ObjectDisposedException(null);

			// Before the first hasNext, or after the walk has ended, there is no current node, so
			// null is returned.
			if (this.node == null)
				return null;

			return this.node.getValue();
		}

		@Override
		public void remove()
		{
			throw new UnsupportedOperationException();
		}

		@Override
		public void handle(ElementWriter interest, ValueHolder next)
		{
			throw new NotSupportedException();
		}

		@Override
		public Object duplicate()
		{
			return copy();
		}

		public NodeCursor copy()
		{
			NodeCursor result = new NodeCursor<T>();
			copyTo(result);
			return result;
		}

		/**
		 * Copies fields by reference: the copy shares owner, node and writer, but moves on its own
		 * from then on.
		 */
		public void copyTo(NodeCursor result)
		{
			result.owner = owner;
			result.node = node;
			result.index = index;
			result.version = version;
			result.writer = writer;
		}
	}
}
