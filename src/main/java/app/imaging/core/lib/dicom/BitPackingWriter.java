package app.imaging.core.lib.dicom;

import app.arrays.dynamic.Converter;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.dicom.syntax.DefaultValueReader;
import app.dicom.syntax.LittleEndianValueCodec;
import app.dicom.syntax.TagDictionary;
import app.dicom.syntax.TransferSyntax;
import app.dicom.syntax.TransferSyntaxRegistry;
import app.dicom.syntax.ValueCodec;
import app.image.codec.frame.PageDecoder;
import app.io.streams.AsyncStream;
import app.mapping.GenericList;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import lib.common.geometry.Disposable2;

/// 
/// <summary>
/// Reads a DICOM file.
/// </summary>
/// 
public final class BitPackingWriter extends Disposable2 {
    private final GenericList<String> messages = new GenericList<String>();

    private int valueLength;

    private boolean skipRemaining;

    /// 
    /// <summary>
    /// The data stream.
    /// </summary>
    /// 
    private AsyncStream stream;

    private boolean bigEndianTransfer;

    private boolean oddOffsetSeen;

    private boolean stopped;

    private int vrCode;

    private int tag;

    private ValueCodec codec;

    private TransferSyntax transferSyntax;

    /// 
    /// <summary>
    /// The number of allocated bits.
    /// </summary>
    /// 
    private int bitsAllocated;

    /// 
    /// <summary>
    /// The pixel data.
    /// </summary>
    /// 
    private byte[] pixelData;

    private int pixelDataLength;

    /// 
    /// <summary>
    /// The number of <strong>available</strong> frames.
    /// </summary>
    /// 
    private int numberOfFrames;

    /// 
    /// <summary>
    /// The width in pixels.
    /// </summary>
    /// 
    private int width;

    private int height;

    private int samplesPerPixel;

    /// 
    /// <summary>
    /// The photometric interpretation.
    /// </summary>
    /// 
    private String photometricInterpretation;

    private int pixelRepresentation;

    /// 
    /// <summary>
    /// The position where the pixel data begins.
    /// </summary>
    /// 
    private int pixelDataStart;

    /// 
    /// <summary>
    /// The red value lookup table.
    /// </summary>
    /// 
    private byte[] redLut;

    /// 
    /// <summary>
    /// The green value lookup table.
    /// </summary>
    /// 
    private byte[] greenLut;

    /// 
    /// <summary>
    /// The blue value lookup table.
    /// </summary>
    /// 
    private byte[] blueLut;

    private double rescaleIntercept;

    private double rescaleSlope;

    /// 
    /// <summary>
    /// A value indicating whether to ignore image bounds.
    /// </summary>
    /// 
    private boolean ignoreBounds;

    private boolean negative;

    /// 
    /// <summary>
    /// The desired window center (or desired brightness).
    /// </summary>
    /// <remarks>The value is read from the file.</remarks>
    /// 
    private double windowCenter;

    /// 
    /// <summary>
    /// The desired window width (or desired contrast).
    /// </summary>
    /// <remarks>The value is read from the file.</remarks>
    /// 
    private double windowWidth;

    /// 
    /// <summary>
    /// The planar configuration.
    /// </summary>
    /// 
    private int planarConfiguration;

    /// 
    /// <summary>
    /// The decoder. 
    /// </summary>
    /// 
    private PageDecoder decoder;

    /// 
    /// <summary>
    /// Initializes a new instance of the <see cref="BitPackingWriter"/> class.
    /// </summary>
    /// <param name="stream">The data stream.</param>
    /// 
    public BitPackingWriter(AsyncStream stream) {
        this.transferSyntax = new TransferSyntax();
        this.stream = stream;
        this.bitsAllocated = 16;
        this.bigEndianTransfer = false;
        this.setCodec(true);
        this.rescaleSlope = 1.0;
        this.ignoreBounds = false;
        this.windowCenter = 0.0;
        this.windowWidth = 0.0;
        this.planarConfiguration = 0;
    }

