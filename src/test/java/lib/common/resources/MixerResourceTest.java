package lib.common.resources;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class MixerResourceTest {

    /** A new mixer resource starts with four zeroed channels of ten bytes. */
    @Test
    public void createsEmptyChannels() {
        assertArrayEquals(new byte[10], new MixerResource().getChannel(3));
    }
}
