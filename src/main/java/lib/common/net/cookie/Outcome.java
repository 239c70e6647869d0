package lib.common.net.cookie;

import app.array.CookieValue;

/**
 * A cookie policy: which cookies are accepted and how an accepted one is stored.
 */
public interface Outcome {
   CookieFactory getFactory();

   boolean accepts(CookieValue cookie);

   CookieValue normalize(CookieValue cookie);
}
