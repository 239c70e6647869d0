package app.codec;

import ILil.IL1Iii.IL1Iii.u4e28lilI.data.TableStubA;
import app.dex.io.BinaryReader;

public final class ColorTransformCodec
{
    public static TableStubA read(BinaryReader binaryReader)
    {
        TableStubA colorTransform = new TableStubA();
        // two float fields are skipped, not stored
        binaryReader.readSingle();
        binaryReader.readSingle();
        return colorTransform;
    }
}
