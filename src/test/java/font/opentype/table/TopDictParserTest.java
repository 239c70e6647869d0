package font.opentype.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class TopDictParserTest {

    /** A Private entry (size, then offset) is read as such and recorded with both operands. */
    @Test
    public void readsAndRecordsPrivateSizeThenOffset() {
        byte[] dict = {29, 0, 0, 0, 40, 29, 0, 0, 3, (byte) 232, 18};
        CommandApplier program = new CommandApplier();
        FontState state = new FontState();
        TopDictParser topDict = new TopDictParser(program, state, true);
        program.setLoader(topDict);
        program.run(new ByteReaderStack(dict, 0, dict.length));
        assertEquals(40L, state.privateSize);
        assertEquals(1000L, state.privateOffset);
        byte[] out = topDict.getBuffer().toArray();
        assertArrayEquals(dict, Arrays.copyOfRange(out, out.length - dict.length, out.length));
    }
}
