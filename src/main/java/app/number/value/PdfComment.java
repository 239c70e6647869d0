/*
 * Models a PDF comment line: the object holds the comment text, writes it as '%' plus the text
 * plus a line feed, and recognises it on input by a leading '%' byte. The object validates and
 * stores the text and answers kind and type queries. The nested CommentHandler, returned by
 * getDocumentContext, does the writing through startObject and endObject. It does the reading
 * through printAll, which fills the text of an existing PdfComment passed in a one-element array.
 */
package app.number.value;

import app.array.ArgumentOutOfRangeException;
import app.array.SystemType;
import app.bitstream.AsciiUtil;
import app.chart.items.PdfUtil;
import app.collect.ObjectUtil;
import app.host.tags.Node2;
import app.host.tags.Printer;
import app.host.tags.SerializationException;
import app.factory.PdfFactory;
import app.pdf.parse.ByteChannel;
import app.pdf.parse.PdfLexer;

public final class PdfComment extends PdfObject2 implements PdfCommentable, Node2 {

    /**
     * Cached type of the nested handler, shared by every instance and returned by getHandlerType.
     */
    private static SystemType handlerType = ObjectUtil.typeOf(CommentHandler.class);
    
    private String comment;

    public PdfComment() {
        this("nocomment");
    }

    public PdfComment(String comment){
        // A line feed is rejected because the writer ends the comment with one, and in PDF syntax
        // a comment runs only to the end of its line. An embedded line feed would end the comment
        // early and leave the rest of the text outside it.
        if (AsciiUtil.contains(comment, PdfUtil.repeatChar('\n', 1))) {
            throw new ArgumentOutOfRangeException("comment shouldn't containes LINE FEED(\\n) character.");
        }
        this.comment = comment;
    }
    
    public static String getComment(PdfComment self) {
        return self.comment;
    }
    

    @Override
    public final int getKind() { return 4; }
    @Override
    public final Printer getDocumentContext() { return new CommentHandler(); }
    @Override
    public final boolean accepts(PdfLexer lexer) { return consume(new byte[]{lexer.peekByte()}); }
    @Override
    public final Object getValue() { return comment; }
    @Override
    public final SystemType getHandlerType() { return handlerType; }
    @Override
    protected final PdfObject createNull() { return PdfFactory.createLiteralStringObject(this.comment); }
    @Override
    public final void setValue(Object value) {
        this.comment = (String)value;
        markDirty(true);
        markDirty(true);
    }
    @Override
    public final boolean consume(byte[] aheadBuf) { return (((char)(aheadBuf[0] & 0xFF)) == '%'); }

    static class CommentHandler implements Printer {
        /**
         * Shared by startObject and endObject. When registerPosition is set, the writer's position
         * is stored in offset[0] before anything is written, so the caller learns where the
         * comment starts. The text "note" is written as "%note\n". A cosBase that is not a
         * PdfComment surfaces as SerializationException instead of ClassCastException.
         */
        private static void writeValue(ByteChannel writer, PdfObject cosBase, boolean registerPosition, long[] offset)
        {
            try {
                PdfComment comment = (PdfComment)cosBase;
                if (registerPosition) {
                    offset[0] = writer.getPosition();
                }
                writer.writeString(PdfUtil.concatObjects(PdfUtil.repeatChar('%', 1), PdfComment.getComment(comment), '\n'));
            } catch (ClassCastException e) {
                throw new SerializationException(e.getMessage());
            }
        }
        @Override
        public void startObject(ByteChannel writer, PdfObject cosBase, long[] offset)
        {
            // Reset first so offset[0] still holds 0 if the cast in writeValue fails before the
            // position is recorded.
            offset[0] = 0;
            writeValue(writer, cosBase, true, offset);
        }
        @Override
        public void endObject(ByteChannel writer, PdfObject cosBase)
        {
            // Writes the line without recording a position; the throwaway array only satisfies
            // writeValue's signature.
            writeValue(writer, cosBase, false, new long[]{0});
        }
        @Override
        public void printAll(PdfLexer lexer, PdfObject[] ref_object)
        {
            try {
                PdfComment comment = (PdfComment)ref_object[0];
                // Assigns the field directly, so unlike setValue this does not call markDirty;
                // ref_object[0] must already be a PdfComment.
                comment.comment = lexer.readStringSpan(
                    new String[]{PdfUtil.charsToString(new char[]{})},
                    new String[]{PdfUtil.charsToString(new char[]{}), PdfUtil.charsToString(new char[]{})},
                    false
                );
            } catch (ClassCastException e) {
                throw new SerializationException(e.getMessage());
            }
        }
    }
}
