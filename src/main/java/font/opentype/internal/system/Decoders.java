package font.opentype.internal.system;

/**
 * Entries found while scanning font folders.
 */
public final class Decoders
{
    private Decoders()
    {
    }

    /**
     * One font file of a scanned folder: the folder prefix, the path relative to it, and the full
     * file name the data is read from.
     */
    public static final class BoolDecoder
    {
        private final String prefix;
        private final String path;
        private final String file;

        public BoolDecoder(String prefix, String path, String file)
        {
            this.prefix = prefix;
            this.path = path;
            this.file = file;
        }

        public String getPrefix()
        {
            return this.prefix;
        }

        public String getPath()
        {
            return this.path;
        }

        public String getFile()
        {
            return this.file;
        }
    }
}
