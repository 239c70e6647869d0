/*
 * Converts a CSS angle string to degrees, writing the number into the first slot of a
 * caller-supplied array and returning whether a known unit suffix was found. Suffixes are tried in
 * the order deg, grad, rad, turn. The number is taken by deleting the unit text and any "~",
 * trimming, and parsing with the shared culture.
 */
package app.css.style;

import app.arrays.dynamic.Converter;
import app.arrays.dynamic.SystemStrings;
import app.core.base.lib.system.runtime.globalization.CultureInfo;

public final class AngleParser {
   /**
    * One fixed culture for every parse, so the number format does not depend on the machine's
    * settings.
    */
   private static CultureInfo locale = new CultureInfo("en-US");

   // Parses a CSS angle value and converts it to degrees.
   public static boolean parseAngle(String value, float[] result) {
      value = SystemStrings.trim(value);
      if (SystemStrings.endsWithCulture(value, "deg")) {
         value = SystemStrings.trim(SystemStrings.replaceValue(SystemStrings.replaceValue(value, "deg", SystemStrings.EMPTY), "~", SystemStrings.EMPTY));
         result[0] = Converter.toSingleFromString(value, locale);
         return true;
      } else if (SystemStrings.endsWithCulture(value, "grad")) {
         value = SystemStrings.trim(SystemStrings.replaceValue(SystemStrings.replaceValue(value, "grad", SystemStrings.EMPTY), "~", SystemStrings.EMPTY));
         // One grad is 0.9 degrees, so "100grad" becomes 90.
         result[0] = Converter.toSingleFromString(value, locale) * 0.9F;
         return true;
      } else if (SystemStrings.endsWithCulture(value, "rad")) {
         value = SystemStrings.trim(SystemStrings.replaceValue(SystemStrings.replaceValue(value, "rad", SystemStrings.EMPTY), "~", SystemStrings.EMPTY));
         // For example, "3.14159rad" gives about 180.
         result[0] = (float)((double)Converter.toSingleFromString(value, locale) * (180.0 / Math.PI));
         return true;
      } else if (SystemStrings.endsWithCulture(value, "turn")) {
         value = SystemStrings.trim(SystemStrings.replaceValue(SystemStrings.replaceValue(value, "turn", SystemStrings.EMPTY), "~", SystemStrings.EMPTY));
         // For example, "0.25turn" gives 90.
         result[0] = Converter.toSingleFromString(value, locale) * 360.0F;
         return true;
      } else {
         // A bare number such as "90", with no unit, also lands here: the result is 0 and the call
         // returns false.
         result[0] = 0.0F;
         return false;
      }
   }
}
