package font.opentype.table;

/**
 * A subset view of a Type 1 font program: the glyphs added to its list are the ones written
 * out, and the program itself stays unchanged.
 */
public class Type1FontProxy extends TrueTypeFont implements TableAccess {
    private TrueTypeFont delegate;
    private ObservableList glyphs = new ObservableList();

    Type1FontProxy(TrueTypeFont delegate) {
        // The view is built on the delegate's font definition.
        super(delegate.getFontSource());
        this.delegate = delegate;
    }

    @Override
    public ObservableList observables() {
        return glyphs;
    }

    @Override
    public FontProgram program() {
        return delegate;
    }
}
