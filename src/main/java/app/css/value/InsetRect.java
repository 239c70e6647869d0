package app.css.value;

import app.arrays.dynamic.Blending;
import app.model2.CodedKey;

/**
 * Shares the fields and code 26 of RectValue. Only the function name printed differs.
 */
public class InsetRect extends RectValue {
    public InsetRect(CodedKey top, CodedKey right, CodedKey bottom, CodedKey left) {
        super(top, right, bottom, left);
    }

    @Override
    public String describe() {
        return Blending.concatObjects("inset-rect(", top.describe(), ", ", right.describe(), ", ", bottom.describe(), ", ", left.describe(), ')');
    }
}
