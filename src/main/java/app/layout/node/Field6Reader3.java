package app.layout.node;

import app.dex.util.access.TypeUtil;

public class Field6Reader3 extends BaseRecord
{
   public Field6Reader3(RecordBase i) {
      super(i);
   }
   
   public final byte getField6() {
      // The low byte of the options, read anew on every call.
      return TypeUtil.toByte(getOptionsByte(), 6);
   }
}
