/*
 * Decodes a layer-effects record into LayerEffects. matches checks the record's 8-byte signature
 * and key. readImage reads the length-prefixed payload, checks its effects and descriptor
 * versions, and parses the descriptor either from the stream or from a buffered copy. parseChunks
 * adds every item to one shared LayerEffects, recurses into nested descriptors and sets the master
 * flag from an object item's parameters. readLengthBytes does the bounded reads.
 */
package lib.common.internal.descriptors;

import app.errors.BaseError;
import lib.common.geometry.Color2;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;
import psd.header.RecordFilter;
import app.buffer.view.ByteCodec;
import app.arrays.dynamic.Blending;
import psd.effect.descriptor.DescriptorUtil;
import app.codec.rowdecoder.PsdIo;
import app.dex.util.access.StringIndex;
import app.dex.util.access.TypeUtil;
import app.layers.effects.LayerEffectFactory;
import encoding.charset.CodePage;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import lib.common.resources.LayerEffects;
import lib.common.resources.ResourceItemFactory;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.tags.ByteArrayTag;
import app.tags.DoubleTag;
import app.tags.EnumTag;
import app.tags.KeyedDoubleTag;
import app.tags.ObjectTag;
import app.tags.RawBytesTag;
import java.io.ByteArrayOutputStream;

public class EffectsDecoder implements RecordFilter {
    /**
     * The order sets the channel index: position 0 feeds red, 1 green and 2 blue in parseChunks. A
     * key that is not listed matches no switch case and is ignored.
     */
    public static final StringIndex CHANNEL_LABELS = new StringIndex("Rd  ", "Grn ", "Bl  ");
    /**
     * When true, readImage parses the descriptor straight from the source stream; when false, it
     * parses an in-memory copy of the payload.
     */
    private boolean legacyMode = true;

    /**
     * Reads exactly length bytes in pieces of at most 64 KiB and loops until the count is reached,
     * so short reads are accepted. For example, length 100000 fills the reused 65536-byte chunk,
     * then a fresh 34464-byte buffer. Length 0 returns an empty array. A negative length, or a
     * read returning zero or less, throws BaseError. The cap stops a large declared length from
     * being allocated before any bytes arrive.
     */
    private static byte[] readLengthBytes(OffsetStream source, int length) {
        if (length < 0) {
            throw new BaseError("Invalid data length specified for lfx2 resource");
        }

        int chunkSize = Math.min(length, 65536);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        while (out.size() < length) {
            int want = Math.min(chunkSize, length - out.size());
            byte[] buf = want == chunkSize ? chunk : new byte[want];
            int read = source.read(buf);
            if (read <= 0) {
                throw new BaseError("Unexpected end of data in lfx2 resource");
            }

            out.write(buf, 0, read);
        }

        return out.toByteArray();
    }

    /**
     * Parses one descriptor: a name, a class ID, an item count, then that many items. The
     * one-element arrays serve as output slots. The name and class ID land in slot 0, and
     * resultArg[0] is the LayerEffects that receives every item, nested ones included.
     */
    private static void parseChunks(OffsetStream source, String[] slotContainer, ClassIdentifier[] infoArg, LayerEffects[] resultArg) {
        slotContainer[0] = PsdIo.readUnicodeWithLength(source);
        infoArg[0] = new ClassIdentifier(PsdIo.readByteArrayWithLength(source));
        int itemCount = ByteCodec.readInt(PsdIo.readBytes(source, 4L), 0);

        for (int chunkIndex = 0; chunkIndex < itemCount; ++chunkIndex) {
            // Each item is read from the underlying stream, stored raw on the effects and also
            // passed, with the same LayerEffects, to LayerEffectFactory.
            KeyedElement payload = ResourceItemFactory.create(source.getStream());
            resultArg[0].addEffect(payload);
            LayerEffectFactory.createEffect(payload, resultArg[0]);
            boolean propertyId;
            if (TypeUtil.isInstance(payload, ObjectTag.class)) {
                ObjectTag record = (ObjectTag) payload;
                KeyedElement[] params = record.getChildren();
                // Counts matches for the "BlnM" enum, the "Opct" double and a complete "Clr "
                // object. A repeated key counts again.
                int handledCount = 0;

                for (int i = 0; i < params.length; ++i) {
                    KeyedElement param = params[i];
                    if (TypeUtil.isInstance(param, EnumTag.class)) {
                        EnumTag etag = (EnumTag) param;
                        if (Blending.equalsString(etag.getTypeId().asString(), "BlnM")) {
                            DescriptorUtil.blendModeToCode(etag);
                            ++handledCount;
                        }
                    }

                    if (TypeUtil.isInstance(param, KeyedDoubleTag.class)) {
                        KeyedDoubleTag dtag = (KeyedDoubleTag) param;
                        if (Blending.equalsString(dtag.getKey().asString(), "Opct")) {
                            dtag.getValue();
                            ++handledCount;
                        }
                    }

                    if (TypeUtil.isInstance(param, ObjectTag.class)) {
                        ObjectTag objtag = (ObjectTag) param;
                        if (Blending.equalsString(objtag.getKey().asString(), "Clr ")) {
                            KeyedElement[] objChildren = objtag.getChildren();
                            // -1 marks a channel not yet seen. A colour is written, with alpha
                            // 255, only when all three channels appear.
                            int r = -1;
                            int g = -1;
                            int b = -1;

                            for (int j = 0; j < objChildren.length; ++j) {
                                KeyedElement item = objChildren[j];
                                if (TypeUtil.isInstance(item, DoubleTag.class)) {
                                    DoubleTag dtag = (DoubleTag) item;
                                    switch (CHANNEL_LABELS.indexOf(dtag.getKey().asString())) {
                                        case 0:
                                            r = TypeUtil.toInt(dtag.getValue());
                                            break;
                                        case 1:
                                            g = TypeUtil.toInt(dtag.getValue());
                                            break;
                                        case 2:
                                            b = TypeUtil.toInt(dtag.getValue());
                                    }
                                }
                            }

                            if (r != -1 && g != -1 && b != -1) {
                                resultArg[0].writeExtraData(Color2.ofArgb(255, r, g, b));
                                ++handledCount;
                            }
                        }
                    }
                }

                // Exactly three matches enable the effects. For example, "BlnM" and "Opct" without
                // a full colour give 2 and disable them. This runs for each ObjectTag item, so the
                // last one decides.
                propertyId = handledCount == 3;
                resultArg[0].setMasterEnabled(propertyId);
            }

            // A null item makes the parser read a raw entry inline: a class ID, a 4-byte type,
            // then a body that depends on the type.
            if (payload == null) {
                ClassIdentifier id = new ClassIdentifier(PsdIo.readByteArrayWithLength(source));
                byte[] typeData = PsdIo.readBytes(source, 4L);
                int resourceType = ByteCodec.readInt(typeData, 0);
                CodePage charsetName = CodePage.getEncoding("Windows-1251");
                charsetName.decodeBytes(typeData);
                // item type keys: "tdta", "Objc" and "bool"
                if (resourceType == 1952740449) {
                    // This type reads a 4-byte length, then that many bytes through
                    // readLengthBytes.
                    ByteArrayTag atag = new ByteArrayTag(id);
                    int length = ByteCodec.readInt(PsdIo.readBytes(source, 4L), 0);
                    atag.setData(readLengthBytes(source, length));
                } else if (resourceType == 1331849827) {
                    // The nested descriptor gets fresh name and class-ID slots but the same
                    // resultArg, so its items join the same LayerEffects.
                    parseChunks(source, new String[1], new ClassIdentifier[1], resultArg);
                } else if (resourceType == 1651470188) {
                    RawBytesTag rtag = new RawBytesTag(id, resourceType);
                    // This type reads a one-byte body; any other type reads no body.
                    rtag.setData(PsdIo.readBytes(source, 1L));
                } else {
                    new RawBytesTag(id, resourceType);
                }
            }
        }

    }