    /// 
    /// <summary>
    /// Sets the codec.
    /// </summary>
    /// <param name="isLittleEndian">if set to <see langword="true"/> is little endian; otherwise, <see langword="false"/>.</param>
    /// 
    private void setCodec(boolean isLittleEndian) {
        this.codec = isLittleEndian ? new LittleEndianValueCodec() : new DefaultValueReader();
    }

    /// 
    /// <summary>
    /// Records an integer value of an element.
    /// </summary>
    /// <param name="stream">The data stream.</param>
    /// <param name="tag">The tag.</param>
    /// <param name="value">The value.</param>
    /// 
    private void recordInt(
            AsyncStream stream,
            int tag,
            int value) {
        this.recordElement(stream, tag, Converter.toStringFromInt32(value));
    }

    /// 
    /// <summary>
    /// Stops reading.
    /// </summary>
    /// <returns>An empty string.</returns>
    /// 
    private String stopReading() {
        this.stopped = true;
        return SystemStrings.EMPTY;
    }

    /// 
    /// <summary>
    /// Checks whether the value bytes of the current element lie within the stream.
    /// </summary>
    /// <returns><see langword="true"/> if the value fits into the remaining stream.</returns>
    /// 
    private boolean hasValueBytes() {
        return this.valueLength >= 0
                && this.stream.getPosition() + (long) this.valueLength <= this.stream.getLength();
    }

    /// 
    /// <summary>
    /// Skips the value bytes of the current element.
    /// </summary>
    /// <returns><see langword="false"/> if the end of the stream was reached; otherwise, <see langword="true"/>.</returns>
    /// 
    private boolean readStringValues(String[] objPpv)
    {
        String value;
        for (int i = 0; i < this.valueLength; ++i) {
            if (this.stream.getPosition() + 1 > this.stream.getLength()) {
                value = this.stopReading();
                objPpv[0] = value;
                return false;
            }

            this.codec.readByte(this.stream);
        }

        value = SystemStrings.EMPTY;
        objPpv[0] = value;
        return true;
    }

    /// 
    /// <summary>
    /// Reads an element header.
    /// </summary>
    /// <returns><see langword="true"/> if the tag is not -1.</returns>
    /// 
    private boolean readElementHeader(AsyncStream stream) {
        int value = this.codec.readInt16(stream);
        if (value == 2048) {
            if (this.bigEndianTransfer) {
                this.setCodec(false);
            }
        }

        this.tag = value << 16 | this.codec.readInt16(stream);
        byte[] data = new byte[4];
        stream.read(data, 0, 4);
        this.vrCode = ((data[0] & 255) << 8) + (data[1] & 255);
        switch (this.vrCode) {
            case 16191:
            case 16709:
            case 16723:
            case 16724:
            case 17235:
            case 17473:
            case 17491:
            case 17492:
            case 17988:
            case 17996:
            case 18771:
            case 19535:
            case 19540:
            case 20558:
            case 21076:
            case 21320:
            case 21324:
            case 21331:
            case 21332:
            case 21581:
            case 21833:
            case 21836:
            case 21843:
                value = this.codec.bytesToInt(data, 2);
                break;

            case 20290:
            case 20311:
            case 21329:
            case 21838:
            case 21844:
                if (data[2] != 0 && data[3] != 0) {
                    this.vrCode = 11565;
                    value = this.codec.bytesToInt(data, 4);
                    break;
                } else {
                    value = this.codec.readInt32(stream);
                    break;
                }

            default:
                this.vrCode = 11565;
                value = this.codec.bytesToInt(data, 4);
                break;
        }

        this.valueLength = value;
        if (this.valueLength != -1) {
            if (this.valueLength == 13 && !this.oddOffsetSeen) {
                this.valueLength = 10;
            }
        } else {
            this.valueLength = 0;
            this.skipRemaining = this.tag != 2145386512;
        }

        return this.tag != -1;
    }

