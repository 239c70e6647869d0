package app.image.collections;

import app.collections2.HashTable;

/**
 * A hash table whose users lock on getLock() around their lookups and inserts.
 */
public class ServicePointTable extends HashTable {

   /**
    * The object to synchronize on: the table itself.
    */
   public Object getLock() {
      return this;
   }
}
