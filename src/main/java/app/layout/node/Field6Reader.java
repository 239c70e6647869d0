package app.layout.node;

import app.dex.util.access.TypeUtil;

public class Field6Reader extends BaseRecord
{
   public Field6Reader(RecordBase i) {
      super(i);
   }
   
   public final byte getField6() {
      // Passes createAttributeOverridden() and 6 to TypeUtil.extractBits on every call; nothing is
      // cached.
      return TypeUtil.extractBits(createAttributeOverridden(), 6);
   }
}
