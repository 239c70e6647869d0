/*
 * Keeps one pool of reusable parsers per parser type, each guarded by its own lock. Readers obtain
 * a parser, use it and release it, so the same instance can be handed out again.
 */
package app.preview.parse;

import app.collections3.RingDeque;

public final class PoolManager {
   public static final RingDeque<EpsBinaryParser> epsPool = new RingDeque<EpsBinaryParser>();
   public static final RingDeque<PreviewParser> streamPool = new RingDeque<PreviewParser>();
   public static final Object epsLock = new Object();
   public static final Object streamLock = new Object();

   public static void releaseStreamData(PreviewParser parser) {
      synchronized(streamLock) {
         // Reset happens before the parser re-enters the pool, so the next taker gets it cleared.
         parser.reset();
         streamPool.addLast(parser);
      }
   }

   public static EpsBinaryParser obtainEpsData() {
      synchronized(epsLock) {
         // Only the check and the removal hold the lock; when the pool is empty, a new parser is
         // built outside it.
         if(epsPool.size() > 0) {
            return epsPool.removeFirst();
         }
      }

      return new EpsBinaryParser();
   }

   public static void releaseEpsData(EpsBinaryParser parser) {
      synchronized(epsLock) {
         parser.reset();
         epsPool.addLast(parser);
      }
   }

   public static PreviewParser obtainStreamData() {
      synchronized(streamLock) {
         if(streamPool.size() > 0) {
            return streamPool.removeFirst();
         }
      }

      return new PreviewParser();
   }
}
