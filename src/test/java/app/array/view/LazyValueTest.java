package app.array.view;

import static org.junit.Assert.assertArrayEquals;

import app.cache.policy.CacheSettings;
import app.runtime.core.collections.arrays.impl.buffer.ByteChunkedBuffer;

import org.junit.Test;

public class LazyValueTest {

    /** A second read leaves the default elements of the array the first read returned. */
    @Test
    public void secondReadKeepsTheDefaultElements() {
        CacheSettings settings = CacheSettings.createDefault();
        settings.setOptions(4);
        LazyValue value = new LazyValue(new ByteChunkedBuffer(8, settings, (byte) 7));
        byte[] first = (byte[]) value.getValue();
        value.getValue();
        assertArrayEquals(new byte[] {7, 7, 7, 7}, first);
    }
}
