/*
 * Parses the binary EPS container: a 30-byte header gives offset and length pairs for a PostScript
 * section, a WMF section and a TIFF section, followed by a header checksum. The inherited parse
 * checks the signature and calls parseContent, which loads the whole stream and passes it to
 * parseBinary. parseBinary validates each section's bounds and the checksum, then copies the
 * sections out. It feeds the PostScript text line by line through parseLines and the inherited
 * processLine, which fill an ArchiveEntry. That entry is finally initialised with a regenerated
 * PostScript header from buildPostScriptString plus the raw WMF and TIFF bytes.
 */
package app.preview.parse;

import app.arrays.dynamic.ByteConverter;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.SystemStrings;
import app.dex.io.CharSource;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.io.streams.AsyncStream;
import encoding.charset.CodePage;
import encoding.charset.TextBuilder;
import imaging.eps.model.ArchiveEntry;
import imaging.eps.model.EpsImage;

/**
 * Concrete parser for the binary form; it reuses the base class's DSC line handling and its
 * Photoshop state, so one instance holds state for one document at a time.
 */
public class EpsBinaryParser extends EpsPhotoshopParser {

    public static final byte[] SIGNATURE = {(byte) 0xC5, (byte) 0xD0, (byte) 0xD3, (byte) 0xC6};

    /**
     * Supplies the bytes that the base class matchesAt compares against the start of the stream.
     */
    @Override
    public byte[] getBinaryData() {
        return SIGNATURE;
    }

    /**
     * Runs every line of the decoded PostScript text through processLine, which fills binFile in
     * place. As processLine is written, it returns true on every path that does not throw, so the
     * loop reads until the reader runs out of lines.
     */
    public ArchiveEntry parseLines(String content, ArchiveEntry binFile) {
        CharSource postScriptReader = new CharSource(content);
        try {
            String line;
            while ((line = postScriptReader.readLine()) != null) {
                if (!processLine(line, binFile)) {
                    break;
                }
            }
            // Without a %! header line the section is not accepted, and the caller gets null
            // instead of the partly filled entry.
            if (SystemStrings.isNullOrEmpty(binFile.getHeader())) {
                return null;
            }
        } finally {
            // Disposed in finally so the reader is released even when processLine throws on a
            // malformed DSC comment.
            postScriptReader.dispose();
        }
        return binFile;
    }

    /**
     * Возвращает текст PostScript-заголовка,
     * построенный из полей EPS-объекта.
     */
    public String buildPostScriptString(ArchiveEntry curFile) {
        // Clears the shared Photoshop parsing state before throwing, as the base class does on its
        // own error paths.
        if (curFile == null) {
            reset();
            throw new ArgumentNullException("Can't get PostScript string from null EPS binary object");
        }
        // PostScript equivalent:
        /*
        %!<header>
        %%Title: <comment>
        %%Creator: <producer>
        %%CreationDate: <creator>
        %%BoundingBox: <ImageOptions.X> <ImageOptions.Y> <PreviewOptions.X> <PreviewOptions.Y>
        %%Pages: <Resolution>
        %%EndComments
        %%BeginProlog
        %%EndProlog
        %%BeginSetup
        %%EndSetup
         */
        TextBuilder builder = new TextBuilder();
        if (!SystemStrings.isNullOrEmpty(curFile.getHeader())) {
            builder.appendLine(SystemStrings.concatAll("%!", curFile.getHeader()));
        }
        if (!SystemStrings.isNullOrEmpty(curFile.getComment())) {
            builder.appendLine(SystemStrings.concatAll("%%Title:", " ", curFile.getComment()));
        }
        if (!SystemStrings.isNullOrEmpty(curFile.getProducer())) {
            builder.appendLine(SystemStrings.concatAll("%%Creator:", " ", curFile.getProducer()));
        }
        if (!SystemStrings.isNullOrEmpty(curFile.getCreator())) {
            builder.appendLine(SystemStrings.concatAll("%%CreationDate:", " ", curFile.getCreator()));
        }
        // The bounding box text is rebuilt from both points and stored back through setTitle; for
        // ImageOptions (0,0) and PreviewOptions (612,792) it becomes "0 0 612 792". If either
        // point is null, no BoundingBox line is written.
        if (curFile.getPreviewOptions() != null && curFile.getImageOptions() != null) {
            curFile.setTitle(SystemStrings.formatString("{0} {1} {2} {3}",
                    curFile.getImageOptions().getX(), curFile.getImageOptions().getY(),
                    curFile.getPreviewOptions().getX(), curFile.getPreviewOptions().getY()));
            builder.appendLine(SystemStrings.concatAll("%%BoundingBox:", " ", curFile.getTitle()));
        }
        // concatObjects is used here because the resolution is an object rather than a string.
        if (curFile.getResolution() != null) {
            builder.appendLine(SystemStrings.concatObjects("%%Pages:", " ", curFile.getResolution()));
        }
        // These closing section lines are written every time, even when none of the optional
        // header lines were produced.
        builder.appendLine("%%EndComments");
        builder.appendLine("%%BeginProlog");
        builder.appendLine("%%EndProlog");
        builder.appendLine("%%BeginSetup");
        builder.appendLine("%%EndSetup");
        return builder.toString();
    }

