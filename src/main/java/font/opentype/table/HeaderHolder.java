package font.opentype.table;

class HeaderHolder {
    private ErrorReporter errorReporter;

    public HeaderHolder() {
        // Each holder creates its own ErrorReporter, which getHeader returns.
        errorReporter = new ErrorReporter();
    }

    public ErrorReporter getHeader() {
        return errorReporter;
    }
}
