/*
 * Holds an origin, units per em, a glyph index, a TableFactory and a GlyphDataSource, and derives
 * bounds lazily. getMetrics asks the table for its path state once per setTable, and
 * getBoundingBox scans that state once for coordinates. getMinX and getMaxY then take their cached
 * values from the box. Each lazy value has a double-checked lock of its own, with null or
 * -Double.MAX_VALUE meaning not yet computed. setBoundingBox, setMinX and setMaxY preset values,
 * and preset values skip computation.
 */
package font.opentype.table;

import app.array.Producer;
import app.collect.ObjectUtil;
import java.util.Iterator;

public class Pivot implements Producer {
   private double originY;
   private double originX;
   private int unitsPerEm;
   /**
    * Volatile, so the unlocked null check in getBoundingBox sees a box that another thread has
    * fully published.
    */
   private volatile BoundingBox boundingBox;
   TableFactory table;
   private int glyphIndex;
   /**
    * -Double.MAX_VALUE marks minX and maxY as not computed yet.
    */
   private double minX = -Double.MAX_VALUE;
   private double maxY = -Double.MAX_VALUE;
   private Object boundsLock = new Object();
   private Object minXLock = new Object();
   private Object maxYLock = new Object();
   private Pivot.GlyphDataSource glyphSource = Pivot.GlyphDataSource.DEFAULT;
   private boolean tableLoaded = false;
   private Object tableLock = new Object();
   private Type1CharStringList pathBuilder;
   private StateHolder metrics;

   /**
    * Starts with units per em at 0, a new path builder and its own StateHolder. getMetrics returns
    * that StateHolder until a table is set.
    */
   public Pivot() {
      this.setUnitsPerEm(0);
      this.pathBuilder = new Type1CharStringList();
      this.metrics = new StateHolder();
   }

   /**
    * A copy with the same origin, units per em, glyph index, table, glyph data and bounds; the
    * metrics state and the path builder start new and are rebuilt on demand.
    */
   @Override
   public Object produce() {
      Pivot copy = new Pivot();
      copy.originX = this.originX;
      copy.originY = this.originY;
      copy.unitsPerEm = this.unitsPerEm;
      copy.glyphIndex = this.glyphIndex;
      copy.boundingBox = this.boundingBox;
      copy.minX = this.minX;
      copy.maxY = this.maxY;
      copy.glyphSource = this.glyphSource;
      copy.setTable(this.table);
      return copy;
   }

   public void setOriginX(double originX) {
      this.originX = originX;
   }

   public void setGlyphIndex(int glyphIndex) {
      this.glyphIndex = glyphIndex;
   }

   /**
    * Computed once from the metrics state and then cached. setTable does not clear it, so only
    * setBoundingBox replaces it.
    */
   public BoundingBox getBoundingBox() {
      if (this.boundingBox == null) {
         synchronized(this.boundsLock) {
            if (this.boundingBox == null) {
               BoundingBox box = new BoundingBox();
               if (box != null) {
                  int size = this.getMetrics().getState().size();
                  double xMin = 0.0D;
                  double yMin;
                  double xMax;
                  double yMax;
                  // An empty state gives an all-zero box.
                  if (size == 0) {
                     yMin = 0.0D;
                     xMax = 0.0D;
                     yMax = 0.0D;
                  } else {
                     Iterator iterator = this.getMetrics().getState().iterator();
                     // The extremes start inverted so that the first point sets all four. If no
                     // item yields coordinates, the box keeps xMin = Double.MAX_VALUE and xMax =
                     // -Double.MAX_VALUE.
                     xMin = Double.MAX_VALUE;
                     xMax = -Double.MAX_VALUE;
                     yMax = -Double.MAX_VALUE;
                     yMin = Double.MAX_VALUE;

                     while (iterator.hasNext()) {
                        PointSink item = (PointSink)iterator.next();
                        double x;
                        double y;
                        // Each item contributes one point: a Point2 or a MutablePoint gives its
                        // own coordinates, and a Triangle gives its third vertex. Items of other
                        // types are skipped.
                        Point2 point = ObjectUtil.cast(item, Point2.class);
                        if (point != null) {
                           x = point.getX();
                           y = point.getY();
                        } else {
                           MutablePoint mutablePoint = ObjectUtil.cast(item, MutablePoint.class);
                           if (mutablePoint != null) {
                              x = mutablePoint.getX();
                              y = mutablePoint.getY();
                           } else {
                              Triangle triangle = ObjectUtil.cast(item, Triangle.class);
                              if (triangle != null) {
                                 x = triangle.getX3();
                                 y = triangle.getY3();
                              } else {
                                 // marks an item without coordinates
                                 y = -2.147483648E9D;
                                 x = -2.147483648E9D;
                              }
                           }
                        }

                        if (x != -2.147483648E9D && y != -2.147483648E9D) {
                           if (x < xMin) {
                              xMin = x;
                           }

                           if (x > xMax) {
                              xMax = x;
                           }

                           if (y < yMin) {
                              yMin = y;
                           }

                           if (y > yMax) {
                              yMax = y;
                           }
                        }
                     }
                  }

                  box.xMin = xMin;
                  box.xMax = xMax;
                  box.yMin = yMin;
                  box.yMax = yMax;
                  this.boundingBox = box;
               }
            }
         }
      }

      return this.boundingBox;
   }

