/*
 * Reads an effect sequence as an int32 count followed by that many boxes decoded by BoxHelper, and
 * stores both on a new Sequence.
 */
package app.codec;

import lib.common.data.Sequence;
import app.binary.codec.BoxHelper;
import app.dex.io.BinaryReader;

public final class PlaceObjectCodec
{
    public static Sequence read(BinaryReader binaryReader)
    {
        Sequence effect = new Sequence();
        effect.setCount(binaryReader.readInt32());
        effect.setItems(BoxHelper.readBoxes(effect.getCount(), binaryReader));
        return effect;
    }
}