    /// 
    /// <summary>
    /// Records the element. If possible, the value is also added to the messages.
    /// </summary>
    /// <param name="stream">The data stream.</param>
    /// <param name="tag">The tag.</param>
    /// <param name="value">The value.</param>
    /// 
    private void recordElement(
            AsyncStream stream,
            int tag,
            String value) {
        if (this.valueLength < 0 || this.stream.getPosition() + (long) this.valueLength > stream.getLength()) {
            this.stopped = true;
            value = SystemStrings.EMPTY;
        } else {
            if (tag != -73715 && tag != -73507) {
                String temp = SystemStrings.EMPTY;
                if (TagDictionary.getNames().containsKey(tag)) {
                    temp = TagDictionary.getNames().get(tag);
                    if (temp != null && this.vrCode == 11565) {
                        this.vrCode = ((int) temp.charAt(0) << 8) + (int) temp.charAt(1);
                    }
                }

                if (value != null && temp != null) {
                    value = temp.length() > 2
                            ? SystemStrings.substringFrom(temp, 2)
                            : SystemStrings.concatAll("", ": ", value);
                } else {
                    switch (this.vrCode) {
                        case 11565:
                        case 16709:
                        case 16723:
                        case 16724:
                        case 17235:
                        case 17473:
                        case 17491:
                        case 17492:
                        case 18771:
                        case 19535:
                        case 19540:
                        case 20558:
                        case 21320:
                        case 21332:
                        case 21581:
                        case 21833:
                            if (stream.getPosition() + (long) this.valueLength > stream.getLength()) {
                                value = this.stopReading();
                                break;
                            } else {
                                value = this.codec.readString(this.valueLength, stream);
                                break;
                            }
                        case 17988:
                            for (int i = 0; i < this.valueLength; ++i) {
                                if (stream.getPosition() + 1 > stream.getLength()) {
                                    value = this.stopReading();
                                    return;
                                }

                                this.codec.readByte(stream);
                            }
                            break;
                        case 17996:
                            for (int i = 0; i < this.valueLength; ++i) {
                                if (stream.getPosition() + 1 > stream.getLength()) {
                                    value = this.stopReading();
                                    return;
                                }

                                this.codec.readByte(stream);
                            }
                            break;

                        case 21329:
                            value = SystemStrings.EMPTY;
                            if (tag != 8913408 && (tag >> 16 & 1) == 0) {
                                // only sequences of tag 0x00880200 or of odd groups are read
                            } else {
                                String[] objPpv = {null};
                                boolean hasRead = this.readStringValues(objPpv);
                                value = objPpv[0];
                                if (!hasRead) {
                                    return;
                                }
                            }
                            break;
                        case 21843:
                            int len = this.valueLength;
                            if (len == 2) {
                                if (stream.getPosition() + 2 > stream.getLength()) {
                                    value = this.stopReading();
                                    return;
                                }

                                int v = this.codec.readInt16(stream);
                                value = Converter.toStringFromInt32(v);
                            } else {
                                value = SystemStrings.EMPTY;

                                int count = len / 2;
                                for (int i = 0; i < count; ++i) {
                                    if (stream.getPosition() + 2 > stream.getLength()) {
                                        value = this.stopReading();
                                        return;
                                    }

                                    int v = this.codec.readInt16(stream);
                                    value = SystemStrings.concatStrings(value, SystemStrings.concatAll(Converter.toStringFromInt32(v), " "));
                                }
                            }
                            break;

                        default:
                            String[] objPpv = {null};
                            boolean hasRead = this.readStringValues(objPpv);
                            value = objPpv[0];
                            if (!hasRead) {
                                return;
                            }
                            break;
                    }

                    value = !SystemStrings.isNullOrEmpty(temp)
                            && temp.length() > 2
                            && !SystemStrings.isNullOrEmpty(value)
                            ? SystemStrings.concatAll(SystemStrings.substringFrom(temp, 2), ": ", value)
                            : SystemStrings.EMPTY;
                }
            } else {
                this.skipRemaining = false;
                value = SystemStrings.EMPTY;
            }
        }

        if (!SystemStrings.equalsString(value, SystemStrings.EMPTY)) {
            this.messages.addItem(value);
        }
    }

    /// 
    /// <summary>
    /// Gets the desired window width (or desired contrast).
    /// </summary>
    /// 
    public final double getWindowWidth() {
        return this.windowWidth;
    }

