package app.codec.ops;

import app.codec.frame2.BaseNode2;
import app.codec.frame2.RendererNode;
import app.dex.io.BinaryReader;

public final class PathRecordFactory {
    /**
     * Creates a path record using the specified frame, reader, state, and record identifier.
     *
     * @param frame  the frame
     * @param reader the reader
     * @param state  the state
     * @param mem    the record identifier
     * @return the RendererNode
     */
    public static RendererNode createPathRecord(BaseNode2 frame, BinaryReader reader, int state, long mem) {
        // Nothing is read here, so the reader position stays where it was. Only state is stored;
        // the caller sets the index afterwards.
        RendererNode rn = new RendererNode(frame);
        rn.setValue3(state);
        return rn;
    }
}
