package app.bytecode.model;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImageAdjuster;
import app.io.streams.AsyncStream;

public final class DefaultCallback extends BaseImageAdjuster {
    protected void applyRegion(int i, int i2) {
        // Both overrides always throw AbstractMethodError, so calling either one fails at run
        // time.
        throw new AbstractMethodError();
    }

    protected void onEntry(AsyncStream asyncStream) {
        throw new AbstractMethodError();
    }
}
