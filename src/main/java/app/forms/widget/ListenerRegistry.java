/*
 * Holds a page's listeners and, when built, makes that page's single listener a composite that
 * calls all of them.
 */
package app.forms.widget;

import app.collect.ItemList;

final class ListenerRegistry extends ItemList<PdfPage.PageListener> 
{
    private PdfPage owner;
    
    ListenerRegistry(PdfPage page)
    {
        super();
        owner = page;
        owner.listener = new CompositePageListener(this);
    }
}
