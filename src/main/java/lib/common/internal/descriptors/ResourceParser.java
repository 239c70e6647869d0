/*
 * Decodes a gradient fill resource into a GradientDescriptor. readImage checks a version field,
 * then reads a descriptor whose items come from ResourceItemFactory and are routed by key name
 * through KEYS. The seven known keys set typed properties, and all other keys are kept as generic
 * items. The stream is finally repositioned from the declared length, so the item loop does not
 * need to read the body exactly.
 */
package lib.common.internal.descriptors;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import app.dex.util.access.StringIndex;
import app.errors.BaseError;
import app.layers.effects.GradientSpec;
import app.layers.effects.PointOffset;
import imaging.formats.psd.core.internal.loading.effects.Settings;
import app.model.observable.Measured;
import app.model.observable.Placeable;
import app.tags.BooleanTag;
import app.tags.EnumTag;
import app.tags.KeyedDoubleTag;
import app.tags.ObjectTag;
import lib.common.geometry.OffsetStream;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.GradientDescriptor;
import lib.common.resources.KeyedElement;
import lib.common.resources.ResourceItemFactory;
import psd.header.ImageResource;
import psd.header.RecordFilter;

/**
 * Handles gradient fill ('GdFl') resource parsing
 */
public class ResourceParser implements RecordFilter {


    public ResourceParser() {
    }

    /**
     * A set of possible entry keys
     */
    public static final StringIndex KEYS = new StringIndex("Rvrs", "Dthr", "Algn", "Ofst", "Angl", "Type", "Grad");


    @Override
    public final boolean matches(OffsetStream inputStream, int pass) {
        byte[] buffer = new byte[8];
        final int read = inputStream.read(buffer);
        return read == 8 && ByteCodec.readInt(buffer, 0) == 0x3842494D && 0x4764466C == ByteCodec.readInt(buffer, 4);
    }

    @Override
    public final ImageResource readImage(OffsetStream inputStream, int pass) {
        inputStream.seek(8, 0);
        // The 8 bytes are the body length and a version; the version must be 16 or a BaseError is
        // thrown.
        byte[] buffer = PsdIo.readBytes(inputStream, 8);

        int imageDataLength = ByteCodec.readInt(buffer, 0);
        int dataVersion = ByteCodec.readInt(buffer, 4);
        if (dataVersion != 16)
            throw new BaseError("Wrong descriptor version specified for GdFlResource");

        GradientDescriptor resourceItem = new GradientDescriptor();
        String pascalStringName = PsdIo.readUnicodeWithLength(inputStream);
        ClassIdentifier key = new ClassIdentifier(PsdIo.readByteArrayWithLength(inputStream));
        buffer = PsdIo.readBytes(inputStream, 4);
        int count = ByteCodec.readInt(buffer, 0);
        for (int i = 0; i < count; i++) {
            // Each item's key name selects a case. The casts assume the tag class produced for
            // that key, and a different tag fails with a ClassCastException.
            KeyedElement layerResourceItem = ResourceItemFactory.create(inputStream.getStream());
            switch (KEYS.indexOf(layerResourceItem.getKey().getName())) {
                case 0:
                    resourceItem.setReverse(((BooleanTag) layerResourceItem).getValue());
                    break;
                case 1:
                    resourceItem.setDither(((BooleanTag) layerResourceItem).getValue());
                    break;
                case 2:
                    resourceItem.setAlign(((BooleanTag) layerResourceItem).getValue());
                    break;
                case 3:
                    resourceItem.setFillParams(PointOffset.fromItem(((ObjectTag) layerResourceItem)));
                    break;
                case 4:
                    resourceItem.setAngle(((KeyedDoubleTag) layerResourceItem).getValue());
                    break;
                case 5:
                    resourceItem.setGradientType(Settings.fromEnum(
                            (EnumTag) layerResourceItem));
                    break;
                case 6:
                    // The gradient object supplies two lists, which are copied element by element
                    // into arrays sized to each list.
                    GradientSpec gradientDataResource = GradientSpec.fromNode((ObjectTag) layerResourceItem);
                    Placeable[] colorStops = new Placeable[gradientDataResource.getStops().size()];
                    resourceItem.setColorStops(colorStops);
                    Measured[] opacityStops = new Measured[gradientDataResource.getEntries().size()];
                    resourceItem.setOpacityStops(opacityStops);
                    for (int c = 0, cLength = colorStops.length; c < cLength; c++) {
                        colorStops[c] = ((Placeable) gradientDataResource.getStops().getAt(c));
                    }
                    for (int c = 0, cLength = opacityStops.length; c < cLength; c++) {
                        opacityStops[c] = ((Measured) gradientDataResource.getEntries().getAt(c));
                    }
                    resourceItem.setGradientName(gradientDataResource.getName());
                    resourceItem.setInterval(gradientDataResource.getWeight());
                    break;
                default:
                    // Keys outside the seven cases are kept on the descriptor instead of being
                    // dropped.
                    resourceItem.addItem(layerResourceItem);
            }
        }

        // This is 8 header bytes, plus the 4-byte length field, plus the body. A length of 200
        // puts the stream at 212, even if the items read fewer bytes.
        inputStream.seek(12 + imageDataLength, 0);
        return resourceItem;
    }
}
