package app.codec.stream;

import app.mapping.GenericList;

/**
 * Describes a group of segments. Markers and segments start null and stay null until set, so
 * callers must check before use; the int fields start at zero.
 */
public class SegmentInfo
{
   private int kind;
   private int index;
   private int count;
   private long length;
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

   public void setKind(int value)
   {
      kind = value;
   }

   public void setMarkers(FrameHeader2[] value)
   {
      markers = value;
   }

   public void setSegments(GenericList<Segment> value)
   {
      segments = value;
   }

   public void setIndex(int value)
   {
      index = value;
   }

   public int getIndex()
   {
      return index;
   }

   public int getKind()
   {
      return kind;
   }

   public void setLength(long value)
   {
      length = value;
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
    * The index of the code stream: count is the number of main header markers recorded, index
    * the room for them in markers, kind the number of tiles, length where the main header ends
    * and segments the index of each tile.
    */

   public int getCapacity()
   {
      return index;
   }

   public void setCapacity(int value)
   {
      index = value;
   }

   public FrameHeader2[] getHeaders()
   {
      return markers;
   }

   public void setHeaders(FrameHeader2[] value)
   {
      markers = value;
   }

   public void setCurrent(GenericList<Segment> value)
   {
      segments = value;
   }

   public int getTileCount()
   {
      return kind;
   }

   public void setTileCount(int value)
   {
      kind = value;
   }

   public GenericList<Segment> getTileParts()
   {
      return segments;
   }

   public void setTileParts(GenericList<Segment> value)
   {
      segments = value;
   }

   public void setMainHeaderEnd(long value)
   {
      length = value;
   }
}
