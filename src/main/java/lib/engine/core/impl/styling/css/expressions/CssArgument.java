package lib.engine.core.impl.styling.css.expressions;

import app.css.nth.ChunkBase;

/**
 * The argument of an nth pseudo-class as written, for example "2n+1" or "odd".
 */
public class CssArgument extends ChunkBase {

    private CssArgument(final String expression) {
        super(expression);
    }

    public static CssArgument of(final String expression) {
        return new CssArgument(expression);
    }

}
