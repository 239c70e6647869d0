package app.imaging.core.lib.internal.impl.records;

import app.imaging.core.lib.internal.impl.emf.EmfRecord;
import lookup.exception.ChainedException;

import java.io.IOException;

/**
 * Keeps a record's payload bytes exactly as read. data stays null until readData runs, so writeTo
 * and getLength need readData first.
 */
public class RawDataBlock
  extends EmfRecord
{
  private int blockId;
  private byte[] data;
  
  public RawDataBlock(int blockID)
  {
    blockId = blockID;
    data = null;
  }
  
  @Override
  public int writeTo(byte[] toBytes, int offset)
  {
    for (int i = 0; i < data.length; i++) {
      toBytes[(offset + i)] = data[i];
    }
    // Returns the next free offset: offset 10 with 6 bytes gives 16.
    return offset + data.length;
  }
  
  @Override
  public void readData(byte[] fromBytes, int offset, int recordSize)
    throws ChainedException, IOException
  {
    data = new byte[recordSize];
    for (int i = 0; i < recordSize; i++) {
      data[i] = fromBytes[(offset + i)];
    }
  }
  
  @Override
  public int getLength()
  {
    return data.length;
  }
  
  @Override
  public int getBlockId()
  {
    return blockId;
  }
}
