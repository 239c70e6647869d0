/*
 * Navigation entry with a title and a target string that names a page by its 1-based number, such
 * as "3" or "#3". The constructor resolves the target to a page of the document at once, so no
 * PageLink is built with a bad target.
 */
package pdf.navigation;

import app.arrays.dynamic.SystemStrings;
import app.bytecode.model.MultiPageImage;
import app.bytecode.model.PageView;
import app.exceptions.ManagedException;
import app.imaging.multipage.PixelUtil;

public class PageLink
{
	private PageView resolvedPage;
	private MultiPageImage document;	
	private PageLink parent;
	private String title;
	private String target;
	private PageLink[] children;	
	
	
	public PageLink(
		MultiPageImage document,
		PageLink parent, 
		String title,
		String target,
		PageLink[] children)
	{
		this.document = document;
		this.parent = parent;
		this.title = title;
		this.target = target;
		this.children = children;
		
		resolveTarget();		
	}
	
	
	private void resolveTarget()
	{
		int pageNumber = 0;		
		
		// A one-element array serves as the out parameter for tryParseInt.
		int[] pageNumberRef = new int[] { pageNumber };		
		
		// The whole target is tried first; if that fails and the target starts with "#", the text
		// after the first character is parsed, so "#2" yields 2.
		boolean pageTargetOK = 
			PixelUtil.tryParseInt(target, pageNumberRef) ||
			(SystemStrings.startsWithCulture(target, "#") &&  
			PixelUtil.tryParseInt(SystemStrings.substringFrom(target, 1), pageNumberRef));
		
		pageNumber = 
			pageNumberRef[0];	
		
		if (!pageTargetOK)
		{			
			throw new ManagedException(
				SystemStrings.concatAll("Navigation URL in unknown format: ", target));			
		}
		
		PageView[] pages =	
			document.getPages();
		
		// Page numbers are 1-based, so "#2" selects pages[1], while 0 or a number past the page
		// count throws.
		pageNumber = 
			pageNumber - 1;
		
		if (pageNumber < 0 || pageNumber >= pages.length)
		{
			throw new ManagedException(
				SystemStrings.concatAll("Navigation URL is out of range: ", target));			
		}
		
		PageView resolvedPage = 
			pages[pageNumber];

		if (this.resolvedPage != resolvedPage)
		{
			this.resolvedPage = resolvedPage;
		}
	}
		
		
	
	@Override
	public String toString()
	{
		return 
			SystemStrings.formatString("{0} : {1}", title, target);
	}
}
