package app.codec.stream;

import app.mapping.GenericList;

/**
 * The index of one tile: the markers recorded for it (index of them in use, capacity the room in
 * headers), the tile part being read and the byte ranges of its tile parts.
 */
public class Segment
{
   private int index;
   private long capacity;
   private FrameHeader2[] headers;
   private long markerIndex;
   private GenericList<ByteRange> ranges;

   public int getIndex()
   {
      return index;
   }

   public void setIndex(int value)
   {
      index = value;
   }

   public long getCapacity()
   {
      return capacity;
   }

   public void setCapacity(long value)
   {
      capacity = value;
   }

   public FrameHeader2[] getHeaders()
   {
      return headers;
   }

   public void setHeaders(FrameHeader2[] value)
   {
      headers = value;
   }

   public long getMarkerIndex()
   {
      return markerIndex;
   }

   public GenericList<ByteRange> getRanges()
   {
      return ranges;
   }
}
