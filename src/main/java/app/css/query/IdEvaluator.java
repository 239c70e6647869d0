package app.css.query;

import app.arrays.dynamic.SystemStrings;

final class IdEvaluator extends FrameFlags {

    public IdEvaluator(String name, String alt, String attrval) {
        super(name, alt, attrval);
    }

    @Override
    public final String toCssString() {
        return SystemStrings.concatObjects('#', getValue());
    }

}
