package app.http.auth;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CookieListTest {

    /** A cookie whose name only begins with another's is a cookie of its own. */
    @Test
    public void keepsACookieWhoseNameExtendsAnother() {
        CookieList cookies = new CookieList();
        cookies.addCookie(new FrameHeader("id", "1"));
        cookies.addCookie(new FrameHeader("id2", "2"));
        assertEquals(2, cookies.size());
    }
}
