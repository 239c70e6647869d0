/*
 * Base class for EPS parsers that read DSC comments and embedded Photoshop thumbnail data. parse
 * rewinds the stream, checks the subclass signature with matchesAt and delegates to parseContent.
 * processLine takes one PostScript line at a time and keeps state between calls: the collected
 * resource bytes, the declared size and the begin and end flags. Because of that state, reset must
 * run before each new document, and every error path calls reset before throwing. Hex lines
 * between %BeginPhotoshop and %EndPhotoshop are decoded into bytes; at the end marker the
 * thumbnail is loaded as a JPEG and written back as hex text by hexDumpLines.
 */
package app.preview.parse;

import app.arrays.dynamic.Converter;
import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.UnsignedBytes;
import app.collections.primitive.ByteList;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.FormatException;
import app.image.photoshop.ImageResourceBlock;
import app.image.photoshop.ThumbnailResource;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.jpeg.writer.JpegImage;
import app.mapping.GenericList;
import encoding.charset.CodePage;
import encoding.charset.TextBuilder;
import imaging.eps.model.EpsImage;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Point2;

import java.text.DateFormat;
import java.text.ParseException;

public abstract class EpsPhotoshopParser {

    /**
     * Rebuilds the %BeginPhotoshop block from the image's parent thumbnail. When there is no
     * parent, the result is an empty array.
     */
    protected static String[] hexDumpLines(EpsImage binFile) {
        GenericList<String> hexLines = new GenericList<>();
        if (binFile.getParent() != null) {
            ThumbnailResource tmbResource = new ThumbnailResource(binFile.getParent());
            // The thumbnail is wrapped in a resource block with ID 1036, and the byte count
            // written after %BeginPhotoshop is the size of that whole block.
            ImageResourceBlock psBlock = new ImageResourceBlock((short) 1036, tmbResource.toBytes());
            byte[] psData = psBlock.toBytes();
            int psSize = psData.length;
            hexLines.add(SystemStrings.concatAll("%BeginPhotoshop:", " ", NumericStrings.formatInt(psSize)));
            // lineNumber follows the list index of the current hex line; index 0 holds the
            // %BeginPhotoshop line. Example: 70 bytes give hex lines of 32, 32 and 6 bytes at
            // indexes 1 to 3, and %EndPhotoshop at index 4.
            int lineNumber = 0;
            // 32 bytes per hex line
            for (int psDataByteIter = 0; psDataByteIter < psSize; psDataByteIter++) {
                String psHex = UnsignedBytes.formatHex(psData[psDataByteIter], "X2");
                if (psDataByteIter % 32 == 0) {
                    lineNumber += 1;
                    hexLines.add(SystemStrings.concatAll("% ", psHex));
                } else {
                    // Each byte after the first on a line is appended as two uppercase hex digits,
                    // so a full line carries 64 digits after "% ".
                    hexLines.setAt(lineNumber, hexLines.get(lineNumber) + psHex);
                }
            }
            hexLines.add("%EndPhotoshop");
        }
        return hexLines.toArray(new String[0]);
    }

    public abstract byte[] getBinaryData();

    /**
     * Bytes decoded from the hex lines of the current Photoshop block, compared at %EndPhotoshop
     * with metadataSize, the size declared on the %BeginPhotoshop line.
     */
    private final ByteList resourceBlock = new ByteList();
    private boolean beginSeen = false, endSeen = false;
    private int metadataSize = 0;

    /**
     * Checks the signature at the current position without consuming it. The position is restored
     * after a mismatch and after a match; in the too-short case nothing has been read, so there is
     * nothing to restore.
     */
    public boolean matchesAt(AsyncStream reader) {
        long origPos = reader.getPosition();
        byte[] signature = getBinaryData();
        int signatureLen = signature.length;
        if (reader.getPosition() + signatureLen > reader.getLength()) {
            return false;
        }
        for (int signatureIter = 0; signatureIter < signatureLen; signatureIter++) {
            int readByte = reader.readByte();
            // Signature bytes are masked to 0–255 before the comparison with the value from
            // readByte.
            if ((signature[signatureIter] & 0xFF) != readByte) {
                reader.setPosition(origPos);
                return false;
            }
        }
        reader.setPosition(origPos);
        return true;
    }

