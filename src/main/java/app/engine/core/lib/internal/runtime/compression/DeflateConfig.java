/*
 * Holds deflate tuning rows indexed by compression level 0 to 9. Each row gives a good length, a
 * maximum lazy match, a nice length, a maximum chain length and a function selector, and level 0
 * is all zeros.
 */
package app.engine.core.lib.internal.runtime.compression;

public class DeflateConfig
{
    public static final DeflateConfig[] CONFIGS = new DeflateConfig[]{
            new DeflateConfig(0, 0, 0, 0, 0),
            new DeflateConfig(4,  4,   8,    4, 1),
            new DeflateConfig(4,  5,  16,    8, 1),
            new DeflateConfig(4,  6,  32,   32, 1),
            new DeflateConfig(4,  4,  16,   16, 2),
            new DeflateConfig(8, 16,  32,   32, 2),
            new DeflateConfig(8, 16, 128,  128, 2),
            new DeflateConfig(8, 32, 128,  256, 2),
            new DeflateConfig(32, 128, 258, 1024, 2),
            new DeflateConfig(32, 258, 258, 4096, 2),

    };

    public int goodLength;
    public int maxLazy;
    public int niceLength;
    public int maxChain;
    /**
     * Levels 1 to 3 use selector 1, and levels 4 to 9 use selector 2.
     */
    public int function;

    private DeflateConfig(int good_length, int max_lazy, int nice_length, int max_chain, int func)
    {
        this.goodLength = good_length;
        this.maxLazy = max_lazy;
        this.niceLength = nice_length;
        this.maxChain = max_chain;
        function = func;
    }

    public static DeflateConfig getConfig(int level)
    {
        // Indexes the table directly, so a level outside 0 to 9 throws
        // ArrayIndexOutOfBoundsException. The shared row itself is returned, with its public
        // fields.
        return CONFIGS[level];
    }

}
