package app.fill;

import image.codec.blocks.BlockVisitor;
import app.serial.context.TypeContext;
import app.pdf.model2.GraphicsState;
import app.pdf.model2.PdfRecord;
import app.model.ValueWrapper;
import xmp.model.XmpTreeNode;

/**
 * Class representing the handler for paint blocks.
 */
public class PaintHandler implements BlockVisitor<PdfRecord> {
    /**
     * Selects the lookup: 6 sets a brush from the style table and 7 a font from the node table.
     * Other values set neither. It is also written to the node as its count on finish.
     */
    private final int type;

    /**
     * Constructs a new PaintHandler object with the specified type.
     *
     * @param Type The type of the PaintHandler.
     */
    public PaintHandler(int Type) {
        this.type = Type;
    }

    /**
     * Retrieves or creates an instance of {@link GraphicsState}
     * associated with the specified {@link PdfRecord}.
     *
     * @param Lookup The {@link PdfRecord} instance.
     * @return The {@link GraphicsState} instance.
     */
    private static GraphicsState getOrCreateState(PdfRecord Lookup) {
        GraphicsState State = Lookup.getState();
        if (State == null) {
            Lookup.setState(State = new GraphicsState());
        }
        return State;

    }

    @Override
    public final void processBlock(TypeContext Settings, PdfRecord Node, byte Block, int Limit) {
        switch (Block) {
            case 1:
                final int PaintId = Settings.getFactory().readUInt16();
                // Unlike startBlocks, block 1 skips three bits after the paint id and one bit
                // after the flags.
                Settings.getReflector().skipBits(3L, 1);
                final int Alpha = Settings.getFactory().readInt32();
                final int Miter = Settings.getFactory().readInt32();
                final int Opacity = (Settings.getFactory().readUInt16() & 0xFFFF);
                final int Dash = (Settings.getFactory().readUInt16() & 0xFFFF);
                final int PenWidth = (Settings.getFactory().readUInt16() & 0xFFFF);
                final int PaintFlags = Settings.getFactory().readUInt16();
                Settings.getReflector().skipBits(1L, 1);
                // Get or create the graphics state of the record
                final GraphicsState State = getOrCreateState(Node);
                // Look up the referenced paint for this fill type
                ValueWrapper Brush;
                XmpTreeNode Font;
                switch (type) {
                    case 6:
                        Brush = Settings.getBuffer().getFillSlots().get(PaintId & 0xFFFF);
                        State.setBrush(Brush);
                        break;
                    case 7:
                        Font = Settings.getBuffer().getPivotSlots().get(PaintId & 0xFFFF);
                        State.setFont(Font);
                        break;
                }
                // Opacity, dash and pen width are stored in hundredths, so 150 gives 1.5.
                State.setOpacity(0.01f * Opacity);
                // Apply dash, penWidth
                State.setDash(0.01f * Dash);
                State.setLineWidth(0.01f * PenWidth);
                // Alpha and miter are either scaled by 100 or stored as fixed-point values
                final boolean formatScale = (PaintFlags & 4) > 0;
                // With flag 4 set, 250 becomes 2.5. Otherwise the raw int goes through scaleByPrecision
                // with 2.
                final float floatAlpha = formatScale ? (Alpha * 0.01f) : Settings.getFactory().scaleByPrecision(Alpha, 2);
                State.setAlpha(floatAlpha);
                final float floatMiter = formatScale ? (Miter * 0.01f) : Settings.getFactory().scaleByPrecision(Miter, 2);
                State.setMiter(floatMiter);
                // Align the reader to the next boundary
                Settings.getFactory().alignToBoundary();
                State.setVisible(formatScale);
                // Apply basic render info
                State.setBlendMode((PaintFlags & 1) > 0 ? 1 : 0);
                State.setEnabled((PaintFlags & 2) > 0);
                break;
        }
    }

    @Override
    public final void startBlocks(TypeContext Settings, PdfRecord Node) {
        // Same fields as block 1 but without the bit skips. The brush lookup runs whenever a style
        // table exists, whatever the type, and a font is never set here.
        final int PaintId = Settings.getFactory().readUInt16();
        final int Alpha = Settings.getFactory().readInt32();
        final int Miter = Settings.getFactory().readInt32();
        final int Opacity = (Settings.getFactory().readUInt16() & 0xFFFF);
        final int Dash = (Settings.getFactory().readUInt16() & 0xFFFF);
        final int PenWidth = (Settings.getFactory().readUInt16() & 0xFFFF);
        final int PaintFlags = Settings.getFactory().readUInt16() & 0xFFFF;
        // Get or create the graphics state of the record
        final GraphicsState State = getOrCreateState(Node);
        // Look up the referenced paint, if any are present
        if (Settings.getBuffer().getFillSlots() != null) {
            State.setBrush(Settings.getBuffer().getFillSlots().get(PaintId & 0xFFFF));
        }
        State.setOpacity(0.01f * Opacity);
        // Apply dash, penWidth
        State.setDash(0.01f * Dash);
        State.setLineWidth(0.01f * PenWidth);
        // Alpha and miter are either scaled by 100 or stored as fixed-point values
        final boolean formatScale = (PaintFlags & 4) > 0;
        // Here, non-scaled alpha and miter go through scaleByPrecision with 1.
        final float floatAlpha = formatScale ? (Alpha * 0.01f) : Settings.getFactory().scaleByPrecision(Alpha, 1);
        State.setAlpha(floatAlpha);
        final float floatMiter = formatScale ? (Miter * 0.01f) : Settings.getFactory().scaleByPrecision(Miter, 1);
        State.setMiter(floatMiter);
        // Align the reader to the next boundary
        Settings.getFactory().alignToBoundary();
        State.setVisible(formatScale);
        // Apply basic render info
        State.setBlendMode((PaintFlags & 1) > 0 ? 1 : 0);
        State.setEnabled((PaintFlags & 2) > 0);
    }

    @Override
    public final void finishBlock(TypeContext Settings, PdfRecord Node, int Limit) {
        // For handlers built by FillTypeHandler this is 6 or 7.
        Node.setCount(type);
        Settings.getSettings().finish(Node);
    }
}
