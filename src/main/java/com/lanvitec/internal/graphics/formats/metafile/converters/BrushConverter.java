/*
 * Converts brush objects into metafile record state. Solid and hatch brushes become OffsetTable
 * records holding a color and a style kind, and image brushes become LayerState records that hold
 * a Frame rendered by ImageConverter. Linear and radial gradients are reduced to a solid
 * OffsetTable that uses only their first color stop. hatchFlag is also called by PenConverter, so
 * hatch pens and hatch brushes map hatch styles the same way.
 */
package com.lanvitec.internal.graphics.formats.metafile.converters;

import app.graphics.brush.ImageBrush;
import app.graphics.brush.LinearGradientBrush;
import app.graphics.brush.RadialGradient;
import app.graphics.brush.StopBuffer;
import app.graphics.brush.StopPair;
import app.exceptions.ArgumentOutOfRangeException;
import app.image.lib.core.imaging.engine.layer.LayerState;
import lib.common.geometry.ScaledOperation;
import lib.common.model.Frame;
import app.render.impl.Duplicable;
import codec.state.OffsetTable;

public final class BrushConverter {
    // Maps a hatch style to the hatch index stored in the brush record.
    public static int hatchFlag(int hatchStyle) {
        // Styles 1, 24, 26, 28 and 33 collapse to index 1, and 2 to 5 map to themselves; anything
        // else, including 0 or negative values, gives 0, so 26 yields 1 and 6 yields 0.
        switch (hatchStyle) {
            case 1:
            case 24:
            case 26:
            case 28:
            case 33:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    public static Duplicable convertBrush(ScaledOperation brush) {
        if (brush instanceof StopBuffer) {
            int color = ((StopBuffer) brush).getStops().getArgb();
            OffsetTable state = new OffsetTable();
            state.setColor(color);
            // The style holds the record kind: 0 for a plain color and 2 for a hatch, which also
            // puts the hatch index in the hatch value.
            state.setStyle(0);
            return state;
        }
        if (brush instanceof StopPair) {
            StopPair hatchBrush = (StopPair) brush;
            // The brush offset supplies the hatch style, which is mapped through hatchFlag, so an
            // offset of 28 stores hatch 1.
            int style = hatchFlag(hatchBrush.getOffset());
            int color = hatchBrush.getOuterStops().getArgb();
            OffsetTable state = new OffsetTable();
            state.setColor(color);
            state.setStyle(2);
            state.setHatch(style);
            return state;
        }
        if (brush instanceof ImageBrush) {
            ImageBrush textureBrush = (ImageBrush) brush;
            // The texture image is rendered to a Frame using the destination rectangle; a
            // non-raster image throws ImageFormatException from ImageConverter.
            Frame frame = ImageConverter.convertImage(textureBrush.getImage(), textureBrush.getDestRect());
            LayerState state = new LayerState();
            state.setImage(frame);
            state.setValue(0);
            return state;
        }
        if (brush instanceof LinearGradientBrush) {
            LinearGradientBrush gradientBrush = (LinearGradientBrush) brush;
            // The gradient is written as a solid record using only the first stop's color; an
            // empty stop array throws ArrayIndexOutOfBoundsException here.
            int color = gradientBrush.getColorMap().getStops()[0].getArgb();
            OffsetTable state = new OffsetTable();
            state.setColor(color);
            state.setStyle(0);
            return state;
        }
        if (brush instanceof RadialGradient) {
            RadialGradient pathGradientBrush = (RadialGradient) brush;
            int color = pathGradientBrush.getColorMap().getStops()[0].getArgb();
            OffsetTable state = new OffsetTable();
            state.setColor(color);
            state.setStyle(0);
            return state;
        }
        // A null brush also ends here, because instanceof is false for null.
        throw new ArgumentOutOfRangeException("brush", "Support only SolidBrush, HatchBrush and TextureBrush.");
    }
}