    /**
     * Handles a single DSC line. Photoshop markers and hex data lines update the instance state.
     * Any other line may fill the first empty header field it matches, so the first occurrence
     * wins.
     */
    public boolean processLine(String line, EpsImage binFile) {
        boolean retn = false;
        if (SystemStrings.startsWithCulture(line, "%BeginPhotoshop:")) {
            if (beginSeen) {
                reset();
                throw new ArgumentRangeException("BeginPhotoshop DSC comment appears more than once");
            } else {
                // The declared byte count of the block that follows, checked against the decoded
                // bytes at %EndPhotoshop.
                metadataSize = NumericStrings.stringHash(SystemStrings.trim(SystemStrings.replaceValue(line, "%BeginPhotoshop:", SystemStrings.EMPTY)));
                resourceBlock.growth();
                beginSeen = true;
                retn = true;
            }
        } else if (SystemStrings.startsWithCulture(line, "%EndPhotoshop")) {
            if (!beginSeen) {
                reset();
                throw new ArgumentRangeException("EndPhotoshop DSC comment appeared, but BeginPhotoshop hadn't");
            }
            if (endSeen) {
                reset();
                throw new ArgumentRangeException("EndPhotoshop DSC comment appears more than once");
            }
            endSeen = true;
            if (resourceBlock.size() == 0) {
                reset();
                throw new ArgumentRangeException("Begin(End)Photoshop DSC comments appeared, but Image resource block is invalid");
            }
            // Example: %BeginPhotoshop: 70 followed by hex lines that decode to 68 bytes fails
            // here.
            if (resourceBlock.size() != metadataSize) {
                reset();
                throw new ArgumentRangeException(SystemStrings.formatString("BeginPhotoshop metadata size argument was {0}, but actual size is {1}", metadataSize, resourceBlock.size()));
            }
            GenericList<ImageResourceBlock> blocks = ImageResourceBlock.parseBlocks(resourceBlock.toArray());
            int blockCount = blocks.size();
            // only the first thumbnail block is used
            blockLoop:
            for (int blockIter = 0; blockIter < blockCount; blockIter++) {
                ImageResourceBlock block = blocks.get(blockIter);
                switch (block.getId()) {
                    case 1033:
                    case 1036:
                        ThumbnailResource res = ThumbnailResource.parse(block.getData());
                        // The thumbnail's JPEG bytes become the image's parent, and hexDumpLines
                        // then reads that parent back to produce the hex text stored through
                        // setData.
                        binFile.setParent(TypeUtil.<JpegImage>cast(
                                BaseImage.loadFromStart(new ByteBuffer2(res.getJpegData())),
                                JpegImage.class));
                        TextBuilder hexExport = new TextBuilder();
                        String[] hexLines = hexDumpLines(binFile);
                        for (String line1 : hexLines) {
                            hexExport.appendLine(line1);
                        }
                        binFile.setData(CodePage.getASCII().encodeString(hexExport.toString()));
                        break blockLoop;
                }
            }
            retn = true;
        } else if (beginSeen && !endSeen && SystemStrings.startsWithCulture(line, "%")
                && !SystemStrings.startsWithCulture(line, "%!")
                && !SystemStrings.startsWithCulture(line, "%%")) {
            line = SystemStrings.trim(SystemStrings.replaceValue(line, "%", SystemStrings.EMPTY));
            int lLen = line.length();
            // The limit applies to the line after the % is removed and the text trimmed.
            if (lLen > 255) {
                reset();
                throw new ArgumentOutOfRangeException(SystemStrings.concatAll("Hex string length max value is 255, actual is ", NumericStrings.formatInt(lLen)));
            }
            // Each pair of characters is parsed as one base-16 byte, so "1F8B" adds the bytes 0x1F
            // and 0x8B.
            for (int lIter = 0; lIter < lLen; lIter += 2) {
                resourceBlock.writeByte(Converter.parseByteWithBase(SystemStrings.substring(line, lIter, 2), 16));
            }
            retn = true;
        }
        // Lines not consumed above are checked against the DSC header comments. Each field is set
        // only while it is still empty or null, so a later duplicate comment leaves the first
        // value in place.
        if (!retn) {
            if (SystemStrings.isNullOrEmpty(binFile.getHeader())
                    && SystemStrings.startsWithCulture(line, "%!")) {
                line = SystemStrings.trim(SystemStrings.replaceValue(line, "%!", SystemStrings.EMPTY));
                // A value of (atend) is skipped, which leaves the field empty so that a later line
                // with the same comment can fill it.
                if (!"(atend)".equals(line)) {
                    binFile.setHeader(line);
                }
            } else if (SystemStrings.isNullOrEmpty(binFile.getCreator())
                    && SystemStrings.startsWithCulture(line, "%%CreationDate:")) {
                // %%CreationDate: <date>
                line = SystemStrings.trim(SystemStrings.replaceValue(line, "%%CreationDate:", SystemStrings.EMPTY));
                if (!"(atend)".equals(line)) {
                    binFile.setCreator(line);
                    // Parentheses are removed before the text is parsed with the default-locale
                    // DateFormat; the raw value has already been stored through setCreator.
                    line = SystemStrings.replaceValue(line, "(", SystemStrings.EMPTY);
                    line = SystemStrings.replaceValue(line, ")", SystemStrings.EMPTY);
                    DateTime cDate = DateTime.empty();
                    try {
                        binFile.setSettings(DateTime.fromDate(DateFormat.getDateInstance().parse(line)));
                    } catch (FormatException | ParseException cDateEx) {
                        binFile.setSettings(cDate);
                        binFile.setCreator(cDate.toString());
                    }
                }
            } else if (SystemStrings.isNullOrEmpty(binFile.getComment())
                    && SystemStrings.startsWithCulture(line, "%%Title:")) {
                // %%Title: <some text>
                line = SystemStrings.trim(SystemStrings.replaceValue(line, "%%Title:", SystemStrings.EMPTY));
                if (!"(atend)".equals(line)) {
                    binFile.setComment(line);
                }
            } else if (SystemStrings.isNullOrEmpty(binFile.getProducer())
                    && SystemStrings.startsWithCulture(line, "%%Creator:")) {
                // %%Creator: <name of creator>
                line = SystemStrings.trim(SystemStrings.replaceValue(line, "%%Creator:", SystemStrings.EMPTY));
                if (!"(atend)".equals(line)) {
                    binFile.setProducer(line);
                }
            } else if (binFile.getResolution() == null
                    && SystemStrings.startsWithCulture(line, "%%Pages:")) {
                // %%Pages: <page count>
                line = SystemStrings.trim(SystemStrings.replaceValue(line, "%%Pages:", SystemStrings.EMPTY));
                if (!"(atend)".equals(line)) {
                    binFile.setResolution(NumericStrings.stringHash(line));
                }
            } else if (binFile.getImageOptions().isZero()
                    && binFile.getPreviewOptions().isZero()
                    && SystemStrings.startsWithCulture(line, "%%BoundingBox:")) {
                String bounds = SystemStrings.trim(SystemStrings.replaceValue(line, "%%BoundingBox:", SystemStrings.EMPTY));
                if ("(atend)".equals(bounds)) {
                    reset();
                    throw new ArgumentRangeException(SystemStrings.concatAll("BoundingBox arguments are not valid. BoundingBox line: ", line));
                }
                binFile.setTitle(bounds);
                // Non-empty tokens are collected, so repeated spaces between numbers are
                // tolerated; fewer than four tokens is rejected.
                String[] parts = SystemStrings.splitByChar(bounds, ' ');
                String[] coords = new String[4];
                int coordLength = 0;
                for (String part : parts) {
                    if (!SystemStrings.isNullOrEmpty(part)) {
                        coords[coordLength] = part;
                        coordLength++;
                    }
                }
                if (coordLength < 4) {
                    reset();
                    throw new ArgumentRangeException(SystemStrings.concatAll("BoundingBox arguments are not valid. BoundingBox line: ", line));
                }
                // The first two tokens go into ImageOptions and the last two into PreviewOptions,
                // so "0 0 612 792" gives (0,0) and (612,792).
                binFile.setImageOptions(new Point2(NumericStrings.stringHash(coords[0]), NumericStrings.stringHash(coords[1])));
                binFile.setPreviewOptions(new Point2(NumericStrings.stringHash(coords[2]), NumericStrings.stringHash(coords[3])));
            }
            retn = true;
        }
        return retn;
    }

    /**
     * Returns null when the signature does not match at offset 0.
     */
    public EpsImage parse(AsyncStream rdr) {
        reset();
        rdr.setPosition(0L);
        if (matchesAt(rdr)) {
            return parseContent(rdr);
        }
        return null;
    }

    protected abstract EpsImage parseContent(AsyncStream rdr);

    /**
     * Clears the per-document Photoshop state so that the next document's begin and end checks
     * start fresh.
     */
    public void reset() {
        metadataSize = 0;
        beginSeen = false;
        endSeen = false;
        resourceBlock.growth();
    }
}
