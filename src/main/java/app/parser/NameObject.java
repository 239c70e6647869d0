/*
 * Wraps the string of a name token that PathSelector stores as a dictionary value.
 */
package app.parser;

public class NameObject {
   private String value;
   public NameObject(String value) {
      this.value = value;
   }
}
