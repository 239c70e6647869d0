package app.forms.widget.imaging.icc;

import static org.junit.Assert.assertEquals;

import app.files.stream.ByteArrayStream;

import java.nio.ByteBuffer;

import org.junit.Test;

public class IccProfile2Test {

    /** The 8-byte attributes field is read whole, so the intent and illuminant after it are in place. */
    @Test
    public void readsTheFieldsAfterTheAttributes() {
        ByteBuffer b = ByteBuffer.allocate(132);
        b.putInt(0, 132).putInt(36, 0x61637370).putLong(56, 1L).putInt(64, 1).putInt(72, 0x10000);
        IccProfile2 profile = new IccProfile2();
        profile.read(new ByteArrayStream(b.array()));
        assertEquals(1L, profile.getHeader().attributes);
        assertEquals(1, profile.getHeader().renderingIntent);
        assertEquals(1f, profile.getHeader().illuminant.y, 0f);
    }
}
