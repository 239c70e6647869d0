/*
 * Reads a record body into an ArrayNode of rectangle entries and stores that node back in the
 * caller's first record slot. The node's flag picks the encoding of each field: one byte passed
 * through TypeUtil.convert, or a 16-bit value.
 */
package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.arrays.dynamic.DynamicArray;
import app.geom2.Rectangle2;
import app.dex.io.BinaryReader;
import app.layout.node.ArrayNode;
import app.layout.node.RecordBase;
import lib.common.internal.registry2.RecordParser;
import app.dex.util.access.TypeUtil;

public class ScrambleArrayEntries extends RecordParser {
    @Override
    public boolean readBody(RecordBase[] recordBases, AsyncStream stream) {
        ArrayNode n = new ArrayNode(recordBases[0]);

        BinaryReader br = new BinaryReader(stream);

        // read rects
        Rectangle2[] rects = (Rectangle2[]) DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.typeFor(Rectangle2.class), n.getShortBits()));
        // Each rectangle's fields are read in the order x, y, width, height, four bytes per
        // rectangle in this branch.
        if (n.isFlagSet()) {
            for (int i = 0; i < rects.length; i++) {
                rects[i].setX(TypeUtil.convert(br.readByte(), 6));
                rects[i].setY(TypeUtil.convert(br.readByte(), 6));
                rects[i].setWidth(TypeUtil.convert(br.readByte(), 6));
                rects[i].setHeight(TypeUtil.convert(br.readByte(), 6));
            }

        } else {
            for (int i = 0; i < rects.length; i++) {
                rects[i].setX(br.readInt16());
                rects[i].setY(br.readInt16());
                rects[i].setWidth(br.readInt16());
                rects[i].setHeight(br.readInt16());
            }
        }

        n.setEntries(rects);

        // Replacing the first element lets the caller see the parsed node through the array it
        // passed in.
        recordBases[0] = n;

        // Returns true on every path that completes.
        return true;
    }
}
