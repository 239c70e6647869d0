package app.layout.node;

import app.dex.util.access.TypeUtil;

public class Field6Reader extends BaseRecord
{
   public Field6Reader(RecordBase i) {
      super(i);
   }
   
   public final byte getField6() {
      // The low byte of the options, read anew on every call.
      return TypeUtil.toByte(getOptionsByte(), 6);
   }
}
