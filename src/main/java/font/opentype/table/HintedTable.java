/*
 * Table segment that holds a raw byte program. loadFromStream reads getLength bytes at the table
 * offset into programBytes. getProgram runs a ScriptInterpreter over those bytes once, guarded by
 * lock4 and decoded, and caches the resulting variables. writeTo writes the held bytes when the
 * table is in memory, and otherwise defers to the superclass.
 */
package font.opentype.table;

import app.files.stream.ByteArrayStream;

public class HintedTable extends FontTableSegment {
    byte[] programBytes;

    private Object lock4 = new Object();

    /**
     * Volatile so the unlocked check in getProgram sees a program that was fully assigned before
     * the flag was set.
     */
    private volatile boolean decoded = false;

    private IntKeyCache program = new IntKeyCache();

    HintedTable(ParseNode owner, long offset, long size, long checksum) {
        super(owner, offset, size, checksum);
    }

    HintedTable(TrueTypeFont4 owner, TrueTypeFont3 tableTag) {
        super(owner, tableTag);
    }

    @Override
    final void beforeLoad(FontDataReader listener) {
        super.beforeLoad(listener);
    }

    final IntKeyCache getProgram() {
        if (!decoded) {
            synchronized (lock4) {
                if (!decoded) {
                    // ensureLoaded runs before programBytes is handed to the interpreter.
                    ensureLoaded();
                    ScriptInterpreter hinter = new ScriptInterpreter(programBytes, this.getSource());
                    hinter.run();
                    program = hinter.getVariables();
                    // The flag is set only after program is replaced, so other threads never see
                    // the initial empty cache as the result.
                    decoded = true;
                }
            }
        }

        return program;
    }

    @Override
    final void loadFromStream(FontDataReader listener) {
        super.loadFromStream(listener);
        // Masks the offset to an unsigned 32-bit value before seeking.
        listener.seek(this.getOffset() & 4294967295L);
        programBytes = listener.readBytes((int) this.getLength());
    }

    @Override
    final void writeTo(byte[][] input, long[] temp, long[] report) {
        if (this.isInMemory()) {
            ByteArrayStream mem = new ByteArrayStream();
            try {
                BinaryWriter writer = new BinaryWriter(mem, true);
                try {
                    byte[] bytes = programBytes;
                    // A null program writes no bytes before the stream is passed to lock.
                    if (bytes != null) {
                        writer.writeBytes(bytes);
                    }

                    FontTableSegment.lock(writer, mem, input, temp, report);
                } finally {
                    // The writer is disposed before the stream, and each dispose runs even if an
                    // earlier step throws.
                    writer.dispose();
                }
            } finally {
                mem.dispose();
            }
        } else {
            super.writeTo(input, temp, report);
        }

    }
}
