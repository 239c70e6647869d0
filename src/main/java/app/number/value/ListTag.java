/*
 * Declares a list of PdfObject elements with a count, access by index, adding, appending,
 * inserting, setting and removal, plus resettable iteration and a GrowableList iterator.
 */
package app.number.value;

import app.collections.GrowableList;
import app.collections.ResettableIterable;

public interface ListTag extends PdfObject, ReferenceHolder, ResettableIterable<PdfObject> {
   @Override
   DocumentContext getContext();

   int getCount();

   void add(PdfObject value);

   void append(PdfObject value);

   void insert(PdfObject value, int index);

   void removeAt(int index);

   PdfObject get(int index);

   void set(int index, PdfObject value);

   void addAll(PdfObject... values);

   GrowableList createIterator();
}
