/*
 * Forwards each page notification to every listener currently held in the owning registry, in list
 * order.
 */
package app.forms.widget;

final class CompositePageListener extends PdfPage.PageListener
{
    private ListenerRegistry owner;
    
    CompositePageListener(ListenerRegistry registry)
    {
        super();
        owner = registry;
    }
    
    @Override
    public final void onPage(PdfPage page)
    {
        for (PdfPage.PageListener listener : owner.items)
        {
            listener.onPage(page);
        }
    }
}
