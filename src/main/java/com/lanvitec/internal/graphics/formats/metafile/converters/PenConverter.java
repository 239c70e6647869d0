/*
 * Converts a StrokeStyle into a pen record. convertPen starts a style word at 65536 and adds bits
 * for dash style, arrow type and arrow size. A solid-brush geometry then yields a CmapTable that
 * holds the width in its origin point. A hatch geometry yields a ColorTable with pen type 2 and a
 * hatch index from BrushConverter.hatchFlag. convertSolidPen builds a different style word without
 * the 65536 base and accepts only solid geometry. Both methods return null when the pen has no
 * geometry and throw for other geometry types.
 */
package com.lanvitec.internal.graphics.formats.metafile.converters;

import app.graphics.brush.StopBuffer;
import app.graphics.brush.StopPair;
import app.exceptions.ArgumentOutOfRangeException;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.Point2;
import lib.common.geometry.StrokeStyle;
import codec.state.CmapTable;
import codec.state.ColorTable;
import codec.state.Cursor2;

public final class PenConverter {
    public static Cursor2 convertPen(StrokeStyle pen) {
        if (pen.getGeometry() == null)
            return null;
        // Pen style flags are combined from dash style, arrow type and arrow size.
        int style = 65536;
        int capType;
        // Dash style 0 replaces the base with 66048 (65536 plus 512) and 1 with 65792 (65536 plus
        // 256); any other dash style keeps 65536.
        switch (pen.getDashStyle()) {
            case 0:
                style = 66048;
                break;
            case 1:
                style = 65792;
                break;
        }
        // Arrow types 0 and 3 add 8192, type 1 adds 4096, and other types add nothing.
        switch (pen.getArrowType()) {
            case 0:
            case 3:
                style |= 8192;
                break;
            case 1:
                style |= 4096;
                break;
        }
        // Arrow sizes 1 to 4 are ORed into the low bits, so dash 0, arrow type 1 and size 2 give
        // 66048 | 4096 | 2 = 70146.
        switch (pen.getArrowSize()) {
            case 1:
                capType = 1;
                style |= capType;
                break;
            case 2:
                capType = 2;
                style |= capType;
                break;
            case 3:
                capType = 3;
                style |= capType;
                break;
            case 4:
                capType = 4;
                style |= capType;
                break;
        }
        if (TypeUtil.isInstance(pen.getGeometry(), StopBuffer.class)) {
            // The width is the pen's opacity rounded with TypeUtil.roundToInt and stored as the x
            // of the origin point, with y set to 0.
            Point2 lineCap = new Point2(TypeUtil.roundToInt(Float.valueOf(pen.getOpacity()), 13), 0);
            int color = TypeUtil.cast(pen.getGeometry(), StopBuffer.class).getStops().getArgb();
            CmapTable cmap = new CmapTable();
            cmap.setFlags(style);
            cmap.setOrigin(lineCap.copy());
            cmap.setColor(color);
            return cmap;
        }
        if (TypeUtil.isInstance(pen.getGeometry(), StopPair.class)) {
            StopPair hatchBrush = TypeUtil.cast(pen.getGeometry(), StopPair.class);
            // Uses the same hatch mapping as brush records, so offset 24 stores hatch 1.
            int hatch = BrushConverter.hatchFlag(hatchBrush.getOffset());
            int color = hatchBrush.getOuterStops().getArgb();
            ColorTable pen2 = new ColorTable();
            pen2.setStyleFlags(style);
            // Unlike the solid case, the rounded width is set directly instead of going into a
            // point.
            pen2.setWidth(TypeUtil.roundToInt(pen.getOpacity(), 13));
            pen2.setColor(color);
            pen2.setPenType(2);
            pen2.setHatch(hatch);
            return pen2;
        }
        // Reached when the geometry is neither a StopBuffer nor a StopPair.
        throw new ArgumentOutOfRangeException("pen", "Support only SolidBrush and HatchBrush pen brushes.");
    }
    
    public static Cursor2 convertSolidPen(StrokeStyle pen) {
        if (pen.getGeometry() == null)
            return null;
        int style = 0;
        // Arrow size 0 combines dash bits (512 or 256) with arrow-type bits, where types 1 and 2
        // both add 4096. Sizes 1 to 4 set the style to just that number and drop the dash and
        // arrow bits, and other sizes leave 0. For example, size 0, dash 1 and arrow type 3 give
        // 256 | 8192 = 8448.
        switch (pen.getArrowSize()) {
            case 0:
                switch (pen.getDashStyle()) {
                    case 0:
                        style = 512;
                        break;
                    case 1:
                        style = 256;
                        break;
                }
                switch (pen.getArrowType()) {
                    case 0:
                    case 3:
                        style |= 8192;
                        break;
                    case 1:
                    case 2:
                        style |= 4096;
                        break;
                }
                break;
            case 1:
                style = 1;
                break;
            case 2:
                style = 2;
                break;
            case 3:
                style = 3;
                break;
            case 4:
                style = 4;
                break;
        }
        if (TypeUtil.isInstance(pen.getGeometry(), StopBuffer.class)) {
            Point2 lineCap = new Point2(TypeUtil.roundToInt(Float.valueOf(pen.getOpacity()), 13), 0);
            int color = TypeUtil.cast(pen.getGeometry(), StopBuffer.class).getStops().getArgb();
            CmapTable cmap = new CmapTable();
            cmap.setFlags(style);
            cmap.setOrigin(lineCap.copy());
            cmap.setColor(color);
            return cmap;
        }

        // A hatch or any other non-solid geometry is rejected here, unlike in convertPen.
        throw new ArgumentOutOfRangeException("pen", "Support only SolidBrush pen brushes.");
    }
}
