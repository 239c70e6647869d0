package app.cache.session;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FrameFlagsTest {

    /** A handshake fragment is read message by message until its end, as RecordLayer does. */
    @Test
    public void readsAFragmentUpToItsEnd() {
        FrameFlags messages = new FrameFlags(new byte[] { 14, 0, 0, 0 });
        int read = 0;
        while (!messages.isAtEnd()) {
            messages.readByte();
            read++;
        }
        assertEquals(4, read);
    }
}
