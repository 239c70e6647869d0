package lib.common.net.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.Test;

public class CookieParserTest {

    /** Max-Age sets the expiry that many seconds after the cookie's time stamp. */
    @Test
    public void maxAgeExpiresSecondsAfterTheTimeStamp() {
        Iterator<Cookie> cookies = new CookieParser("id=42; Max-Age=90").parseCookies().iterator();
        assertTrue(cookies.hasNext());
        Cookie cookie = cookies.next();
        assertEquals("42", cookie.getValue());
        assertEquals(90L * 10000000L, cookie.getAttributes().getTicks() - cookie.getOtherAttributes().getTicks());
    }
}
