package app.collections2;

import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.RuntimeType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Growable list of elements backed by an array, with the list operations under the names the
 * translated code calls them.
 */
public class ObjectList<T> extends ArrayList<T> {

   public ObjectList() {
      super();
   }

   public ObjectList(int capacity) {
      super(capacity);
   }

   public ObjectList(Collection<? extends T> items) {
      super(items);
   }

   /**
    * A list is never read-only here.
    */
   public boolean isReadOnly() {
      return false;
   }

   public Object getSelf() {
      return this;
   }

   public static <T> ObjectList<T> copyList(ObjectList<T> list) {
      return new ObjectList<T>(list);
   }

   /**
    * A read-only copy of the list: every change throws.
    */
   public static <T> ObjectList<T> unmodifiable(ObjectList<T> list) {
      return new ReadOnlyList<T>(list);
   }

   private static final class ReadOnlyList<T> extends ObjectList<T> {
      ReadOnlyList(Collection<? extends T> items) {
         super(items);
      }

      @Override
      public boolean isReadOnly() {
         return true;
      }

      @Override
      public boolean add(T item) {
         throw new UnsupportedOperationException("The list is read-only.");
      }

      @Override
      public void add(int index, T item) {
         throw new UnsupportedOperationException("The list is read-only.");
      }

      @Override
      public boolean addAll(Collection<? extends T> items) {
         throw new UnsupportedOperationException("The list is read-only.");
      }

      @Override
      public T set(int index, T item) {
         throw new UnsupportedOperationException("The list is read-only.");
      }

      @Override
      public T remove(int index) {
         throw new UnsupportedOperationException("The list is read-only.");
      }

      @Override
      public boolean remove(Object item) {
         throw new UnsupportedOperationException("The list is read-only.");
      }

      @Override
      public void clear() {
         throw new UnsupportedOperationException("The list is read-only.");
      }
   }

   public int indexOf7(Object item) {
      return indexOf(item);
   }

   public void insert(int index, T item) {
      add(index, item);
   }

   public void createAttributeOverridden(T item) {
      add(item);
   }

   public void removeAt(int index) {
      remove(index);
   }

   public boolean removeItem(Object item) {
      return remove(item);
   }

   public TypedIterator<T> typedIterator() {
      final Iterator<T> inner = iterator();
      return new TypedIterator<T>() {
         @Override
         public boolean hasNext() {
            return inner.hasNext();
         }

         @Override
         public T next() {
            return inner.next();
         }
      };
   }

   /**
    * A new array of the element type holding the elements in order.
    */
   public Object toArray(RuntimeType elementType) {
      DynamicArray array = DynamicArray.createArray(elementType, size());
      copyTo(array, 0);
      return DynamicArray.getRawArray(array);
   }

   public void copyTo(DynamicArray array) {
      copyTo(array, 0);
   }

   public void copyTo(DynamicArray array, int index) {
      DynamicArray.copy(DynamicArray.wrap(toArray()), 0, array, index, size());
   }
} /*EOC*/
