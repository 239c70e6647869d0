/*
 * Builds a block of a class header, a title descriptor that is always present, and optional phase,
 * scale, alignment and link items. Each setter stores its value then calls updateSize, which
 * rebuilds the optional items and the padded length that writeBody relies on. An item is kept only
 * when its value leaves the default.
 */
package lib.common.resources;

import lib.common.geometry.OffsetStream;
import lib.common.geometry.Point2;
import app.buffer.view.ByteCodec;
import psd.effect.descriptor.DescriptorUtil;
import app.layers.effects.PointOffset;
import app.codec.rowdecoder.PsdIo;
import app.spline.Alignment;
import app.arrays.dynamic.Maths;
import app.tags.BooleanTag;
import app.tags.KeyedDoubleTag;
import app.tags.ObjectTag;

/**
 * Block holding a descriptor plus optional phase, scale, alignment and link items.
 */
public class LayerBlock
        extends BaseChunk {
    private final String name;
    private final String label;
    private BooleanTag linkedBlock;
    private BooleanTag alignBlock;
    private ObjectTag titleBlock;
    private int length;
    private KeyedDoubleTag scaleBlock;
    private Point2 properties = new Point2();
    /**
     * Defaults of 100 for scale and true for linked and aligned mean the matching items are left
     * out.
     */
    private double scale = 100;
    private boolean linked = true;
    private boolean aligned = true;
    private String key = "\0";
    private ClassIdentifier header = new ClassIdentifier("null");

    public LayerBlock(String name, String label) {
        this.name = name;
        this.label = label;
        updateSize();
    }

    /**
     * The sum has to match what writeBody emits: fixed terms for the bytes before the items, then
     * each kept item's serialized size.
     */
    private void updateSize() {
        titleBlock = DescriptorUtil.createDescriptorTag(name, label);
        int utilSize = 0;
        utilSize = (utilSize + (header.serializedSize() + 10));
        utilSize = utilSize + 4;
        utilSize = (utilSize + titleBlock.serializedSize());
        // A zero point means no phase item; any other point produces one built from its x and y.
        if (!properties.isZero()) {
            phaseBlock = PointOffset.createOffsetItem("phase", properties.getX(), properties.getY(), true);
            utilSize = (utilSize + phaseBlock.serializedSize());
        } else {
            phaseBlock = null;
        }

        // Scale counts as default within 0.0001 of 100: 100.00005 drops the item, 150 keeps it. An
        // existing scale item is reused with only its value updated.
        if (Maths.absDouble(scale - (double) 100) > 0.0001) {
            if (scaleBlock == null) {
                scaleBlock = new KeyedDoubleTag(new ClassIdentifier("Scl "));
                scaleBlock.setValue(scale);
                scaleBlock.setKey(592474723);
            } else {
                scaleBlock.setValue(scale);
            }
            utilSize = (utilSize + scaleBlock.serializedSize());
        } else {
            scaleBlock = null;
        }

        // The align and link items are built only when their flag is false, and each then carries
        // false.
        if (!aligned) {
            alignBlock = new BooleanTag(new ClassIdentifier("Algn"));
            alignBlock.setValue(aligned);
            utilSize = (utilSize + alignBlock.serializedSize());
        } else {
            alignBlock = null;
        }

        if (!linked) {
            linkedBlock = new BooleanTag(new ClassIdentifier("Lnkd"));
            linkedBlock.setValue(linked);
            utilSize = (utilSize + linkedBlock.serializedSize());
        } else {
            linkedBlock = null;
        }

        // Rounds up to a multiple of 4, e.g. a sum of 97 becomes 100.
        length = Alignment.align4(utilSize);
    }

    private ObjectTag phaseBlock;

    public final void setScale(double value) {
        scale = value;
        updateSize();
    }

    @Override
    public final void writeBody(OffsetStream streamContainer, int expectedLengthIn) {
        writeHeader(streamContainer);
        // The start is taken after the header, so the padding below is measured from the body
        // start.
        long startPosition = streamContainer.getPosition();
        streamContainer.write(ByteCodec.intToBytes(16));
        PsdIo.writeUnicodeString(streamContainer, key);
        header.writeTo(streamContainer);

        // Starts at 1 for the title item, which is always written; the count must equal the number
        // of items written below.
        int itemCount = 1;

        if (linkedBlock != null) {
            itemCount++;
        }

        if (alignBlock != null) {
            itemCount++;
        }

        if (scaleBlock != null) {
            itemCount++;
        }

        if (phaseBlock != null) {
            itemCount++;
        }
        streamContainer.write(ByteCodec.intToBytes(itemCount));

        // Items go out as align, link, phase, scale, then title, independent of the counting order
        // above.
        if (alignBlock != null) {
            alignBlock.writeTo(streamContainer);
        }

        if (linkedBlock != null) {
            linkedBlock.writeTo(streamContainer);
        }

        if (phaseBlock != null) {
            phaseBlock.writeTo(streamContainer);
        }

        if (scaleBlock != null) {
            scaleBlock.writeTo(streamContainer);
        }

        titleBlock.writeTo(streamContainer);
        Alignment.padTo4(streamContainer, startPosition);
    }

    public final double getScale() {
        return scale;
    }

    @Override
    public final int getSignature() {
        return 943868237;
    }

    public final void setLinked(boolean value) {
        linked = value;
        updateSize();
    }

    public final void mergeProperties(Point2 pointIn) {
        properties.mergeFrom(pointIn);
        updateSize();
    }

    public final String getLabel() {
        return label;
    }

    public final void setAligned(boolean value) {
        aligned = value;
        updateSize();
    }

    @Override
    public final int getLength() {
        return length;
    }

    public final boolean isAligned() {
        return aligned;
    }

    public final String getName() {
        return name;
    }

    /**
     * Returns the live point; changes made through it reach the phase item and length only after a
     * call that runs updateSize, such as mergeProperties.
     */
    public final Point2 getProperties() {
        return properties;
    }

    @Override
    public final int getId() {
        return 1349797484;
    }
}
