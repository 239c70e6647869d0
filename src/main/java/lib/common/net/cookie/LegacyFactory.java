/*
 * Builds cookie policies: createDefault gives one that accepts every cookie and returns it
 * unchanged, while createLenient defers to NumberFormatter.
 */
package lib.common.net.cookie;

import app.array.CookieValue;

@Deprecated
public class LegacyFactory {
   public static Outcome createDefault() {
      return new DefaultPolicy();
   }

   public static Outcome createLenient() {
      return NumberFormatter.createAttributeOverridden();
   }

   static final class DefaultPolicy implements Outcome {
      /**
       * Never assigned after initialisation, so getFactory always returns null.
       */
      private CookieFactory lastResult = null;

      @Override
      public final CookieFactory getFactory() {
         return this.lastResult;
      }

      @Override
      public final boolean accepts(CookieValue cookie) {
         return true;
      }

      @Override
      public final CookieValue normalize(CookieValue cookie) {
         return cookie;
      }
   }
}
