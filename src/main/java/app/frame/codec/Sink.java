package app.frame.codec;

import app.imaging.core.formats.internal.common.codec.LoadStage;

/**
 * Output side of a raw decode: the loader that reads the file's pixel data.
 */
public class Sink {
    private LoadStage kind;

    public LoadStage getKind() {
        return this.kind;
    }

    public void setKind(LoadStage kind) {
        this.kind = kind;
    }
}
