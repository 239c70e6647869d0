/*
 * Collects the results of two child parsers that share one ParseState: a Type1Parser, whose hint
 * stack is appended to a list on each accept, and a Type1EexecDecoder, whose decoded bytes are
 * kept for getData. The start and end pattern tables are empty, so the overrides alone decide
 * matching. Every child matches at once with an empty pattern, and only the last child ends the
 * block.
 */
package font.opentype.table;

final class CharStringsReader extends AbstractParser
{
    private ValueList elementsById;
    private byte[] elementRegistry;

    public CharStringsReader(ParseState state)
    {
        super(state, (AbstractParser)null);
        this.setChildren(new AbstractParser[] {new Type1Parser(state, this, true, true), new Type1EexecDecoder(state, this)});
        this.startPatterns = new byte[0][];
        this.endPatterns = new byte[0][];
    }

    public final ValueList getValues()
    {
        return this.elementsById;
    }

    @Override
    public final void accept(Object value)
    {
        Type1Parser tp = app.collect.Operators.cast(value, Type1Parser.class);
        if (tp != null)
        {
            // elementsById is assigned only in reset, so reset must have run before a Type1Parser
            // value arrives here.
            this.elementsById.add(tp.getHintStack());
        }

        Type1EexecDecoder type1Eexec = app.collect.Operators.cast(value, Type1EexecDecoder.class);
        if (type1Eexec != null)
        {
            this.elementRegistry = type1Eexec.getDecoded();
        }

        super.accept(value);
    }

    @Override
    protected final void onAdvance(int finalCalls)
    {
    	super.onAdvance(finalCalls);
    }

    @Override
    public final void reset()
    {
        this.elementsById = new ValueList();
        // Cleared so getData returns null until a decoder delivers new bytes.
        this.elementRegistry = null;
        super.reset();
    }

    @Override
    protected final boolean matchStartPattern(int childIndex, byte[][] pattern, int[] matchedChildIndex)
    {
        // Matches unconditionally, reporting the requested child itself as the matched one.
        matchedChildIndex[0] = childIndex;
        pattern[0] = new byte[0];
        return true;
    }

    @Override
    protected final byte[] findEndPattern(int childIndex, int[] consumed)
    {
        // -1 means no end for any child but the last; the last child gets an empty end pattern and
        // reports its own index.
        consumed[0] = -1;
        if(childIndex == this.getChildren().length - 1)
        {
            consumed[0] = childIndex;
            return new byte[0];
        }
        return null;
    }

    public final byte[] getData()
    {
        return this.elementRegistry;
    }

    public final void parseBlock()
    {
        byte[][] data = new byte[1][];

        int[] consumed = {0};
        // matchStartPattern always succeeds, so super.match always runs from child 0.
        boolean matched = this.matchStartPattern(0, data, consumed);
        int index = consumed[0];

        if(matched)
        {
            int[] childrenConsumed = {0};
            super.match(index, childrenConsumed);
        }
    }
}
