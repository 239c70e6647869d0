package app.number.value;

public interface PdfContextObject extends PdfObject, ContextHolder {
    PdfEntry getEntry();

    @Override
    PdfContext getContext();

    long getNumber();
}
