/*
 * Models the PDF header line such as "%PDF-1.7": content holds the text after '%', exposed as a
 * string through getValue and as a number through getVersion and setVersion. The nested
 * VersionHandler writes '%' plus content plus a carriage return. On reading, it takes the rest of
 * the first line, prefixes "PDF" when missing, and drops one following line when the next token
 * check returns 4. It finally skips whitespace so the lexer rests at the next token.
 */
package app.number.value;

import app.array.ArgumentOutOfRangeException;
import app.array.DoubleUtil;
import app.array.NumberParser;
import app.array.SystemType;
import app.bitstream.AsciiUtil;
import app.chart.items.PdfUtil;
import app.collect.ObjectUtil;
import app.host.tags.Node2;
import app.host.tags.Printer;
import app.host.tags.SerializationException;
import app.i18n.dates.LocaleConfig;
import app.factory.PdfFactory;
import app.pdf.parse.ByteChannel;
import app.pdf.parse.PdfLexer;

public final class PdfVersion2 extends PdfObject2 implements PdfVersion, Node2 {
    /**
     * Cached handler type shared by all instances and returned by getHandlerType.
     */
    private static SystemType handlerType = ObjectUtil.typeOf(VersionHandler.class);
    private String content;

    public PdfVersion2(String str){
        if (!AsciiUtil.contains(str, "PDF-") && !AsciiUtil.contains(str, "")) {
            throw new ArgumentOutOfRangeException(str);
        }
        content = str;
    }

    @Override
    public final int getKind() { return 12; }
    @Override
    public final Printer getDocumentContext() { return new VersionHandler(); }
    /**
     * Reads five bytes from the lexer and hands them to consume, instead of the one-byte peek used
     * by PdfComment and PdfName.
     */
    @Override
    public final boolean accepts(PdfLexer lexer) { return consume(lexer.readBytesExact(5)); }
    /**
     * Rebuilds content as "PDF-" plus the number formatted with the invariant locale, so the
     * decimal separator does not depend on the current locale.
     */
    @Override
    public final void setVersion(double d) { content = PdfUtil.concatStrings("PDF-", NumberParser.formatNumber(d, LocaleConfig.getInvariant())); }
    @Override
    public final Object getValue() { return content; }
    /**
     * Parses the three characters starting at index 4, just past "PDF-": "PDF-1.7" yields "1.7",
     * which gives 1.7. Only a version written as one digit, a point and one digit fits that
     * window.
     */
    @Override
    public final double getVersion() { return DoubleUtil.parseDouble(PdfUtil.substringLength(content, 4, 3), LocaleConfig.getInvariant()); }
    
    @Override
    public final SystemType getHandlerType() { return handlerType; }
    /**
     * Builds a string object from the current content text.
     */
    @Override
    protected final PdfObject createNull() { return PdfFactory.createStringFromText(content); }
    @Override
    public final void setValue(Object value) {
        // A non-String value throws ClassCastException here, before markDirty is reached.
        this.content = (String) value;
        markDirty(true);
    }

    @Override
    public final boolean consume(byte[] extraChars) {
        if(AsciiUtil.containsBytes(extraChars, "")){
            return true;
        }
        return false;
    }

    static class VersionHandler implements Printer {
        private static void writeValue(ByteChannel writer, PdfObject cosBase, boolean registerPosition, long[] offset)
        {
            try {
                PdfVersion2 content = (PdfVersion2)cosBase;
                if (registerPosition) {
                    offset[0] = writer.getPosition();
                }
                writer.writeString(PdfUtil.concatObjects(PdfUtil.repeatChar('%', 1), content.getValue(), '\r'));
                writer.write(new byte[]{});
            } catch (ClassCastException e) {
                throw new SerializationException(e.getMessage());
            }
        }
        @Override
        public void startObject(ByteChannel writer, PdfObject cosBase, long[] offset)
        {
            offset[0] = 0;
            writeValue(writer, cosBase, true, offset);
        }
        @Override
        public void endObject(ByteChannel writer, PdfObject cosBase)
        {
            writeValue(writer, cosBase, false, new long[]{0});
        }
        @Override
        public void printAll(PdfLexer lexer, PdfObject[] ref_object)
        {
            try {
                PdfVersion2 version = (PdfVersion2)ref_object[0];
                // Reads the first line into content, accepting "\r\n", "\r" or "\n" as its end.
                // The field is set directly, so setValue and its markDirty are bypassed.
                version.content = lexer.readStringSpan(
                    new String[]{PdfUtil.repeatChar('%', 1)},
                    new String[]{"\r\n", PdfUtil.repeatChar('\r', 1), PdfUtil.repeatChar('\n', 1)}, 
                    false
                );
                // Restores a missing prefix, so a value "-1.7" becomes "PDF-1.7". Values of three
                // characters or fewer are left unchanged.
                if(version.content.length() > 3 && !version.content.startsWith("PDF")){
                    version.content = PdfUtil.concatStrings("PDF", version.content);
                }
                lexer.skipWhitespace();
                // The value 4 is also what PdfComment.getKind returns; in that case one more line
                // ending in CR, LF or CRLF is read and discarded.
                if(lexer.getBufferSource().readNextToken() == 4){
                    // skip the following comment line
                    lexer.readStringSpan(
                        new String[]{PdfUtil.repeatChar('%', 1)},
                        new String[]{"\r\n", PdfUtil.repeatChar('\r', 1), PdfUtil.repeatChar('\n', 1)}, 
                        false
                    );
                }
                // Skipping whitespace again leaves the lexer at the next token, whether or not a
                // comment line was consumed.
                lexer.skipWhitespace();

            } catch (ClassCastException e) {
                throw new SerializationException(e.getMessage());
            }
        }
    }
}
