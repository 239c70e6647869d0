package app.codec.stream;

import app.mapping.GenericList;

/**
 * Describes a group of segments. Markers and segments start null and stay null until set, so
 * callers must check before use; the int fields start at zero.
 */
public class SegmentInfo
{
   private int tileCount;
   private int capacity;
   private int count;
   private long mainHeaderEnd;
   private FrameHeader2[] markers = null;
   private long stamp;
   private GenericList<Segment> segments = null;

   public void setStamp(long value)
   {
      stamp = value;
   }

   public long getStamp()
   {
      return stamp;
   }

   public int getCount()
   {
      return count;
   }

   public void setMarkers(FrameHeader2[] value)
   {
      markers = value;
   }

   public void setSegments(GenericList<Segment> value)
   {
      segments = value;
   }

   public GenericList<Segment> getSegments()
   {
      return segments;
   }

   public void setCount(int value)
   {
      count = value;
   }

   public FrameHeader2[] getMarkers()
   {
      return markers;
   }

   /*
    * The index of the code stream: count is the number of main header markers recorded, capacity
    * the room for them in markers, tileCount the number of tiles, mainHeaderEnd where the main
    * header ends and segments the index of each tile.
    */

   public int getCapacity()
   {
      return capacity;
   }

   public void setCapacity(int value)
   {
      capacity = value;
   }

   public int getTileCount()
   {
      return tileCount;
   }

   public void setTileCount(int value)
   {
      tileCount = value;
   }

   public void setMainHeaderEnd(long value)
   {
      mainHeaderEnd = value;
   }
}
