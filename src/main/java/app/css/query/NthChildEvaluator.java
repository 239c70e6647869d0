package app.css.query;

import app.css.nth.ChunkBase;

final class NthChildEvaluator extends NthEvaluator {

    public NthChildEvaluator(final ChunkBase index) {
        super(index, "nth-child(", false, false);
    }

}
