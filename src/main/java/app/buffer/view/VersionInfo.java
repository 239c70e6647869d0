/*
 * Builds a dotted three-part version string once, when the class loads.
 */
package app.buffer.view;

public final class VersionInfo {
   public static final String VERSION;

   static {
      VERSION = String.format("%d.%d.%d", 19, 11, 0);
   }
}
