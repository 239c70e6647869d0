package font.opentype.table;

class HeaderHolder {
    private ErrorReporter errorReporter;

    public HeaderHolder() {
        // Each holder creates its own ErrorReporter, which getErrorReporter returns.
        errorReporter = new ErrorReporter();
    }

    public ErrorReporter getErrorReporter() {
        return errorReporter;
    }
}