   final void setGlyphSource(Pivot.GlyphDataSource glyphSource) {
      this.glyphSource = glyphSource;
   }

   /**
    * Takes xMin from the bounding box on the first call. Calling setMinX(-Double.MAX_VALUE) makes
    * the next call recompute it.
    */
   public double getMinX() {
      if (this.minX == -Double.MAX_VALUE) {
         synchronized(this.minXLock) {
            if (this.minX == -Double.MAX_VALUE) {
               this.minX = this.getBoundingBox().xMin;
            }
         }
      }

      return this.minX;
   }

   final Pivot.GlyphDataSource getGlyphSource() {
      return this.glyphSource;
   }

   public StateHolder getMetrics() {
      // Without a table, this returns the empty StateHolder made in the constructor. With a table,
      // toPath() is called once per setTable.
      if (this.getTable() != null && !this.tableLoaded) {
         synchronized(this.tableLock) {
            // Rechecked under the lock so that two threads cannot both call toPath.
            if (!this.tableLoaded) {
               this.metrics = this.table.toPath();
               this.tableLoaded = true;
            }
         }
      }

      return this.metrics;
   }

   /**
    * Works like getMinX but with yMax. If the box's yMax is still -Double.MAX_VALUE, every call
    * reads the box again.
    */
   public double getMaxY() {
      if (this.maxY == -Double.MAX_VALUE) {
         synchronized(this.maxYLock) {
            if (this.maxY == -Double.MAX_VALUE) {
               this.maxY = this.getBoundingBox().yMax;
            }
         }
      }

      return this.maxY;
   }

   public double getOriginX() {
      return this.originX;
   }

   final Type1CharStringList getPathBuilder() {
      return this.pathBuilder;
   }

   /**
    * Marks the metrics as not loaded, so the next getMetrics calls toPath on the new table. The
    * cached bounds, minX and maxY are kept.
    */
   void setTable(TableFactory table) {
      this.table = table;
      this.tableLoaded = false;
   }

   TableFactory getTable() {
      return this.table;
   }

   public double getOriginY() {
      return this.originY;
   }

   public void setMinX(double minX) {
      this.minX = minX;
   }

   public void setMaxY(double maxY) {
      this.maxY = maxY;
   }

   public int getUnitsPerEm() {
      return this.unitsPerEm;
   }

   public void setBoundingBox(BoundingBox boundingBox) {
      this.boundingBox = boundingBox;
   }

   public void setOriginY(double originY) {
      this.originY = originY;
   }

   public void setUnitsPerEm(int unitsPerEm) {
      this.unitsPerEm = unitsPerEm;
   }

   public int getGlyphIndex() {
      return this.glyphIndex;
   }

   /**
    * Bundles an owner node, a glyph reference and a byte array. DEFAULT has no owner and no data,
    * and its reference is IntValue.ZERO.
    */
   static final class GlyphDataSource implements Producer {
      public static Pivot.GlyphDataSource DEFAULT = new Pivot.GlyphDataSource(null, IntValue.ZERO, null);
      private byte[] data;
      private ParseNode owner;
      private GlyphRef glyphRef;

      public GlyphDataSource(ParseNode owner, GlyphRef glyphRef, byte[] data) {
         this.data = data;
         this.owner = owner;
         this.glyphRef = glyphRef;
      }

      public final GlyphRef getGlyphRef() {
         return this.glyphRef;
      }

      public final ParseNode getOwner() {
         return this.owner;
      }

      public final byte[] getData() {
         return this.data;
      }

      /**
       * The copy shares the same owner, reference and byte array.
       */
      @Override
      public final Object produce() {
         return new Pivot.GlyphDataSource(this.owner, this.glyphRef, this.data);
      }
   }
}
