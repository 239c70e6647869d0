/*
 * Holds several polygons read from one record and plays them all through a single polyline call.
 * The layout is a 16-bit polygon count, then one 16-bit point count per polygon, then every point
 * as 4 bytes in polygon order. dataLength, fillBuffer and readFrom all follow this layout.
 */
package ui.tag.record;

import java.awt.Point;
import java.io.IOException;
import app.codec.field.BaseField;
import app.image.metafile.Metafile;
import lib.common.internal.colormap.ByteCodec;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;

public final class PolyPolygonRecord extends BaseField {

    private Point[][] polygons;

    @Override
    public final int getType() {
        return 1336;
    }

    @Override
    public final int dataLength() {
        int i = 0;
        for (int j = 0; j < this.polygons.length; j++) {
            i += this.polygons[j].length;
        }
        // Two polygons of 3 and 4 points give 2 + 2 * 2 + 7 * 4 = 34 bytes.
        return 2 + this.polygons.length * 2 + i * 4;
    }

    @Override
    public final int fillBuffer(byte[] aBuffer, int aPos) {
        ByteCodec.writeShort(aBuffer, aPos, (short) this.polygons.length);
        aPos += 2;
        for (int i = 0; i < this.polygons.length; i++) {
            ByteCodec.writeShort(aBuffer, aPos, (short) this.polygons[i].length);
            aPos += 2;
        }
        for (int i = 0; i < this.polygons.length; i++) {
            for (int j = 0; j < this.polygons[i].length; j++) {
                ByteCodec.writePoint(aBuffer, aPos, this.polygons[i][j]);
                aPos += 4;
            }
        }
        return aPos;
    }

    @Override
    public final void playOn(GraphicsRenderer aDevice, Metafile aImage, int aIndex) throws ChainedException {
        aDevice.drawPolyline(this.polygons);
        super.playOn(aDevice, aImage, aIndex);
    }

    @Override
    public final void readFrom(byte[] aBuffer, int aPos, int aLimit) throws ChainedException, IOException {
        int vCount = (int) ByteCodec.readShort(aBuffer, aPos);
        aPos += 2;
        // The count is read as a signed short, so a value with the high bit set comes out negative
        // and is refused; the table of per-polygon counts must also fit in the buffer.
        if (vCount < 0 || (long) aPos + (long) vCount * 2L > aBuffer.length) {
            throw new ChainedException("MetafileImage broken.");
        }
        this.polygons = new Point[vCount][];
        int vCount2;
        long vTotal = 0;
        for (int i = 0; i < vCount; i++) {
            vCount2 = (int) ByteCodec.readShort(aBuffer, aPos);
            aPos += 2;
            vTotal += vCount2;
            // vTotal sums the point counts read so far, so each check asks whether all points
            // announced up to now still fit after the current position; after the last polygon,
            // that position is the end of the count table, so the check covers every point read
            // below.
            if (vCount2 < 0 || (long) aPos + vTotal * 4L > aBuffer.length) {
                throw new ChainedException("MetafileImage broken.");
            }
            this.polygons[i] = new Point[vCount2];
        }
        // Points start right after the count table, which is where aPos now stands.
        for (int i = 0; i < this.polygons.length; i++) {
            Point[] vNest = this.polygons[i];
            for (int j = 0; j < vNest.length; j++) {
                vNest[j] = ByteCodec.readPointShort(aBuffer, aPos);
                aPos += 4;
            }
        }
    }
}
