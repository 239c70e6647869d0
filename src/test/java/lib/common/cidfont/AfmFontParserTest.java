package lib.common.cidfont;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class AfmFontParserTest {

    private static AfmFontParser parse(String afm) {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(new ClassLoader(previous) {
            @Override
            public InputStream getResourceAsStream(String name) {
                return new ByteArrayInputStream(afm.getBytes(StandardCharsets.US_ASCII));
            }
        });
        try {
            return new AfmFontParser(0);
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    @Test
    public void xHeightComesFromXHeightNotStdVW() {
        AfmFontParser parser = parse("XHeight 450\nStdVW 85\nEndFontMetrics\n");

        assertEquals(450, parser.getXHeight());
    }
}
