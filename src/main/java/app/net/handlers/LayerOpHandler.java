/*
 * Parses a container record into a Dimension entity. A header of indexed values gives the
 * nested-node offset, a definition count, and the offsets of a definition-offset table and an
 * opcode table, all relative to the record start. Each definition is visited by seeking to its own
 * offset and dispatching on its opcode, which may read size values, create child nodes through
 * their registered handlers, or add a transform holder to the root. A created node that is a
 * container becomes the scope for later children. After the loop the stream is left at the
 * nested-node offset.
 */
package app.net.handlers;

import app.mapping.GenericList;
import app.io.streams.AsyncStream;
import sim.entity.node.Container2;
import sim.entity.node.Dimension;
import sim.entity.node.Entity2;
import sim.entity.node.PointHolder;
import app.graphics.text.Matrix2;
import app.net.log.Log2;
import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.dispatch2.ReverseRegistry;
import app.dex.util.access.TypeUtil;

/**
 * Reads a container record: a table of tagged sub-record offsets whose entries
 * hold nested entities, transforms and size values.
 */
public class LayerOpHandler extends PacketHandler {
    /**
     * Finds an entity for the given code among the loader's actions, gives it the scope's own
     * parent, and lets the handler registered for its type read it; it joins the scope's children
     * only when such a handler exists. The return value, possibly null, becomes the loop's current
     * node, so a null sends later children back to the root scope.
     */
    private static Entity2 applyNodeAt(RecordReader reader, ArchiveLoader context, Container2 parent, int nodeOffset, int opCode) {
        Entity2 node = context.getActions().find(opCode);
        if (node != null) {
            node.setParent(parent.getParent());
            PacketHandler handler = ReverseRegistry.lookup(node);
            if (handler != null) {
                // The child handler receives the header's nested-node offset as its size argument.
                handler.handle(reader, context, node, nodeOffset);
                parent.addChild(node);
            }
        }
        return node;
    }

