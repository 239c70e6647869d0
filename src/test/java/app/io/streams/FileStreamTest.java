package app.io.streams;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FileStreamTest {

    /** The overload with an int share opens with the given mode and access: mode 2 creates the file for writing. */
    @Test
    public void intShareOverloadCreatesAndWritesTheFile() throws Exception {
        File file = File.createTempFile("filestream", ".tmp");
        file.delete();
        try {
            FileStream stream = new FileStream(file.getPath(), 2, 3, 3);
            stream.write(new byte[] {1, 2, 3}, 0, 3);
            stream.close();
            assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));
        } finally {
            file.delete();
        }
    }
}
