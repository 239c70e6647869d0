package app.format.parser.core.ui.tag.readers;

import app.core.lib.drawing.model.records.chunk.ChunkBase;
import app.codec.factory.RefDispatch;
import app.codec.factory.RefReader;
import app.dex.io.BinaryReader;
import app.layout.node.AngleNode;
import app.layout.node.RecordBase;
import app.io.streams.AsyncStream;

/**
 * Wraps the current root node with an AngleNode and reads angle properties.
 */
public class ApplyConditionalFlags extends ChunkBase {

    /**
     * Wraps a root node with an AngleNode and reads properties.
     *
     * @param stack node holder; element 0 is replaced by the wrapper
     * @param stream input stream for reading properties
     * @return always true
     */
    @Override
    public boolean apply(RecordBase[] stack, AsyncStream stream) {
        RecordBase root = stack[0];
        AngleNode anim = new AngleNode(root);
        BinaryReader br = new BinaryReader(stream);

        anim.setRotation(br.readSingle());  // rotation (float)
        // The origin read below starts after these two floats. isAngleSet decides whether
        // RefReader or RefDispatch reads those bytes.
        anim.setAngle(br.readSingle()); // angle (float)

        // Read angle source based on whether dynamic angle is present
        anim.copyOriginTo(anim.isAngleSet()
                ? RefReader.read(br).copy()
                : RefDispatch.read(br).copy());

        // The AngleNode replaces the root only after the origin has been copied in.
        stack[0] = anim;
        return true;
    }
}
