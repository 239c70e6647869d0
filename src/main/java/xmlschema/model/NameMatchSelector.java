package xmlschema.model;

import app.array.StringUtil;

final class NameMatchSelector extends SchemaParticle {
    private String expected;

    public NameMatchSelector(EvalContext ctx, String name) {
        super(ctx);
        expected = name;
    }

    @Override
    public final SchemaParticle step(String name) {
        // Only an exact match advances to the matched state.
        if (StringUtil.isEqual(name, expected)) {
            return getCurrent().matched();
        }
        return getCurrent().unmatched();
    }
}