    @Override
    public void handle(RecordReader reader, ArchiveLoader context, Entity2 entity, int size) {
        Dimension spatial = TypeUtil.cast(entity, Dimension.class);
        if (spatial == null) {
            return;
        }
        AsyncStream source = reader.getSource();
        Container2 root = spatial;
        long start = source.getPosition();
        long remaining = source.getLength();
        // Nothing is parsed when the stream position is already at or past the stream length.
        if (start >= remaining) {
            return;
        }
        // Clamps size so the record ends no later than the stream; e.g. start 100, length 150 and
        // size 80 give size 50. The first test keeps the subtraction from being reached with size
        // above the length.
        if (((long) size) > remaining || remaining - size < start) {
            size = (int) (remaining - start);
        }

        // Header order is nested-node offset, definition count, definition-list offset,
        // opcode-list offset, then container id.
        int nodeOffset = reader.readIndexed(context.getDensity());
        int defCount = reader.readIndexed(context.getDensity());
        int defListOffset = reader.readIndexed(context.getDensity());

        if (defListOffset >= size) {
            return;
        }
        int opsOffset = reader.readIndexed(context.getDensity());

        if (opsOffset >= size) {
            return;
        }
        // The cap allows four bytes per entry between the definition list and the record end; e.g.
        // size 100 and list offset 60 allow at most 10 entries. A negative count is raised to zero
        // so the arrays can be allocated.
        int maxDefCount = (size - defListOffset) / 4;
        if (defCount > maxDefCount) {
            defCount = maxDefCount;
        }
        if (defCount < 0) {
            defCount = 0;
        }

        int containerId = reader.readIndexed(context.getDensity());
        // The container id also serves as the action code for nodes created by opcode 30.
        if (containerId == 0x26) {
            root.setActive(true);
        }

        int height = 0;
        int width = 0;
        int revision = 0;
        Entity2 current = root;
        int[] defIndices = new int[defCount];
        int[] defOps = new int[defCount];

        // Mode 0 seeks to an absolute position and mode 1 skips forward from the current one;
        // every table offset is added to start.
        source.seek(defListOffset + start, 0);
        int idx = 0;
        // Read the record offsets
        while (idx < defCount) {
            defIndices[idx] = reader.readIndexed(context.getDensity());
            idx++;
        }
        source.seek(opsOffset + start, 0);
        // Read ops in reverse order
        while (idx > 0) {
            idx--;
            defOps[idx] = reader.readIndexed(context.getDensity());
        }

        for (int loop = 0; loop < defCount; loop++) {
            // Each entry begins at its own offset, so how far the previous entry read does not
            // affect the next.
            source.seek(defIndices[loop] + start, 0);
            Container2 scope;
            if (current instanceof Container2) {
                scope = (Container2) current;
            } else {
                scope = root;
            }
            int opCode = defOps[loop];
            switch (opCode) {
                // Opcodes 10 and 20 continue past the log call only from version 400; earlier
                // versions break out and reach it.
                case 10:
                    if (context.getVersion() >= 400) {
                        height = reader.readInt();
                        continue;
                    }
                    break;
                case 20:
                    if (context.getVersion() >= 400) {
                        width = reader.readInt();
                        continue;
                    }
                    break;
                case 30:
                    // Opcode 30 builds its node from the container id, while 0x2AF8 uses its own
                    // value as the action code.
                    current = applyNodeAt(reader, context, scope, nodeOffset, containerId);
                    continue;
                case 100:
                    // Only versions below 400 build a transform. From version 300 the six values
                    // follow an element size that is counted from the entry start, and the two
                    // ints become translations divided by 1000, e.g. 2500 gives 2.5. Earlier
                    // versions read the translations as scaled values and add the third and sixth
                    // fixed-point values divided by 1000.
                    if ((context.getVersion() < 400 && context.getVersion() < 400)) {
                        PointHolder pointHolder = new PointHolder();
                        double x1;
                        double x2;
                        double x3;
                        double x4;
                        double x5;
                        double x6;
                        if (context.getVersion() >= 300) {
                            long storedPosition = source.getPosition();
                            source.seek(10L, 1);
                            int elementSize = reader.readIndexed(context.getDensity());
                            source.seek(storedPosition + elementSize, 0);
                            x1 = reader.readFixedPoint();
                            x2 = reader.readFixedPoint();
                            int annotationCount2 = reader.readInt();
                            x3 = reader.readFixedPoint();
                            x4 = reader.readFixedPoint();
                            int annotationCount3 = reader.readInt();
                            x5 = annotationCount2 / 1000.0;
                            x6 = annotationCount3 / 1000.0;
                        } else {
                            x5 = reader.readScaled(context.getDensity());
                            x6 = reader.readScaled(context.getDensity());
                            x1 = reader.readFixedPoint();
                            x2 = reader.readFixedPoint();
                            x5 += reader.readFixedPoint() / 1000.0;
                            x3 = reader.readFixedPoint();
                            x4 = reader.readFixedPoint();
                            x6 += reader.readFixedPoint() / 1000.0;
                        }
                        // Each transform gets a fresh one-entry list and is added to the root, not
                        // to the current scope.
                        pointHolder.setPoints(new GenericList<>());
                        pointHolder.getPoints().add(new Matrix2((float) x1, (float) x2, (float) x3, (float) x4, (float) x5, (float) x6));
                        root.addChild(pointHolder);
                    }
                    continue;
                case 200:
                    // The revision is only used to decide whether the size fields are written.
                    revision = reader.readIndexed(context.getDensity());
                    continue;
                case 0x1F40: {
                    // The skipped bytes and the short are consumed and discarded.
                    if (context.getVersion() < 1300) {
                        source.seek(10L, 1);
                    } else {
                        source.seek(14L, 1);
                    }
                    reader.readShort();
                    continue;
                }
                case 0x2AF8:
                    current = applyNodeAt(reader, context, scope, nodeOffset, 0x2AF8);
                    continue;
                case 0x4ABA: {
                    reader.readScaled(context.getDensity());
                    reader.readScaled(context.getDensity());
                    continue;
                }
                // Unknown opcodes are ignored.
                default:
                    continue;
            }
            // Size entries are only read from version 400 on
            Log2.info("WaldoFill");
        }
        spatial = (Dimension) entity;
        // If only the revision is nonzero, zero is still written to both width and height.
        if (height != 0 || width != 0 || revision != 0) {
            spatial.setWidth(width);
            spatial.setHeight(height);
        }
        // Leaves the stream at the nested-node offset so reading continues there.
        source.seek(start + nodeOffset, 0);
    }
}
