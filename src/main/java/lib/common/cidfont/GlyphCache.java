package lib.common.cidfont;

import app.array.StringUtil;

/**
 * Font cache kept on a document context. glyphsByName maps a string key to a loaded font.
 * glyphsByFont records which font objects this cache created.
 */
public final class GlyphCache
{
	private app.collections.OpenHashTable glyphsByName = new app.collections.OpenHashTable();

	private app.collections.OpenHashTable glyphsByFont = new app.collections.OpenHashTable();

	private app.collections.dictionary.ChainedDictionary<BoolDecoder, font.opentype.table.TableAccess> pendingEntries = new app.collections.dictionary.ChainedDictionary<BoolDecoder, font.opentype.table.TableAccess>();

	private GlyphCache()
	{
	}

	/**
	 * Creates the instance on first use for a context; later calls return that same instance.
	 */
	public static GlyphCache forContext(app.number.value.ReferenceHolder holder)
	{
		if (holder.getContext().getDocument() == null)
		{
			holder.getContext().setDocument(new GlyphCache());
		}
		return holder.getContext().getDocument();
	}

	public final void removeGlyph(BoolDecoder font)
	{
		// Unwraps a FontTableView so a wrapped font and its bare font share one entry.
		if (font instanceof FontTableView)
		{
			font = ((FontTableView)font).getWrappedFont();
		}
		if (pendingEntries.containsKey(font))
		{
			pendingEntries.remove(font);
		}
	}

	public final BoolDecoder loadGlyph(pdf.page.content.ResourceHost host, int index, String[] names)
	{
		BoolDecoder result = null;
		// The index string is the key, so each index is created once and reused afterwards.
		String key = app.bitstream.AsciiUtil.intToString(index);
		if (!glyphsByName.containsKey(key))
		{
			result = app.factory.PdfFactory.createCompressionFilter(host, index);
			glyphsByName.set(key, result);
			glyphsByFont.set(result, result);
		}
		else
		{
			result = (BoolDecoder)glyphsByName.get3(key);
		}
		// names is an out parameter. Slot 0 is filled on both a cache hit and a miss.
		names[0] = host.getFont(result).getName();
		return result;
	}

	public final FontFile resolveGlyph(pdf.page.content.ResourceHost host, font.opentype.table.FontTableView font, boolean embed, String[] names)
	{
		// The key joins the version string with the embed flag; the two middle slots are always
		// TRUE. Embedded and non-embedded loads are therefore cached apart.
		Object[] keyArgs = new Object[4]; keyArgs[0] = font.getFullName();
		keyArgs[2] = keyArgs[1] = Boolean.TRUE;
		keyArgs[3] = embed;
		String key = StringUtil.format("{0}-{1}-{2}-{3}", keyArgs);
		FontFile result = null;
		if (!glyphsByName.containsKey(key))
		{
			result = (FontFile)app.factory.PdfFactory.createFontFromDictionary(app.factory.PdfFactory.createFontFromObject(host, font));
			glyphsByName.set(key, result);
			glyphsByFont.set(result, result);
			if (embed)
			{
				// Set only when the font is first created; a cache hit returns it unchanged.
				result.setSubsetFlag();
			}
		}
		else
		{
			result = (FontFile)glyphsByName.get3(key);
		}
		names[0] = host.getFont(result).getName();
		return result;
	}

	/**
	 * Records a font whose file was just embedded, under itself, as the loaders record theirs.
	 */
	public final void register(BoolDecoder font)
	{
		glyphsByFont.set(font, font);
	}

	public final void dropPending(BoolDecoder font)
	{
		if (font instanceof FontTableView)
		{
			font = ((FontTableView)font).getWrappedFont();
		}
		if (!pendingEntries.containsKey(font))
		{
			pendingEntries.remove(font);
		}
	}

	public final void putEntry(BoolDecoder glyphBitmap, font.opentype.table.TableAccess entry)
	{
		BoolDecoder subset = glyphBitmap;
		if (subset instanceof FontTableView)
		{
			subset = ((FontTableView)subset).getWrappedFont();
		}
		if (!pendingEntries.containsKey(subset))
		{
			// The first entry stored for a font wins; later puts for the same font are ignored.
			pendingEntries.put(subset, entry);
		}
	}

	public final void purgeUnused()
	{
		app.collections.GrowableList remove = new app.collections.GrowableList();
		// Keys are gathered first and removed after the loop, so the table is not changed while it
		// is iterated. glyphsByFont keeps its entries.
		for (String key : (app.collections.IndexedCollection<String>)glyphsByName.keyCollection())
		{
			BoolDecoder value = (BoolDecoder)glyphsByName.get3(key);
			if (value.canRelease())
			{
				value.release();
				remove.add(key);
			}
		}
		for (String key : (Iterable<String>)remove)
		{
			glyphsByName.removeEntry(key);
		}
	}

	public final boolean isCached(Type1FontModel font)
	{
		// Only a FontFile, bare or inside a FontTableView, can count as cached; any other type
		// returns false.
		FontFile contained = app.collect.ObjectUtil.cast(font, FontFile.class);
		if (contained == null)
		{
			FontTableView containedT = app.collect.ObjectUtil.cast(font, FontTableView.class);
			if (containedT != null)
			{
				contained = (FontFile)containedT.getWrappedFont();
			}
		}
		return ((contained != null) && glyphsByFont.containsKey(contained));
	}

	public final font.opentype.table.TableAccess findEntry(BoolDecoder font)
	{
		BoolDecoder subset = font;
		if (subset instanceof FontTableView)
		{
			subset = ((FontTableView)subset).getWrappedFont();
		}
		font.opentype.table.TableAccess[] result = new font.opentype.table.TableAccess[] {null};
		// tryGetValue writes the found value into result[0].
		boolean success = pendingEntries.tryGetValue(subset, result);
		font.opentype.table.TableAccess candidate = result[0];
		return (success) ? candidate : null;
	}
}
