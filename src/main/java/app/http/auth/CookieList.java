/*
 * Holds FrameHeader cookies in insertion order as a sized, iterable collection, where addCookie
 * replaces a matching entry in place or appends. CookieComparator orders cookies by specificity of
 * domain and then path.
 */
package app.http.auth;

import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.SystemStrings;
import app.collections2.ObjectList2;
import app.collections2.SizedCollection;
import app.collections2.TypedIterable;
import app.collections2.TypedIterator;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.mapping.GenericList;
import flags.Marker;

import java.util.Comparator;
import java.util.Iterator;

@Marker
public class CookieList implements SizedCollection, TypedIterable
{
	private static CookieComparator comparator = new CookieComparator();
	private GenericList<FrameHeader> cookies;
	
	public CookieList()
	{
		this.cookies = new GenericList<FrameHeader>();
	}
	
	@Override
	public void copyTo(DynamicArray array, int index)
	{
		// Delegates to the list viewed as ObjectList2, so index and array bounds follow its rules.
		TypeUtil.cast(this.cookies, ObjectList2.class).copyTo(array, index);
	}
	
	@Override
	public Object getSelf()
	{
		return this;
	}
	
	/**
	 * Null throws. Scanning from the end, the new cookie replaces the first entry with the
	 * same baseUri reference whose domain, name and path equal its own, ignoring case. With no
	 * match it is appended.
	 */
	public void addCookie(FrameHeader cookie)
	{
		if (cookie == null)
		{
			throw new ArgumentNullException("cookie");
		}
		// The new cookie's name, domain and path must be non-null, since equalsIgnoreCase is
		// called on them.
		String name = cookie.getName();
		String domain = cookie.getDomain();
		String path = cookie.getPath();
		int num = this.cookies.size() - 1;
		while (num >= 0)
		{
			FrameHeader item1 = this.cookies.getItem(num);
			// baseUri is compared by reference, not by value.
			if (item1.baseUri() == cookie.baseUri() && domain.equalsIgnoreCase(item1.getDomain()) && name.equalsIgnoreCase(item1.getName()) && path.equalsIgnoreCase(item1.getPath()))
			{
				break;
			}
			num--;
		}
		if (num == -1)
		{
			this.cookies.addItem(cookie);
		}
		else
		{
			this.cookies.setAt(num, cookie);
		}
	}
	
	@Override
	public TypedIterator typedIterator()
	{
		return this.cookies.typedIterator();
	}
	
	@Override
	public Iterator iterator()
	{
		return this.typedIterator();
	}
	
	@Override
	public int size()
	{
		return this.cookies.size();
	}
	
	/**
	 * A negative result puts o1 first; domains are read with charAt(0), so they must be non-empty.
	 */
	final static class CookieComparator implements Comparator
	{
		@Override
		public final int compare(Object o1, Object o2)
		{
			FrameHeader item1 = (FrameHeader) o1;
			FrameHeader cookie1 = (FrameHeader) o2;
			// A null on either side counts as equal.
			if (item1 == null || cookie1 == null)
			{
				return 0;
			}
			// longer domains (ignoring a leading dot) first, then longer paths
			int num = cookie1.getDomain().length() - (('.' == cookie1.getDomain().charAt(0)) ? 1 : 0) - (item1.getDomain().length() - (('.' == item1.getDomain().charAt(0)) ? 1 : 0));
			if (num == 0)
			{
				// On a domain tie, such as ".ab" and "ab" both counting 2, paths decide: o1 "/x"
				// against o2 "/" gives 1 - 2 = -1, so o1 comes first.
				num = cookie1.getPath().length() - item1.getPath().length();
			}
			return num;
		}
	}
}
