package engine.internal.core.document.model.graphics.nodes.attributes;

import static org.junit.Assert.assertEquals;

import app.files.stream.ByteArrayStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class CommandStreamReaderTest {

    /** A batch that passes 10000 commands through a split word still hands out its last command. */
    @Test
    public void returnsCommandsPastTenThousandInOneBatch() {
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < 9999; i++) {
            content.append("q\n");
        }
        content.append("Qq\nQ");
        byte[] data = content.toString().getBytes(StandardCharsets.US_ASCII);
        CommandStreamReader reader = new CommandStreamReader(new ByteArrayStream(data));
        assertEquals(10002, reader.size());
    }
}
