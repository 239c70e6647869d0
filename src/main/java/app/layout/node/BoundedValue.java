package app.layout.node;

import app.exceptions.ArgumentOutOfRangeException;

public class BoundedValue extends NodeBase
{
   private int value;
   
   public BoundedValue(RecordBase i) {
      super(i);
   }
   
   public final void setValue(int v)
   {
      // Upper bound 0x3F (63) is inclusive. There is no lower bound, so negative values are
      // accepted.
      if(v > 0x3F) {
         throw new ArgumentOutOfRangeException("value");
      }
      
      this.value = v;
   }
   
   public final int getValue() {
      return value;
   }
}
