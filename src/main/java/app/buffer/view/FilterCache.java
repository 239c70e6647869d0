/*
 * Keeps one TileCache per surface in a shared map, guarded by synchronizing on that map.
 * getOrCreate hands back the existing entry or makes and stores a new one, and register drops a
 * surface's entry so the next lookup builds a fresh cache. apply writes a pixel block into the
 * surface's cache with change tracking switched off.
 */
package app.buffer.view;

import app.mapping.IntMap;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.SizedSurface;
import app.pixelbuffer.io.RasterBuffer;
import image.indexed.TileCache;
import app.dex.util.access.TypeUtil;

public final class FilterCache {
   private static final IntMap<SizedSurface, TileCache> cache;

   static {
      cache = new IntMap<>(new ObjectEquivalence());
   }

   public static void register(SizedSurface surf) {
      IntMap<SizedSurface, TileCache> map = cache;
      synchronized(map) {
         cache.evict(surf);
      }
   }

   /**
    * Returns null, and stores nothing, when CallerGuard refuses the caller or the surface is a
    * RasterBuffer.
    */
   public static TileCache getOrCreate(SizedSurface surf) {
      IntMap<SizedSurface, TileCache> map = cache;
      synchronized(map) {
         TileCache out = null;
         if (CallerGuard.isCallerAllowed() && !TypeUtil.isInstance(surf, RasterBuffer.class)) {
            if (cache.containsKey(surf)) {
               out = cache.lookup(surf);
            } else {
               out = new TileCache(surf);
               cache.insert(surf, out);
            }
         } else {
            out = null;
         }

         return out;
      }
   }

   /**
    * Returns the cache that was written to, or null when getOrCreate gave none and nothing was
    * written.
    */
   public static TileCache apply(BaseRasterImage src, IntRectangle rect, int[] px) {
      TileCache out = getOrCreate(src);
      if (out != null) {
         // Change tracking is off during the write, and the finally block turns it back on even
         // if writeInts throws.
         out.setTrackChanges(false);

         try {
            out.writeInts(rect, px);
         } finally {
            out.setTrackChanges(true);
         }
      }

      return out;
   }
}
