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
}
