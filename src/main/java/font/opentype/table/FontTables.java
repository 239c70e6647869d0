package font.opentype.table;

/**
 * Every member is created in the constructor and never reassigned. The getters therefore never
 * return null and always return the same instance.
 */
final class FontTables
{
    private Size size;
    private EncryptedBlock encrypted;
    private HuffmanTable first;
    private HuffmanTable second;
    private HuffmanTable third;
    private HuffmanTable fourth;
    private HuffmanTable fifth;
    private HuffmanTable sixth;
    private IntPair pair;
    private LookupTables lookupTables;

    public FontTables()
    {
        this.size = new Size();
        this.encrypted = new EncryptedBlock();
        this.first = new HuffmanTable();
        this.second = new HuffmanTable();
        this.third = new HuffmanTable();
        this.fourth = new HuffmanTable();
        this.fifth = new HuffmanTable();
        this.sixth = new HuffmanTable();
        this.pair = new IntPair();
        this.lookupTables = new LookupTables();
    }

    /**
     * Getters return the shared instances, so changes made through them persist in this object.
     */
    public final HuffmanTable getFirst()
    {
        return this.first;
    }

    public final Size getSize()
    {
        return this.size;
    }

    public final EncryptedBlock getEncrypted()
    {
        return this.encrypted;
    }

    public final HuffmanTable getThird()
    {
        return this.third;
    }

    public final HuffmanTable getSecond()
    {
        return this.second;
    }

    public final HuffmanTable getSixth()
    {
        return this.sixth;
    }

    public final IntPair getPair()
    {
        return this.pair;
    }

    public final HuffmanTable getFifth()
    {
        return this.fifth;
    }

    public final HuffmanTable getFourth()
    {
        return this.fourth;
    }

    public final LookupTables getLookupTables()
    {
        return this.lookupTables;
    }
}