    /// 
    /// <summary>
    /// Gets the planar configuration.
    /// </summary>
    /// 
    public final int getPlanarConfiguration() {
        return this.planarConfiguration;
    }

    /// 
    /// <summary>
    /// Gets the blue value lookup table.
    /// </summary>
    /// 
    public final byte[] getBlueLut() {
        return this.blueLut;
    }

    /// 
    /// <summary>
    /// Gets the number of samples per pixel.
    /// </summary>
    /// 
    public final int getSamplesPerPixel() {
        return this.samplesPerPixel;
    }

    /// 
    /// <summary>
    /// Disposes the decoder. 
    /// </summary>
    /// 
    @Override
    protected final void onDispose() {
        if (this.decoder != null) {
            this.decoder.dispose();
        }
        super.onDispose();
    }

    /// 
    /// <summary>
    /// Gets the number of allocated bits.
    /// </summary>
    /// 
    public final int getBitsAllocated() {
        return this.bitsAllocated;
    }

    /// 
    /// <summary>
    /// Gets the decoder. 
    /// </summary>
    /// 
    public final PageDecoder getDecoder() {
        return this.decoder;
    }

    /// 
    /// <summary>
    /// Gets the pixel representation.
    /// </summary>
    /// 
    public final int getPixelRepresentation() {
        return this.pixelRepresentation;
    }

    /// 
    /// <summary>
    /// Whether the decoded samples hold negative values, so they are stored raised into the
    /// unsigned range.
    /// </summary>
    /// 
    public final boolean isSigned() {
        return this.negative;
    }

    /// 
    /// <summary>
    /// Sets whether the decoded samples hold negative values.
    /// </summary>
    /// 
    public final void setNegative(boolean negative) {
        this.negative = negative;
    }

    /// 
    /// <summary>
    /// Gets the photometric interpretation.
    /// </summary>
    /// 
    public final String getPhotometricInterpretation() {
        return this.photometricInterpretation;
    }

    /// 
    /// <summary>
    /// Gets the transfer syntax.
    /// </summary>
    /// 
    public final TransferSyntax getTransferSyntax() {
        return this.transferSyntax.copy();
    }

    /// 
    /// <summary>
    /// Gets the green value lookup table.
    /// </summary>
    /// 
    public final byte[] getGreenLut() {
        return this.greenLut;
    }

    /// 
    /// <summary>
    /// Gets the height.
    /// </summary>
    /// 
    public final int getHeight() {
        return this.height;
    }

    /// 
    /// <summary>
    /// Gets the width.
    /// </summary>
    /// 
    public final int getWidth() {
        return this.width;
    }

    /// <summary>
    /// Gets the number of pixel rows (the image height).
    /// </summary>
    public final int getRowCount() {
        return this.height;
    }

    /// <summary>
    /// Gets the bytes of one pixel row: columns times samples per pixel times whole bytes per sample.
    /// </summary>
    public final int getRowBytes() {
        return this.width * this.samplesPerPixel * ((this.bitsAllocated + 7) / 8);
    }

    /// 
    /// <summary>
    /// Sets a value indicating whether to ignore image bounds.
    /// </summary>
    /// 
    public final void setIgnoreBounds(boolean ignoreBounds) {
        this.ignoreBounds = ignoreBounds;
    }

    /// 
    /// <summary>
    /// Gets the position of the pixel data start.
    /// </summary>
    /// 
    public final int getPixelDataStart() {
        return this.pixelDataStart;
    }

    /// 
    /// <summary>
    /// Gets the red value lookup table.
    /// </summary>
    /// 
    public final byte[] getRedLut() {
        return this.redLut;
    }

