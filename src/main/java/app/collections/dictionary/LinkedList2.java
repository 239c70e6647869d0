/*
 * Keeps values in a circular doubly linked ring of LinkedNode objects, entered through head, whose
 * previous link is the tail. append and removeNode change count and bump modCount. Each
 * LinkedListIterator records modCount when it is made and throws from hasNext or reset once the
 * list has changed. findNode walks the ring once from head, and removeElement pairs it with
 * removeNode. Iteration moves forward in hasNext and only reads in next, so hasNext must be called
 * before each next.
 */
package app.collections.dictionary;

import app.array.Disposable2;
import app.array.InvalidOperationException;
import app.array.NullArgumentException;
import app.array.ObjectDisposedException;
import app.array.TypeHelper;
import app.runtime.marker.Marker;
import app.collect.ItemSet;
import app.collect.ObjectUtil;

import java.util.Iterator;

public class LinkedList2<T> implements SizedCollection<T> {


   private long             count;
   /**
    * Bumped by every append and removeNode, so iterators can detect changes made after they were
    * created.
    */
   private long             modCount;
   /**
    * Null for an empty list; it is package-visible so the iterator can start its walk here.
    */
   LinkedNode<T>  head;

   public LinkedList2() {
   }


   /**
    * Rejects null and any node whose owner is not this list, so removeNode only unlinks nodes that
    * append created for this list.
    */
   private void checkNode(LinkedNode<T> node) {
      if (node == null) {
         throw new NullArgumentException("node");
      }
      if (node.getOwner() != this)
         throw new InvalidOperationException();
   }

   public LinkedNode<T> getHead() {
      return head;
   }

   /**
    * The first node, as getHead gives it; null for an empty list.
    */
   public LinkedNode<T> getFirst() {
      return getHead();
   }

   public LinkedNode<T> append(T value) {
      LinkedNode<T> head = this.head;
      LinkedNode<T> newNode = this.head == null ? new LinkedNode<T>(this, value) : new LinkedNode<T>(this, value, head.previous, head);
      this.count += 1L;
      this.modCount += 1L;
      this.head = newNode;
      return newNode;
   }

   @Override
   public LinkedListIterator<T> objectIterator() {
      return new LinkedListIterator<T>(this);
   }

   @Override
   public Iterator iterator() {
      return objectIterator();
   }

   /**
    * Adds the value at the end, as append does.
    */
   @Override
   public void add3(Object obj) {
      append((T) obj);
   }

   public LinkedNode<T> getTail() {
      // In the ring the head's previous link is the tail.
      return (head != null) ? head.previous : null;
   }

   @Override
   public int size() {
      return ObjectUtil.toInt(this.count, 10);
   }

   /**
    * The do-while visits each node once and stops on returning to head. It returns the first match
    * counted from head, or null.
    */
   public LinkedNode<T> findNode(final T value) {
      LinkedNode<T> head = this.head;
      LinkedNode<T> current = head;
      if (current == null) {
         return null;
      }
      do
      {
         if (value == null)
         {
            // A null value matches only a stored null. A non-null value is compared through equals
            // against the unwrapped stored value.
            if (current.getValue() == null)
            {
               return current;
            }
         }
         else if (value.equals(ObjectUtil.unwrap(current.getValue())))
         {
            return current;
         }
         current = current.next;
      }
      while (current != head);
      return null;
   }

   public void removeNode(LinkedNode<T> node) {
      checkNode(node);
      // Count drops before the head checks. When the last node goes, head becomes null, so the
      // node == head test below is false and head.next is never read on null.
      count -= 1L;
      if (ObjectUtil.toLong(count, 10) == 0L)
      {
         head = null;
      }
      // Removing the head moves the entry point to its successor so the ring stays reachable.
      if (node == head)
      {
         head = head.next;
      }
      modCount += 1L;
      node.unlink();
   }

   public boolean removeElement(final Object value) {
      var node = findNode((T) value);
      if (node == null)
      {
         return false;
      }
      removeNode(node);
      return true;
   }

   public static class LinkedListIterator<T> extends ItemSet<LinkedListIterator> implements ObjectIterator<T>, Disposable2 {

