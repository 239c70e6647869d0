package app.codec;

import ILil.IL1Iii.IL1Iii.u4e28lilI.data.SpacerTable;
import app.dex.io.BinaryReader;

public final class ShapeHeaderCodec
{
    public static SpacerTable read(BinaryReader binaryReader)
    {
        SpacerTable imgConfig = new SpacerTable();
        // three int fields are skipped, not stored
        binaryReader.readInt32();
        binaryReader.readInt32();
        binaryReader.readInt32();
        return imgConfig;
    }
}
