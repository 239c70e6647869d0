package app.layout.node;

import app.dex.util.access.TypeUtil;

public class Field6Reader2 extends BaseRecord
{
   public Field6Reader2(RecordBase i) {
      super(i);
   }
   
   public final byte getField6() {
      // Recomputed each call from createAttributeOverridden() through TypeUtil.extractBits with 6.
      return TypeUtil.extractBits(createAttributeOverridden(), 6);
   }
}