    /// 
    /// <summary>
    /// Processes the data stream.
    /// </summary>
    /// 
    public final boolean readDataset() {
        boolean success = true;
        boolean keepReading = true;
        this.tag = -1;
        this.samplesPerPixel = 1;
        this.photometricInterpretation = SystemStrings.EMPTY;
        this.stream.seek(128, 0);
        if (!"DICM".equals(codec.readString(4, stream))) {
            this.stream.seek(0, 0);
        }

        while (keepReading) {
            this.readElementHeader(this.stream);
            if (this.stream.getPosition() == this.stream.getLength()) {
                success = false;
                break;
            }

            if ((this.stream.getPosition() & 1) != 0L) {
                this.oddOffsetSeen = true;
            }

            if (this.skipRemaining) {
                this.recordElement(this.stream, tag, null);
                if (this.stopped) {
                    success = false;
                    break;
                }
            } else {
                if (this.tag != 2145386512 && !this.hasValueBytes()) {
                    this.stopped = true;
                    success = false;
                    break;
                }

                String text;
                switch (this.tag) {
                    case 131088:
                        text = this.codec.readString(this.valueLength, this.stream);
                        this.recordElement(this.stream, this.tag, text);
                        if (SystemStrings.indexOfString(text, "1.2.840.10008.1.2.2") >= 0) {
                            this.bigEndianTransfer = true;
                        }

                        this.transferSyntax = TransferSyntaxRegistry.fromUid(text);
                        break;
                    case 524384:
                        text = this.codec.readString(this.valueLength, this.stream);

                        this.recordElement(this.stream, this.tag, text);
                        break;
                    case 1572944:
                    case 1573000:
                    case 2621488:
                        text = this.codec.readString(this.valueLength, this.stream);
                        this.recordElement(this.stream, this.tag, text);
                        break;
                    case 2621442:
                        this.samplesPerPixel = this.codec.readInt16(this.stream);
                        this.recordInt(this.stream, this.tag, this.samplesPerPixel);
                        break;
                    case 2621444:
                        text = SystemStrings.trim(this.codec.readString(this.valueLength, this.stream));
                        this.photometricInterpretation = text;
                        this.recordElement(this.stream, this.tag, text);
                        break;
                    case 2621446:
                        this.planarConfiguration = this.codec.readInt16(this.stream);
                        this.recordInt(this.stream, this.tag, this.planarConfiguration);
                        break;
                    case 2621448:
                        text = this.codec.readString(this.valueLength, this.stream);
                        this.recordElement(this.stream, this.tag, text);
                        double count = Converter.toDoubleFromString(text, new CultureInfo("en-US"));
                        if (count > 1.0) {
                            this.numberOfFrames = TypeUtil.toInt32(count);
                        }
                        break;
                    case 2621456:
                        this.height = this.codec.readInt16(this.stream);
                        this.recordInt(this.stream, this.tag, this.height);
                        break;
                    case 2621457:
                        this.width = this.codec.readInt16(this.stream);
                        this.recordInt(this.stream, this.tag, this.width);
                        break;
                    case 2621696:
                        this.bitsAllocated = this.codec.readInt16(this.stream);
                        this.recordInt(this.stream, this.tag, this.bitsAllocated);
                        break;
                    case 2621699:
                        this.pixelRepresentation = this.codec.readInt16(this.stream);
                        this.recordInt(this.stream, this.tag, this.pixelRepresentation);
                        break;
                    case 2625616:
                        text = this.codec.readString(this.valueLength, this.stream);
                        int textLenN = SystemStrings.indexOfChar(text, '\\');
                        if (textLenN != -1) {
                            text = SystemStrings.substringFrom(text, textLenN + 1);
                        }

                        this.windowCenter = Converter.toDoubleFromString(text, new CultureInfo("en-US"));
                        this.recordElement(this.stream, this.tag, text);
                        break;
                    case 2625617:
                        text = this.codec.readString(this.valueLength, this.stream);
                        if (text == null) {
                            text = SystemStrings.EMPTY;
                        }

                        textLenN = SystemStrings.indexOfChar(text, '\\');
                        if (textLenN != -1 && text.length() >= (textLenN + 1)) {
                            text = SystemStrings.substringFrom(text, textLenN + 1);
                        }

                        this.windowWidth = Converter.toDoubleFromString(text, new CultureInfo("en-US"));
                        this.recordElement(this.stream, this.tag, text);
                        break;
                    case 2625618:
                        text = this.codec.readString(this.valueLength, this.stream);
                        this.rescaleIntercept = Converter.toDoubleFromString(text, new CultureInfo("en-US"));
                        this.recordElement(this.stream, this.tag, text);
                        break;
                    case 2625619:
                        text = this.codec.readString(this.valueLength, this.stream);
                        this.rescaleSlope = Converter.toDoubleFromString(text, new CultureInfo("en-US"));
                        this.recordElement(this.stream, this.tag, text);
                        break;
                    case 2626049:
                        this.redLut = this.codec.readPixelBytes(this.valueLength, this.stream);
                        this.recordInt(this.stream, this.tag, this.valueLength / 2);
                        break;
                    case 2626050:
                        this.greenLut = this.codec.readPixelBytes(this.valueLength, this.stream);
                        this.recordInt(this.stream, this.tag, this.valueLength / 2);
                        break;
                    case 2626051:
                        this.blueLut = this.codec.readPixelBytes(this.valueLength, this.stream);
                        this.recordInt(this.stream, this.tag, this.valueLength / 2);
                        break;
                    case 2145386512:
                        int textLen = (int) this.stream.getPosition();
                        byte[] buffer = new byte[textLen];
                        this.pixelDataLength = (int) this.stream.getPosition();
                        this.pixelDataStart = (int) this.stream.getPosition();
                        this.recordInt(this.stream, this.tag, (int) this.stream.getPosition());
                        this.stream.setPosition(0);
                        this.stream.read(buffer, 0, this.pixelDataLength);
                        if (this.pixelData == null) {
                            this.pixelData = buffer;
                        } else {
                            byte[] arr = new byte[textLen + this.pixelData.length];
                            System.arraycopy(this.pixelData, 0, arr, 0, this.pixelData.length);
                            System.arraycopy(buffer, 0, arr, this.pixelData.length, textLen);
                            this.pixelData = arr;
                        }

                        keepReading = false;
                        break;
                    default:
                        this.recordElement(this.stream, this.tag, null);
                        if (this.stopped) {
                            success = false;
                            keepReading = false;
                        }
                        break;
                }
            }
        }

        this.decoder = PageDecoder.createDecoder(this);
        this.decoder.readPages(this.stream);
        return success;
    }