    // Accepts the "8BIM" signature followed by the "lfx2" key
    @Override
    public boolean matches(OffsetStream stream, int index) {
        // Reads 8 bytes from the current position. Fewer than 8 gives false; otherwise both ints
        // must equal the expected constants. readImage seeks to absolute offsets, so the advance
        // made here does not matter.
        boolean header = false;
        byte[] sig = new byte[8];
        if (stream.read(sig) == 8) {
            int signature = ByteCodec.readInt(sig, 0);
            int key = ByteCodec.readInt(sig, 4);
            header = signature == 943868237 && 1818654770 == key;
        }

        return header;
    }

    @Override
    public ImageResource readImage(OffsetStream stream, int index) {
        // From offset 8 come a 4-byte payload length and then the payload. The payload opens with
        // an effects version, which must be 0, and a descriptor version, which must be 16.
        stream.seek(8L, 0);
        int length = ByteCodec.readInt(PsdIo.readBytes(stream, 4L), 0);
        // The payload starts at offset 12. It is buffered in full, then the stream rewinds to read
        // the versions directly.
        long position = stream.getPosition();
        byte[] data = readLengthBytes(stream, length);
        stream.seek(12L, 0);
        int effectsVersion = ByteCodec.readInt(PsdIo.readBytes(stream, 4L), 0);
        if (effectsVersion == 0) {
            int descriptorVersion = ByteCodec.readInt(PsdIo.readBytes(stream, 4L), 0);
            if (descriptorVersion == 16) {
                LayerEffects layerEffects = new LayerEffects();
                if (this.legacyMode) {
                    String[] slotContainer = new String[1];
                    ClassIdentifier[] infoArg = new ClassIdentifier[1];
                    LayerEffects[] resultArg = new LayerEffects[]{layerEffects};
                    // The stream now sits at offset 20, past both version ints.
                    parseChunks(stream, slotContainer, infoArg, resultArg);
                    layerEffects = resultArg[0];
                } else {
                    AsyncStream bufferStream = new ByteBuffer2(data);

                    try {
                        OffsetStream offsetStream = new OffsetStream(bufferStream, true);

                        try {
                            // Offset 8 in the buffer is offset 20 in the stream, past the two
                            // version ints.
                            offsetStream.seek(8L, 0);
                            String[] slotContainer = new String[1];
                            ClassIdentifier[] infoArg = new ClassIdentifier[1];
                            LayerEffects[] resultArg = new LayerEffects[]{layerEffects};
                            parseChunks(offsetStream, slotContainer, infoArg, resultArg);
                            layerEffects = resultArg[0];
                        } finally {
                            offsetStream.close();
                        }
                    } finally {
                        bufferStream.dispose();
                    }
                }

                // Ends at the payload start plus length, whatever parsing consumed; for example,
                // length 200 leaves the stream at 212.
                stream.seek(position + (long) data.length, 0);
                return layerEffects;
            } else {
                throw new BaseError("Wrong descriptor version specified for lfx2 resource");
            }
        } else {
            throw new BaseError("Wrong effects version specified for lfx2 resource");
        }
    }
}
