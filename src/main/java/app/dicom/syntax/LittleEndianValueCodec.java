package app.dicom.syntax;

import app.arrays.dynamic.Converter;
import app.arrays.dynamic.SystemStrings;
import encoding.charset.CodePage;
import app.io.streams.AsyncStream;

public class LittleEndianValueCodec implements ValueCodec {

    private byte[] buffer;

    public LittleEndianValueCodec() {
        this.buffer = new byte[4];
    }

    @Override
    public int bytesToInt(byte[] bytes, int i) {
        if (i == 2) {
            return ((bytes[3] & 255) << 8) + (bytes[2] & 255);
        }
        return ((bytes[3] & 255) << 24) + ((bytes[2] & 255) << 16) + ((bytes[1] & 255) << 8) + (bytes[0] & 255);
    }

    @Override
    public byte readByte(AsyncStream asyncStream) {
        return (byte) asyncStream.readByte();
    }

    @Override
    public int readInt32(AsyncStream asyncStream) {
        byte[] bArr = this.buffer;
        asyncStream.read(bArr, 0, 4);
        return ((bArr[3] & 255) << 24) + ((bArr[2] & 255) << 16) + ((bArr[1] & 255) << 8) + (bArr[0] & 255);
    }

    @Override
    public int readInt16(AsyncStream asyncStream) {
        byte[] bArr = this.buffer;
        asyncStream.read(bArr, 0, 2);
        return ((bArr[1] & 255) << 8) + (bArr[0] & 255);
    }

    @Override
    public byte[] readPixelBytes(int i, AsyncStream asyncStream) {
        if ((i & 1) != 0) {
            readString(i, asyncStream);
            return null;
        }
        int i2 = i / 2;
        byte[] bArr = new byte[i2];
        for (int i3 = 0; i3 < i2; i3++) {
            bArr[i3] = Converter.toByteChecked(readInt16(asyncStream) >> 8);
        }
        return bArr;
    }

    @Override
    public String readString(int i, AsyncStream asyncStream) {
        byte[] bArr = new byte[i];
        asyncStream.read(bArr, 0, i);
        return SystemStrings.replaceValue(CodePage.getASCII().decodeToString(bArr, 0, i), "\u0000", SystemStrings.EMPTY);
    }
}