    @Override
    protected final EpsImage parseContent(AsyncStream rdr) {
        // The whole stream is read into memory in one call. parse has already rewound to 0, and
        // matchesAt restored that position, so the read starts at the signature.
        int rdrLen = (int) rdr.getLength();
        byte[] fullContent = new byte[rdrLen];
        rdr.read(fullContent, 0, rdrLen);
        return parseBinary(fullContent);
    }

    protected final EpsImage parseBinary(byte[] binFileBytes) {
        // Clears state left over from any earlier document, because parseLines accumulates
        // Photoshop data through the base class fields.
        reset();
        long postScriptOffset, postScriptLength, wmfOffset, wmfLength, tiffOffset, tiffLength;
        // PostScript offset: bytes 4-7 (UInt32)
        // PostScript length: bytes 8-11 (UInt32)
        // WMF offset: bytes 12-15 (UInt32)
        // WMF length: bytes 16-19 (UInt32)
        // Preview TIFF offset: bytes 20-23 (UInt32)
        // Preview TIFF length: bytes 24-27 (UInt32)
        // Checksum: bytes 28-29 (UInt16); 0 or 0xFFFF is not checked
        if (binFileBytes.length < 30) {
            throw new ArgumentRangeException("EPS Binary byte array size is less than header size");
        }
        // Each header field is masked to an unsigned 32-bit value held in a long, so an offset
        // plus a length cannot overflow in the bounds checks below.
        postScriptOffset = ByteConverter.readUnsignedInt(binFileBytes, 4) & 0xFFFFFFFFL;
        // The PostScript section must begin after the 30-byte header.
        if (postScriptOffset < 30) {
            throw new ArgumentRangeException("EPS Binary PostScript offset is less than header size");
        }
        postScriptLength = ByteConverter.readUnsignedInt(binFileBytes, 8) & 0xFFFFFFFFL;
        // Example: with a 100-byte array, offset 30 and length 80 need 110 bytes, so this check
        // throws. The WMF and TIFF checks below follow the same rule.
        if (binFileBytes.length < postScriptOffset + postScriptLength) {
            throw new ArgumentRangeException("EPS Binary byte array size is less than needed for passed PostScript section size and offset");
        }
        wmfOffset = ByteConverter.readUnsignedInt(binFileBytes, 12) & 0xFFFFFFFFL;
        wmfLength = ByteConverter.readUnsignedInt(binFileBytes, 16) & 0xFFFFFFFFL;
        if (binFileBytes.length < wmfOffset + wmfLength) {
            throw new ArgumentRangeException("EPS Binary byte array size is less than needed for passed WMF section size and offset");
        }
        tiffOffset = ByteConverter.readUnsignedInt(binFileBytes, 20) & 0xFFFFFFFFL;
        tiffLength = ByteConverter.readUnsignedInt(binFileBytes, 24) & 0xFFFFFFFFL;
        if (binFileBytes.length < tiffOffset + tiffLength) {
            throw new ArgumentRangeException("EPS Binary byte array size is less than needed for passed TIFF section size and offset");
        }
        int checkSum = 0;
        // The checksum is the XOR of the fourteen 16-bit words in bytes 0 to 27.
        for (int checkIter = 0; checkIter < 28; checkIter += 2) {
            checkSum = ((checkSum & 0xFFFF) ^ (ByteConverter.readUnsignedShort(binFileBytes, checkIter) & 0xFFFF)) & 0xFFFF;
        }
        int fileChkSum = ByteConverter.readUnsignedShort(binFileBytes, 28) & 0xFFFF;
        // A stored value of 0 or 0xFFFF turns off the check, so only other values must match the
        // computed XOR.
        if (fileChkSum != (checkSum & 0xFFFF)
                && fileChkSum != 0xFFFF
                && fileChkSum != 0) {
            throw new ArgumentRangeException("EPS Binary header checksum is invalid");
        }
        // All three arrays are allocated even for zero lengths, so init always receives arrays
        // rather than nulls.
        byte[] postScriptContent = new byte[(int) postScriptLength],
                wmfBytes = new byte[(int) wmfLength],
                tiffBytes = new byte[(int) tiffLength];
        ArchiveEntry binFile = null;
        if (postScriptLength > 0) {
            System.arraycopy(binFileBytes, Converter.toInt32FromInt64(postScriptOffset), postScriptContent, 0, Converter.toInt32FromInt64(postScriptLength));
            // The section is decoded as ASCII into a fresh entry made with create(false).
            // parseLines gives null when no %! header was found, and that null is passed on to the
            // caller.
            binFile = parseLines(CodePage.getASCII().decodeToString(postScriptContent, 0, postScriptContent.length), ArchiveEntry.create(false));
            if (binFile == null) {
                return null;
            }
            binFile.initDefaults();
        }
        if (wmfLength > 0) {
            System.arraycopy(binFileBytes, Converter.toInt32FromInt64(wmfOffset), wmfBytes, 0, Converter.toInt32FromInt64(wmfLength));
        }
        if (tiffLength > 0) {
            System.arraycopy(binFileBytes, Converter.toInt32FromInt64(tiffOffset), tiffBytes, 0, Converter.toInt32FromInt64(tiffLength));
        }
        // When there is no PostScript section, an entry made with create(true) is used instead, so
        // WMF or TIFF data alone still yields a result.
        if (binFile == null) {
            binFile = ArchiveEntry.create(true);
        }
        // The header text is regenerated from the parsed fields rather than copied from the source
        // section.
        binFile.init(buildPostScriptString(binFile), wmfBytes, tiffBytes);
        return binFile;
    }
}
