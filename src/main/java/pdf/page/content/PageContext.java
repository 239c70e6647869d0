package pdf.page.content;

import app.number.value.PdfObject;

/**
 * Fluent view of a page's content, where end() commits the queued operators.
 */
public interface PageContext {
    PageContext end();

    ShapeBuilder getShapes();

    ResourceHost getResources();

    PdfObject getPage();

    BoundedShape getPath();

    ContextProvider toContext();
}