      private static boolean assertionsDisabled = true;
      private LinkedList2<T> list;
      private LinkedNode<T> current;
      private int index;
      private long expectedModCount;
      private Marker marker;

      public LinkedListIterator() {

      }

      LinkedListIterator(final LinkedList2<T> list) {
         this.list = list;
         this.current = (LinkedNode<T>) null;
         // A null current with index -1 means "before the first element"; the first hasNext moves
         // to head.
         this.index = -1;
         this.expectedModCount = list.modCount;
      }


      /**
       * Copies list, node, index and modCount snapshot so the copy resumes from the same place.
       */
      public void copyTo(final LinkedListIterator target) {
         target.list = list;
         target.current = current;
         target.index = index;
         target.expectedModCount = expectedModCount;
      }

      @Override
      public Object clone() {
         return this.copy();
      }

      public LinkedListIterator copy() {
         var copy = new LinkedListIterator();
         copyTo(copy);
         return copy;
      }


      @Override
      public void dispose() {
         // A second dispose throws because list is already null. After disposal, hasNext, next and
         // reset throw as well.
         if (this.list == null) {
            throw new ObjectDisposedException(null);
         }
         this.current = (LinkedNode<T>) null;
         this.list = (LinkedList2<T>) null;
         return;
      }

      @Override
      public boolean equals(final Object obj) {
         if (!assertionsDisabled && obj == null) {
            throw new AssertionError();
         }
         if (TypeHelper.referenceEquals(null, obj)) {
            return false;
         }
         if (TypeHelper.referenceEquals(this, obj)) {
            return true;
         }
         if (!(obj instanceof LinkedListIterator)) {
            return false;
         }
         var other = (LinkedListIterator) obj;
         return TypeHelper.objectsEqual(other.list, this.list) && TypeHelper.objectsEqual(other.current, this.current) && other.index == this.index && other.expectedModCount == this.expectedModCount && TypeHelper.objectsEqual(other.marker, this.marker);
      }

      @Override
      public boolean hasNext() {
         if (this.list == null) {
            throw new ObjectDisposedException(null);
         }
         if (ObjectUtil.toLong(this.expectedModCount, 10) != ObjectUtil.toLong(this.list.modCount, 10)) {
            throw new InvalidOperationException("list modified");
         }
         // For nodes A and B: the first call sets A with index 0, the second sets B with index 1,
         // and the third finds B.next == head, clears current, sets index to -1 and returns false.
         // A further call starts again at head.
         if (this.current == null) {
            this.current = this.list.head;
         } else if ((this.current = this.current.next) == this.list.head) {
            this.current = (LinkedNode<T>) null;
         }
         if (this.current == null) {
            this.index = -1;
            return false;
         }
         ++this.index;
         return true;
      }

      @Override
      public int hashCode() {
         // a set marker cannot be hashed
         if (this.marker != null) {
            throw new NullPointerException();
         }
         // Uses the usual 31 multiplier, folding the long snapshot by xor of its high and low
         // halves.
         return ((((((this.list != null) ? this.list.hashCode() : 0) * 31 + ((this.current != null) ? this.current.hashCode() : 0)) * 31 + this.index) * 31 + (int)(this.expectedModCount ^ this.expectedModCount >>> 32)) * 31 + 0);
      }

      @Override
      public T next() {
         if (this.list == null) {
            throw new ObjectDisposedException(null);
         }
         LinkedNode<T> current = this.current;
         if (current == null)
         {
            // Gives null before the first hasNext or after it returned false. It never advances.
            return null;
         }
         return (T) current.getValue();
      }

      @Override
      public void remove() {
         throw new UnsupportedOperationException();
      }

      @Override
      public void reset() {
         if (this.list == null) {
            throw new ObjectDisposedException(null);
         }
         if (ObjectUtil.toLong(this.expectedModCount, 10) != ObjectUtil.toLong(this.list.modCount, 10)) {
            throw new InvalidOperationException("list modified");
         }
         // Returns to the before-first state but keeps the stored modCount, so a list changed
         // since creation still fails.
         this.current = (LinkedNode<T>) null;
         this.index = -1;
      }



   }

}
