/*
 * Plain holder of a key name, a string value and a numeric value. The three fields are
 * independent, and each setter only stores its argument.
 */
package font.opentype.table;

final class NameRecord {
   private double numberValue;
   private String keyName;
   private String stringValue;

   public final String getStringValue() {
      return this.stringValue;
   }

   public final String getKeyName() {
      return this.keyName;
   }

   public final double getNumberValue() {
      return this.numberValue;
   }

   public final void setNumberValue(double numberValue) {
      this.numberValue = numberValue;
   }

   public final void setKeyName(String keyName) {
      this.keyName = keyName;
   }

   public final void setStringValue(String stringValue) {
      this.stringValue = stringValue;
   }
}
