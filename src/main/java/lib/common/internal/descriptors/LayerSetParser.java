/*
 * Parses one layer resource into a LayerRecord. readImage reads fixed-size blocks of shorts, ints
 * and doubles interleaved with two descriptors, and readLayers reads each descriptor recursively
 * into a KeyedElement array. readLayers returns each descriptor's name and class identifier
 * through one-element array parameters. At the end the stream is advanced to a 4-byte boundary
 * counted from where the body began.
 */
package lib.common.internal.descriptors;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import app.mapping.GenericList;
import lib.common.geometry.OffsetStream;
import encoding.charset.CodePage;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import lib.common.resources.LayerRecord;
import lib.common.resources.ResourceItemFactory;
import psd.header.ImageResource;
import psd.header.RecordFilter;
import app.tags.ByteArrayTag;
import app.tags.ObjectTag;
import app.tags.RawBytesTag;

/**
 * Handles 'TySh' resource parsing
 */
public class LayerSetParser implements RecordFilter {

    public LayerSetParser() {
    }

    /**
     * Reads a descriptor: a Unicode name, a class identifier, a 4-byte item count, then that many
     * items. A count of zero yields an empty array.
     */
    private static KeyedElement[] readLayers(OffsetStream inputStream, String[] pascalStringName, ClassIdentifier[] classIdentifiers) {
        pascalStringName[0] = PsdIo.readUnicodeWithLength(inputStream);
        classIdentifiers[0] = new ClassIdentifier(PsdIo.readByteArrayWithLength(inputStream));
        byte[] buffer = PsdIo.readBytes(inputStream, 4);
        GenericList c = new GenericList();
        int count = ByteCodec.readInt(buffer, 0);
        for (int i = 0; i < count; i++) {
            // The factory is tried first, and when it returns null the item is read here from its
            // key and 4-byte type code.
            KeyedElement layerResourceItem = ResourceItemFactory.create(inputStream.getStream());
            if (layerResourceItem == null) {
                ClassIdentifier key = new ClassIdentifier(PsdIo.readByteArrayWithLength(inputStream));
                byte[] resourceType = PsdIo.readBytes(inputStream, 4);
                int type = ByteCodec.readInt(resourceType, 0);
                CodePage.getEncoding("Windows-1251").decodeBytes(resourceType);
                if (type == 0x74647461) { //tdta
                    layerResourceItem = new ByteArrayTag(key);
                    int dataLength = ByteCodec.readInt(PsdIo.readBytes(inputStream, 4), 0);
                    ((ByteArrayTag) layerResourceItem).setData(PsdIo.readBytes(inputStream, dataLength));
                } else if (type == 0x4F626A63) { //Objc
                    String[] nestedName = new String[]{null};
                    ClassIdentifier[] nestedClass = new ClassIdentifier[]{null};
                    // A nested object is a full descriptor, so this recursion reads its name,
                    // class and items before the loop continues.
                    KeyedElement[] nested = readLayers(inputStream, nestedName, nestedClass);
                    layerResourceItem = new ObjectTag(key, nestedClass[0], nestedName[0], nested);
                } else if (type == 0x626F6F6C) { //bool
                    layerResourceItem = new RawBytesTag(key, type);
                    ((RawBytesTag) layerResourceItem).setData(PsdIo.readBytes(inputStream, 1));
                } else {
                    // Any other type gets a tag with no data and reads no further bytes.
                    layerResourceItem = new RawBytesTag(key, type);
                }
            }
            c.append(layerResourceItem);
        }
        return (KeyedElement[]) c.toArray(new KeyedElement[0]);
    }

    @Override
    public boolean matches(OffsetStream inputStream, int pass) {
        byte[] buffer = new byte[8];
        final int read = inputStream.read(buffer);
        return read == 8 && ByteCodec.readInt(buffer, 0) == 0x3842494D && 0x54795368 == ByteCodec.readInt(buffer, 4);
    }

    @Override
    public ImageResource readImage(OffsetStream inputStream, int pass) {
        // Skips 8 bytes with origin 1, while the sibling parsers pass origin 0 for their header
        // skip.
        inputStream.seek(8, 1);
        ByteCodec.readUnsignedInt(PsdIo.readBytes(inputStream, 4), 0);

        long start = inputStream.getPosition();
        LayerRecord item = new LayerRecord(new ClassIdentifier(0), new ClassIdentifier(0));

        // A short at 0, six doubles at 2 + i*8 (offsets 2 through 42), a short at 50 and an int at
        // 52 fill exactly 56 bytes.
        byte[] buffer = PsdIo.readBytes(inputStream, 56);


        item.setMask(ByteCodec.readShort(buffer, 0));


        double[] transform = new double[6];
        for (int i = 0; i < transform.length; i++) {
            transform[i] = ByteCodec.readDouble(buffer, 2 + (i << 3));

        }
        item.setTransform(transform);
        item.setVisibility(ByteCodec.readShort(buffer, 50));
        item.setKind(ByteCodec.readInt(buffer, 52));


        String[] nameBag = new String[1];
        ClassIdentifier[] keyBag = new ClassIdentifier[1];
        item.setChildren(readLayers(inputStream, nameBag, keyBag));
        String name = nameBag[0];
        ClassIdentifier key = keyBag[0];
        item.setLabel(name);
        item.setNameRecord(key);
        // Six bytes follow the first descriptor: a short, then an int at offset 2.
        byte[] buffer2 = PsdIo.readBytes(inputStream, 6);

        item.setFlagBits(ByteCodec.readShort(buffer2, 0));
        item.setParentId(ByteCodec.readInt(buffer2, 2));

        nameBag = new String[]{name};
        keyBag = new ClassIdentifier[]{key};

        // The bags are reset, but readLayers overwrites both slots, so the second descriptor's own
        // name and class become the source values.
        item.setExtras(readLayers(inputStream, nameBag, keyBag));
        name = nameBag[0];
        key = keyBag[0];
        item.setSourceName(name);
        item.setSourceRecord(key);


        byte[] buffer3 = PsdIo.readBytes(inputStream, 16);

        item.setBlendMode(ByteCodec.readInt(buffer3, 0));
        item.setIndex(ByteCodec.readInt(buffer3, 4));
        item.setVersion(ByteCodec.readInt(buffer3, 8));
        item.setDepth(ByteCodec.readInt(buffer3, 12));

        // pad the consumed data to a 4-byte boundary
        if ((inputStream.getPosition() - start) % 4 != 0) {
            // For example, if 93 bytes were read, 93 % 4 = 1, so 3 more bytes are skipped to reach
            // 96.
            inputStream.seek(4 - (inputStream.getPosition() - start) % 4, 1);
        }

        return item;
    }

}
