package xmlschema.model;

/**
 * The untyped atomic type: only the type code 11 is set here; everything else comes from
 * TokenizerBase.
 */
final class NodeCountFunction extends TokenizerBase {
    @Override
    public final int priority() { return 11; }
}
