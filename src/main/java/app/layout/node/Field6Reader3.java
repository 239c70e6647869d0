package app.layout.node;

import app.dex.util.access.TypeUtil;

public class Field6Reader3 extends BaseRecord
{
   public Field6Reader3(RecordBase i) {
      super(i);
   }
   
   public final byte getField6() {
      // Each call passes createAttributeOverridden() and 6 to TypeUtil.extractBits; no result is
      // kept.
      return TypeUtil.extractBits(createAttributeOverridden(), 6);
   }
}
