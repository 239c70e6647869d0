package lib.common.net.cookie;

/**
 * Base of the web requests. It keeps the cookie policy that requests start with.
 */
public abstract class NumberFormatter {
   private static final Outcome defaultPolicy = LegacyFactory.createDefault();

   protected NumberFormatter() {
   }

   /**
    * The shared policy that new requests start with: it accepts every cookie unchanged.
    */
   public static Outcome createAttributeOverridden() {
      return defaultPolicy;
   }
}
