package cache.buffer.swap;

import app.arrays.dynamic.SystemStrings;
import app.cache.policy.CacheSettings;
import app.cache.policy.FifoPolicyRegistrar;
import app.exceptions.NotSupportedException;
import app.reflect.resolve.ClassResolver;
import flags.FlagSet;
import io.buffer.chunked.Chunk;

/**
 * The Class SwapBufferFactory.
 */
public final class SwapBufferFactory {

    /**
     * Creates the swap buffer.
     *
     * @param elementClass the element class
     * @param strategy the strategy
     * @param buffers the buffers
     * @param bufferSize the buffer size
     * @return the abstract swap buffer
     */
    public static AbstractSwapBuffer createSwapBuffer(Class<?> elementClass, CacheSettings strategy,
            Chunk[] buffers, int bufferSize) {
        // The element class goes through ClassResolver first, and the buffer is built with the
        // resolved class rather than the one passed in.
        Class<?> elemClass = new ClassResolver().resolve(elementClass);
        // Only mode 0 is supported and gives a QueueSwapBuffer. Any other mode throws
        // NotSupportedException, with the mode shown as a FifoPolicyRegistrar flag string.
        switch (strategy.getMode()) {
            case 0:
                return new QueueSwapBuffer(elemClass, strategy, buffers, bufferSize);
            default:
                throw new NotSupportedException(
                        SystemStrings
                                .formatString(
                                        "Specified swapping strategy type is not supported: {0}",
                                        FlagSet.toFlagString(FifoPolicyRegistrar.class,
                                                strategy.getMode())));
        }
    }
}
