package lib.common.net.cookie;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import app.runtime.core.compat.lib.system.Host;

import org.junit.Test;

public class ServicePointManagerTest {

    /** A new origin gets its own service point; later requests to the same origin share it. */
    @Test
    public void oneServicePointPerOrigin() {
        SessionConnection first = ServicePointManager.findServicePoint(new Host("http://service-point.test/a?x=1"), null);
        assertSame(first, ServicePointManager.findServicePoint(new Host("http://service-point.test/b"), null));
        assertNotSame(first, ServicePointManager.findServicePoint(new Host("https://service-point.test/a"), null));
    }
}