    /// 
    /// <summary>
    /// Checks, if the current stream is a DICOM file.
    /// </summary>
    /// <returns><see langword="true"/> if the stream is a DICOM file.</returns>
    /// 
    public final boolean isDicomStream() {
        this.readElementHeader(this.stream);
        if (tag == 524288 && valueLength == 4)
        {
            // information group length
            return true;
        } else {
            this.stream.seek(128, 0);
            return "DICM".equals(codec.readString(4, stream));
        }
    }

    /// 
    /// <summary>
    /// Gets the rescale intercept.
    /// </summary>
    /// 
    public final double getRescaleIntercept() {
        return this.rescaleIntercept;
    }

    /// 
    /// <summary>
    /// Gets the number of <strong>available</strong> frames.
    /// </summary>
    /// 
    public final int getNumberOfFrames() {
        return this.numberOfFrames;
    }

    /// 
    /// <summary>
    /// Gets a value indicating whether to ignore image bounds.
    /// </summary>
    /// 
    public final boolean isIgnoreBounds() {
        return this.ignoreBounds;
    }

    /// 
    /// <summary>
    /// Sets the desired window center (or desired brightness).
    /// </summary>
    /// 
    public final void setWindowCenter(double windowCenter) {
        this.windowCenter = windowCenter;
    }

    /// 
    /// <summary>
    /// Gets the rescale slope.
    /// </summary>
    /// 
    public final double getRescaleSlope() {
        return this.rescaleSlope;
    }

    /// 
    /// <summary>
    /// Gets the desired window center (or desired brightness).
    /// </summary>
    /// 
    public final double getWindowCenter() {
        return this.windowCenter;
    }

    /// 
    /// <summary>
    /// Sets the desired window width (or desired contrast).
    /// </summary>
    /// 
    public final void setWindowWidth(double windowWidth) {
        this.windowWidth = windowWidth;
    }
}
