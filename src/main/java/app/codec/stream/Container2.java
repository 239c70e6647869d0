package app.codec.stream;

/**
 * Container-level values. Streams, payload, bounds and extra bytes start null, and getters return
 * the stored arrays and Rect themselves, so edits through them change this container.
 */
public class Container2
{
   private ChunkState[] streams;
   private byte[] payload;
   private short revision;
   private int flags;
   private Rect bounds;
   private long startTime;
   private long endTime;
   private long size;
   private long baseTime;
   private long sequence;
   private long checksum;
   private long createdAt;
   private long epoch;
   /**
    * Seed is the only field with a nonzero default: an unset seed reads 1, not 0, so code that
    * treats zero as unset will not see it as unset.
    */
   private long seed = 1L;
   private int status;
   private int trackCount;
   private byte[] extraBytes;

   public long getEpoch()
   {
      return epoch;
   }

   public void setBounds(Rect value)
   {
      bounds = value;
   }

   public void setStatus(int value)
   {
      status = value;
   }

   public void setEpoch(long value)
   {
      epoch = value;
   }

   public void setSize(long value)
   {
      size = value;
   }

   public long getSeed()
   {
      return seed;
   }

   public void setPayload(byte[] value)
   {
      payload = value;
   }

   public void setRevision(short value)
   {
      revision = value;
   }

   public void setSequence(long value)
   {
      sequence = value;
   }

   public int getFlags()
   {
      return flags;
   }

   public int getStatus()
   {
      return status;
   }

   public long getSize()
   {
      return size;
   }

   public void setFlags(int value)
   {
      flags = value;
   }

   public ChunkState[] getStreams()
   {
      return streams;
   }

   public int getTrackCount()
   {
      return trackCount;
   }

   public long getBaseTime()
   {
      return baseTime;
   }

   public long getSequence()
   {
      return sequence;
   }

   public long getChecksum()
   {
      return checksum;
   }

   public long getCreatedAt()
   {
      return createdAt;
   }

   public Rect getBounds()
   {
      return bounds;
   }

   public void setCreatedAt(long value)
   {
      createdAt = value;
   }

   public void setExtraBytes(byte[] value)
   {
      extraBytes = value;
   }

   public void setEndTime(long value)
   {
      endTime = value;
   }

   public void setStartTime(long value)
   {
      startTime = value;
   }

   public void setSeed(long value)
   {
      seed = value;
   }

   public void setStreams(ChunkState[] value)
   {
      streams = value;
   }

   public void setChecksum(long value)
   {
      checksum = value;
   }

   public long getStartTime()
   {
      return startTime;
   }

   public long getEndTime()
   {
      return endTime;
   }

   public byte[] getPayload()
   {
      return payload;
   }

   public void setBaseTime(long value)
   {
      baseTime = value;
   }

   public void setTrackCount(int value)
   {
      trackCount = value;
   }

   /*
    * The tile grid, as transformBounds reads it: size and startTime are the grid origin,
    * endTime and baseTime the tile width and height, status and flags the tile counts across and
    * down, and streams the tiles.
    */

   public long getTileOriginX()
   {
      return size;
   }

   public long getTileOriginY()
   {
      return startTime;
   }

   public long getTileWidth()
   {
      return endTime;
   }

   public long getTileHeight()
   {
      return baseTime;
   }

   public int getTilesX()
   {
      return status;
   }

   public int getTilesY()
   {
      return flags;
   }

   public ChunkState[] getTiles()
   {
      return streams;
   }

   /**
    * The marker segments of the main header, from SOC on, as the tile coder hands them on.
    */
   private byte[] mainHeader;
   /**
    * Where the code stream starts in the file.
    */
   private long offset;

   public byte[] getMainHeader()
   {
      return mainHeader;
   }

   public void setMainHeader(byte[] value)
   {
      mainHeader = value;
   }

   public void setOffset(long value)
   {
      offset = value;
   }
}
