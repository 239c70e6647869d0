package lib.common.resources;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GradientDescriptorTest {

    /** Setting reverse after the length was read still counts the reverse item in the length. */
    @Test
    public void lengthFollowsAReverseSetAfterItWasRead() {
        GradientDescriptor fresh = new GradientDescriptor();
        fresh.setReverse(true);
        GradientDescriptor read = new GradientDescriptor();
        read.getLength();
        read.setReverse(true);
        assertEquals(fresh.getLength(), read.getLength());
    }
}
