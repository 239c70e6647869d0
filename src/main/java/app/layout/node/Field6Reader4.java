package app.layout.node;

import app.dex.util.access.TypeUtil;

public class Field6Reader4 extends BaseRecord
{
   public Field6Reader4(RecordBase i) {
      super(i);
   }
   
   public final byte getField6() {
      // The value is extracted anew from createAttributeOverridden() on every call, using
      // TypeUtil.extractBits with 6.
      return TypeUtil.extractBits(createAttributeOverridden(), 6);
   }
}
