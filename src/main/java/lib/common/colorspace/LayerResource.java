/*
 * Holds a byte array read as 16-bit slots through ByteCodec, with slot 4 as the constant, and owns
 * a change event hub built around itself.
 */
package lib.common.colorspace;

import app.errors.StateError;
import flags.ItemList;
import app.buffer.view.ByteCodec;
import tiles.TileCanvas;
import app.arrays.dynamic.AbstractVisitor;

public abstract class LayerResource
{  
  public final ItemList<AbstractVisitor<TileCanvas>> changeEvent;
                               
  private byte[] data;

  protected LayerResource(final byte[] data)
  {
    this.changeEvent = new CurveListenerHub(this);
    this.data = data;
  }

  public final short readConstant()
  {
    return this.readShortAt(4);
  }

  public final void setData(final byte[] value)
  {
    this.data = value;
  }
  
  public final byte[] getData()
  {
    return this.data;
  }
  
  /**
   * The slot index is doubled into a byte offset, so slot 4 starts at byte 8; indexes above 4
   * throw.
   */
  protected final short readShortAt(final int index)
  {
    if (index > 4)
    {
      throw new StateError("Channel contains not more than 4 colors in each channel and 2 bytes of constant");
    }

    return ByteCodec.readShort(this.data, index << 1);
  }
}
