/*
 * Represents the PDF null keyword, whose value is always Java null. Reading goes two ways: accepts
 * reads four bytes from the lexer and lets consume compare them with the ASCII text "null", while
 * the nested NullHandler's printAll reads the same text and throws SerializationException on a
 * mismatch. Writing goes through NullHandler too: startObject records the channel position before
 * writing "null", and endObject writes it without recording. getDocumentContext hands out a fresh
 * NullHandler each time.
 */
package app.number.value;

import app.array.SystemType;

public final class NullObject extends PdfObject2 implements PdfReferenceObject, app.host.tags.Node2 {
    /**
     * Looked up once per class from NullHandler and returned by getHandlerType.
     */
    private static SystemType handlerType = app.collect.ObjectUtil.typeOf(NullHandler.class);

    @Override
    public final int getKind() {
        return 1;
    }

    @Override
    public final app.host.tags.Printer getDocumentContext() {
        return new NullHandler();
    }

    @Override
    public final boolean accepts(app.pdf.parse.PdfLexer lexer) {
        // Exactly four bytes are read because "null" is four ASCII characters.
        byte[] buffer = lexer.readBytesExact(4);
        return consume(buffer);
    }

    @Override
    public final Object getValue() {
        return null;
    }

    public final int getLength() {
        return 1;
    }

    @Override
    public final SystemType getHandlerType() {
        return handlerType;
    }

    @Override
    protected final PdfObject createNull() {
        return app.factory.PdfFactory.createEmptyValueObject();
    }

    /**
     * Ignores its argument, so getValue stays null.
     */
    @Override
    public final void setValue(Object value) {
    }

    @Override
    public final boolean consume(byte[] arrayOfByte) {
        return (app.bitstream.AsciiUtil.matchesAscii(arrayOfByte, "null"));
    }

    static class NullHandler implements app.host.tags.Printer {
        private NullHandler() {
        }

        private static void writeNull(app.pdf.parse.ByteChannel outputChannel, boolean recordPosition, long[] outputPositions) {

            if (recordPosition) {
                // Recorded before writing, so the slot holds the offset where the literal starts.
                outputPositions[0] = outputChannel.getPosition();
            }

            outputChannel.writeString("null");
        }

        @Override
        public void startObject(app.pdf.parse.ByteChannel outputChannel, PdfObject pdfObject, long[] outputPositions) {
            // outputPositions needs at least one element; the zero is then overwritten by
            // writeNull.
            outputPositions[0] = 0L;
            writeNull(outputChannel, true, outputPositions);
        }

        @Override
        public void endObject(app.pdf.parse.ByteChannel outputChannel, PdfObject pdfObject) {
            // writeNull needs an array even when it records nothing, so a throwaway one is passed.
            long[] arrayOfLong = new long[1];
            arrayOfLong[0] = 0L;
            writeNull(outputChannel, false, arrayOfLong);
        }

        @Override
        public void printAll(app.pdf.parse.PdfLexer lexer, PdfObject[] pdfObject) {
            String str = lexer.readString(4);
            if (!"null".equals(str)) {
                throw new app.host.tags.SerializationException();
            }
            // Runs only after the four characters matched "null".
            lexer.readIntoChars(new char[4], 0, 4);
        }
    }
}
