package app.net.handlers;

import java.io.ByteArrayOutputStream;

import app.dex.util.access.TypeUtil;
import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import encoding.charset.CodePage;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.SystemStrings;
import app.mapping.IntMap;
import app.mapping.KeyValue;
import sim.entity.node.Entity2;
import sim.entity.node.Label;

/**
 * A handler that reads a name and its charset into a label.
 */
public class CharsetDecoder2 extends PacketHandler
{
    // Looks up a charset value from the name; 0 when nothing matches.
    private static short lookupCodeValue(String label)
    {
        IntMap charSets = new IntMap<>();
        charSets.put("EC ", (short) 238);
        charSets.put("cilliryC ", (short) 204);
        charSets.put("ryC ", (short) 204);
        charSets.put("RYC ", (short) 204);
        charSets.put("citlaB ", (short) 186);
        charSets.put("keerG ", (short) 161);
        charSets.put("ruT ", (short) 162);
        charSets.put("RUT ", (short) 162);
        charSets.put("werbeH ", (short) 177);
        charSets.put("cibarA ", (short) 178);
        charSets.put("iahT ", (short) 222);

        IntMap.ObjectMapIterator enterator = charSets.entryIterator();
        try
        {
            while (enterator.hasNext())
            {
                KeyValue pairs = enterator.next();

                // The first pair whose key matches decides the result.
                if (SystemStrings.indexOfWhole(label, (String) pairs.getKey(), (short) 4) >= 0)
                    return ((Short) pairs.getValue());
            }
        }
        finally
        {
            // The iterator is disposed even when a match returns early.
            if (TypeUtil.isInstanceOf(enterator, Disposable2.class))
                enterator.dispose();
        }

        // Names containing "GOST" get charset 204.
        return SystemStrings.indexOfWhole(label, "GOST", (short) 4) < 0 ? (short) 0 : (short) 204;
    }

    @Override
    public void handle(RecordReader data, ArchiveLoader loader, Entity2 block, int indexedLength)
    {
        Label text = TypeUtil.castTo(block, Label.class);
        if (text == null)
            return;

        // The layout is two shorts, 14 skipped bytes, then a name that ends with a zero character.
        int listId = data.readShort();  // List id which is referenced in @link{Label}.
        short charSet = data.readShort();  // Character set.
        data.getSource().seek(14, 1);  // Skips 14 bytes.

        String name = SystemStrings.EMPTY;  // Name read from the block.

        if (loader.getVersion() >= 1200)
        {
            for (; ; )
            {
                // Names are stored as two-byte little-endian characters.
                short ch = data.readShort();  // Label character.
                // The loop ends only at a zero character.
                if (ch == 0)
                    break;

                byte[] bytes2 =
                    {
                        (byte) ch, (byte) (ch >> 8)
                    };
                // Each two-byte unit is split into its low and high byte and decoded on its own.
                name = SystemStrings.concatStrings(name, CodePage.getUTF16LE().decodeBytes(bytes2));
            }
        }

        else
        {
            ByteArrayOutputStream nameBytes = new ByteArrayOutputStream();
            for (; ; )
            {
                byte ch = data.readByte();  // Label character.
                if ((((int) ch) & 0xFF) == 0)
                    break;

                // One byte per character.
                byte[] bytes2 =
                    {
                        ch
                    };
                // Bytes are collected and decoded together once the name ends.
                nameBytes.write(bytes2, 0, bytes2.length);
            }
            name = SystemStrings.concatStrings(name, CodePage.getUTF8().decodeBytes(nameBytes.toByteArray()));
        }

        // If the charSet was not present, attempts to identify the code page from the name.
        if (charSet == 0)
            charSet = lookupCodeValue(name);

        text.setText(name);
        text.setStyle(charSet);

        // Stores the label under its list id.
        if (loader.getRoot().getLabels().containsKey(listId))
            loader.getRoot().getLabels().replace(listId, text);
        else
            loader.getRoot().getLabels().put(listId, text);
    }
}
