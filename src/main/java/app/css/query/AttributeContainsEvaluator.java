package app.css.query;

import app.arrays.dynamic.SystemStrings;

final class AttributeContainsEvaluator extends FrameFlags {

    public AttributeContainsEvaluator(String name, String alt, String attrval) {
        super(name, alt, attrval);
    }

    @Override
    public final String toCssString() {
        return SystemStrings.concatObjects('[', getName(), "*=\"", getValue(), "\"]");
    }

}
