/*
 * Keeps up to ten lists of T keyed by string, plus one list for the null key, with every read and
 * write guarded by a single private lock object. put adds a key only when it is absent and records
 * it in insertion order, so the oldest key is evicted when an eleventh arrives.
 */
package app.reflect.lookup;

import app.collections.dictionary.ChainedDictionary;
import app.collections.dictionary.ObjectList;

final class KeyedCache<T> {
   private final Object
   lock = new Object();
   
   private final ChainedDictionary<String, ObjectList<T>> 
   entries = new ChainedDictionary<String, ObjectList<T>>();
   
   private ObjectList<T>
   fallback;
   
   /**
    * Mirrors the keys of entries in the order they were first put, so index 0 is the next key to
    * evict.
    */
   private final ObjectList<String>
   keyOrder = new ObjectList<String>();
      
   private KeyedCache(MemberLookup owner) {
      this.fallback = null;
   }

   // Package-level entry point that delegates to the private constructor.
   KeyedCache(MemberLookup owner, byte unused) {
      this(owner);
   }

   final void put(String key, ObjectList<T> list) {
      synchronized(this.lock) {
         if (key != null) {
            // A key that is already present keeps its first list; a second put for it is ignored
            // and does not refresh its place in the eviction order.
            if (!this.entries.containsKey(key)) {
               this.entries.add(key, list);
               this.keyOrder.add3(key);
               // Keep at most ten keyed entries, evicting the oldest first.
               if (this.keyOrder.size() > 10) {
                  String oldest = this.keyOrder.getAt(0);
                  this.entries.remove(oldest);
                  this.keyOrder.removeAt(0);
               }
            }
         } else {
            // A null key writes to fallback instead, replacing any earlier fallback list and never
            // counting toward the ten-entry limit.
            this.fallback = list;
         }
      }
   }

   final ObjectList<T> get(String key) {
      synchronized(this.lock) {
         if (key != null) {
              // The one-slot array starts as null and receives the value from tryGet.
              Object[] out ={null};
              this.entries.tryGet(key, out);
              return (ObjectList<T>) out[0];
         } else {
            return this.fallback;
         }
      }
   }
}
