/*
 * Builds one top-level link per page of a document, titled "Page n" with target "#n", and keeps
 * the links as an array.
 */
package pdf.navigation;

import app.arrays.dynamic.SystemStrings;
import app.bytecode.model.MultiPageImage;
import app.bytecode.model.PageView;
import app.image.codec.PixelConvertible;
import app.mapping.GenericList;

public class PageLinkBuilder implements PixelConvertible
{
	private PageLink[] links;
	
	
	public PageLinkBuilder(MultiPageImage document) 
	{
		buildLinks(document);
	}
	
	
	private void buildLinks(MultiPageImage document)
	{
		GenericList<PageLink> pageLinks = 
			new GenericList<PageLink>();
		
		PageView[] pages = 
			document.getPages();		
		
		// p + 1 makes the numbers 1-based, matching the minus one in PageLink's resolution, so
		// link p points at pages[p].
		for (int p = 0; p < pages.length; ++p)
		{
			pageLinks.addItem(new PageLink(
				document,
				null, 
				SystemStrings.formatString("Page {0}", p + 1),
				SystemStrings.formatString("#{0}", p + 1),
				new PageLink[0]));
		}

		this.links = 
			pageLinks.toArray(new PageLink[0]);
	}
}
