package app.protocol.handler;

import app.fill.FillHandlerBase;
import app.serial.context.TypeContext;
import image.codec.blocks.BlockVisitor;
import xmp.model.XmpTreeNode;

/**
 * Reads tree nodes from a block stream.
 *
 * Field 1 applies the common flags inherited from FillHandlerBase. Field 2
 * carries the node's own values followed by an unsigned 16-bit index of a
 * registered node whose type information is copied into this one.
 *
 * Finished nodes are handed to the context's settings.
 */
public class SlotHandler extends FillHandlerBase implements BlockVisitor<XmpTreeNode> {

    /**
     * Reads children, attributes, parent, flags and the variant index in that order. All five
     * reads happen even when no variant is found, so the stream stays aligned.
     */
    private static void copySlotFields(final TypeContext context, final XmpTreeNode destination) {
        destination.setChildren(context.getFactory().readMatrix());
        destination.setAttributes(context.getFactory().readMatrix());
        destination.setParent(context.getFactory().readRectangle());
        destination.setFlags(context.getFactory().readInt16());

        // The short is masked to 0..65535, so a stored 0xFFFF looks up index 65535, not -1.
        int variantIdx = context.getFactory().readInt16();
        Object entry = context.getBuffer().getRegistry()
                .lookup(variantIdx & 0xFFFF);
        // An absent entry, or one of another type, leaves this node's type fields as they were.
        if (!(entry instanceof XmpTreeNode)) {
            return;
        }
        XmpTreeNode variant = (XmpTreeNode) entry;

        destination.setType(variant.getType());
        destination.setCount(variant.getCount());
        destination.setLength(variant.getLength());
        destination.setStart(variant.getStart());
        destination.setEnd(variant.getEnd());
        destination.setIndex(variant.getIndex());
        destination.setIndices(variant.getIndices());
        destination.setData(variant.getData());
    }

    @Override
    public final void processBlock(final TypeContext context, final XmpTreeNode destination, byte fieldType,
            int blockType) {
        switch (fieldType) {
            case 1:
                applyFlags(context);
                break;
            case 2:
                copySlotFields(context, destination);
            default:
                break;
        }
    }

    @Override
    public final void finishBlock(final TypeContext context, final XmpTreeNode context1, int budget) {
        context.getSettings().addTreeNode(context1);
    }

    @Override
    public final void startBlocks(final TypeContext context, final XmpTreeNode destination) {
        // Does the same as field 1 followed by field 2.
        applyFlags(context);
        copySlotFields(context, destination);
    }
}
