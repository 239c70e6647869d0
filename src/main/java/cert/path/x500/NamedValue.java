/*
 * Pairs a name with a DER value; both are set once by the constructor and only read afterwards.
 */
package cert.path.x500;

import crypto.digest.asn1.DerValue;

public class NamedValue
{
   // ** fields
   private String name;

   private DerValue value;

   // ** properties

   public String getName()
   {
      return this.name;
   }

   public DerValue getValue()
   {
      return this.value;
   }

   // ** public methods

   public NamedValue(String name, DerValue value)
   {
      this.name = name;
      this.value = value;
   }
}
