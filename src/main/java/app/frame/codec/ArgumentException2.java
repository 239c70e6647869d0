package app.frame.codec;

import app.imaging.core.formats.internal.common.codec.LoadStage;

/**
 * A loader of raw pixel data that hands the decode on to one loading routine; a sink can hold it
 * as its kind like the other loaders.
 */
public abstract class ArgumentException2 extends LoadStage {
    protected ArgumentException2() {
        super("stage", 0);
    }
}
