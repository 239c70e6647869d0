package ILil.IL1Iii.IL1Iii.l1iu4e28Iu4e28Iu4e28.u4e28il.content;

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
