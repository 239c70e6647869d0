package app.errors;

import app.codec.blockencoder.ScanComponent;

public class TaggedError extends ChainError {

    /**
     * Transient, so Java serialization drops it; it stays null until setNodes is called.
     */
    private transient ScanComponent[] nodes;

    private int state = 0;

    // The int argument is not used; the state is always set to 1.
    public TaggedError(String message, int code) {
        super(message);
        state = 1;
    }

    public final int getState() {
        return state;
    }

    public final ScanComponent[] getNodes() {
        return nodes;
    }

    /**
     * Keeps the caller's array reference, so later changes to it show through getNodes.
     */
    public final void setNodes(ScanComponent[] blocks) {
        nodes = blocks;
    }

}
