/*
 * Supplies Digest authentication handlers, keeping one parsed authenticator per pair of pending
 * location and credentials in a shared synchronized table. createWithName parses a challenge and
 * stores or refreshes the cached entry, while create only reuses an entry already there. Both go
 * through evictStale, which prunes old entries once the table holds ten or more and then returns
 * the table.
 */
package lib.common.net.cookie;

import app.collect.ObjectUtil;
import app.array.DateTime;
import app.array.StringUtil;
import app.collections.GrowableList;
import app.collections.OpenHashTable;
import java.util.Iterator;

final class DigestCache implements CookieSpecProvider {
   private static OpenHashTable cache = OpenHashTable.synchronizedTable(new OpenHashTable());

   /**
    * Pruning runs only when the table holds ten or more entries, and the whole pass holds the
    * table's sync root.
    */
   private static OpenHashTable evictStale() {
      synchronized(cache.getSyncRoot()) {
         if (cache.size() >= 10) {
            DateTime threshold = DateTime.MAX_VALUE.copy();
            DateTime now = DateTime.getDefault().copy();
            GrowableList stale = null;
            Iterator iterator = cache.keyCollection().iterator();

            // reset and collect entries past the age limit
            while(iterator.hasNext()) {
               int key = (Integer)iterator.next();
               DigestAuthenticator entry = (DigestAuthenticator)cache.get3(ObjectUtil.box(key));
               // threshold starts at the maximum and drops to each collected entry's time, so an
               // entry is collected only if it is more than 6000000000 ms old and also earlier
               // than every entry collected before it.
               if (DateTime.isBefore(entry.getFactory(), threshold) && DateTime.between(entry.getFactory(), now).toMillis() > 6000000000L) {
                  entry.getFactory().copyTo(threshold);
                  if (stale == null) {
                     stale = new GrowableList();
                  }

                  stale.add(ObjectUtil.box(key));
               }
            }

            // Removal waits for a second pass so the key collection is not changed while its
            // iterator is still in use.
            if (stale != null) {
               Iterator staleIterator = stale.iterator();

               while(staleIterator.hasNext()) {
                  int key = (Integer)staleIterator.next();
                  cache.removeEntry(ObjectUtil.box(key));
               }
            }
         }
      }

      return cache;
   }

   @Override
   public final ChunkHandler create(NumberFormatter request, CookieFactory credentials) {
      CompressionException session = ObjectUtil.cast(request, CompressionException.class);
      if (session == null) {
         return null;
      } else if (credentials == null) {
         return null;
      } else {
         // The key mixes both hash codes with XOR, so a location hash of 6 and a credentials hash
         // of 3 give key 5; a miss returns null rather than creating an entry.
         int key = session.pendingLocation().hashCode() ^ credentials.hashCode();
         DigestAuthenticator entry = (DigestAuthenticator)evictStale().get3(ObjectUtil.box(key));
         return entry == null ? null : entry.authenticate(request, credentials);
      }
   }

   @Override
   public final ChunkHandler createWithName(String challenge, NumberFormatter request, CookieFactory credentials) {
      if (credentials != null && challenge != null) {
         if (StringUtil.indexOf(StringUtil.toLowerCase(StringUtil.normalize(challenge)), "digest") == -1) {
            return null;
         } else {
            CompressionException session = ObjectUtil.cast(request, CompressionException.class);
            if (session == null) {
               return null;
            } else {
               DigestAuthenticator authenticator = new DigestAuthenticator();
               // A fresh authenticator parses the challenge first, so a malformed challenge is
               // rejected before the cache is read or written.
               if (!authenticator.parse(challenge)) {
                  return null;
               } else {
                  int key = session.pendingLocation().hashCode() ^ credentials.hashCode();
                  DigestAuthenticator cached = (DigestAuthenticator)evictStale().get3(ObjectUtil.box(key));
                  boolean isNew;
                  if (cached == null) {
                     isNew = true;
                  } else {
                     isNew = false;
                  }

                  // An existing entry is reparsed with the new challenge and used in place of the
                  // fresh one; only a miss stores the fresh authenticator.
                  if (!isNew) {
                     if (!cached.parse(challenge)) {
                        return null;
                     }

                     authenticator = cached;
                  }

                  if (isNew) {
                     evictStale().put2(ObjectUtil.box(key), authenticator);
                  }

                  return authenticator.authenticate(request, credentials);
               }
            }
         }
      } else {
         return null;
      }
   }

   @Override
   public final String getName() {
      return "Digest";
   }
}
