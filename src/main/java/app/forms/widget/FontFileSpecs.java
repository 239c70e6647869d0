/*
 * Keeps the font specifications built from a resource host's Font dictionary, in an
 * insertion-ordered list for iteration and a name-keyed hash table for lookup. The constructor
 * makes sure the Font dictionary exists, then loadFonts turns each entry into a reference and
 * loads it as a Type1 font model. addType1Font and putFontFile add new fonts to the dictionary and
 * to both in-memory stores. getEntry reloads from the dictionary when a name exists there but has
 * not been indexed yet.
 */
package app.forms.widget;

import java.util.Iterator;
import app.array.ArgumentOutOfRangeException;
import app.array.SystemArray;
import app.array.TypeHelper;
import app.collect.ObjectUtil;
import app.collections.IndexedCollection;
import app.collections.OpenHashTable;
import app.collections.ResettableIterator;
import app.collections.dictionary.ObjectList;
import app.number.value.CompoundTag;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfName;
import app.number.value.PdfObject;
import app.number.value.ReferenceHolder;
import pdf.page.content.ResourceHost;
import app.factory.PdfFactory;
import lib.common.cidfont.Type1FontModel;

public final class FontFileSpecs implements IndexedCollection {
	private ObjectList<ObservableState> entries;
	OpenHashTable byName;
	private ResourceHost writer;
	PdfDictionary fontResources;
	private Object lock;

	FontFileSpecs(ResourceHost writer) {
		entries = new ObjectList<ObservableState>();
		lock = new Object();
		byName = new OpenHashTable();

		// Creates an empty Font dictionary when the host has none, before fontResources is
		// captured below.
		if (writer.getFonts() == null) {
			writer.putEntry("Font", PdfFactory.createDictionary(writer));
		}

		this.writer = writer;
		fontResources = writer.getFonts();
		loadFonts();
	}

	private void loadFonts() {
		// Only the name table is cleared here; the list keeps its items, and keys whose font loads
		// as null are added to neither store.
		byName.clear();
		for (String key : (IndexedCollection<String>) writer.getFonts().keySet()) {
			PdfObject entry = fontResources.getChild(key);
			PdfEncryptable pdfEncryptable;
			// Direct entries are wrapped in a new indirect reference that uses the source's next
			// object number and generation 0, so loadFont always receives a reference.
			if (entry.isReference()) {
				pdfEncryptable = entry.getIndirectObject();
			} else {
				pdfEncryptable = PdfFactory.createIndirectRef(fontResources, fontResources.getSourceRef().nextObjectNumber(), 0,
						entry);
			}

			Type1FontModel font = PdfFactory.loadFont(pdfEncryptable);
			if (font != null) {
				ObservableState spec = new ObservableState(fontResources, font);
				addEntry(spec);
				byName.set(key, spec);
			}
		}
	}

	@Override
	public final Object getLock() {
		return lock;
	}

	public final void addType1Font(String name, String baseFont) {
		PdfDictionary fontDict = new CompoundTag(ObjectUtil.cast(fontResources, ReferenceHolder.class));
		fontDict.putEntry("Type", new PdfName("Font"));
		fontDict.putEntry("Subtype", new PdfName("Type1"));
		fontDict.putEntry("BaseFont", new PdfName(baseFont));
		fontDict.putEntry("Name", new PdfName(name));
		// The new font dictionary gets a fresh object number with generation 0 and is registered
		// through putFontFile, which adds it to the resources, the list and the name table.
		putFontFile(name, PdfFactory.createIndirectRef(fontResources, fontResources.getSourceRef().nextObjectNumber(), 0,
				fontDict));
	}

	public final void addEntry(ObservableState spec) {
		entries.addItem(spec);
	}

	@Override
	public final ResettableIterator resettableIterator() {
		return new SpecIterator(entries);
	}

	@Override
	public final Iterator iterator() {
		return resettableIterator();
	}

	@Override
	public final void copyTo(SystemArray array, int index) {
		// Only Object[] and ObservableState[] targets are accepted; items are written one after
		// another, starting at index.
		if (TypeHelper.getType(array) != ObjectUtil.typeOf(Object[].class)
				&& TypeHelper.getType(array) != ObjectUtil.typeOf(ObservableState[].class)) {
			throw new ArgumentOutOfRangeException("Array can be only Object[] or FileSpecification[].");
		}

		for (Iterator iterator = iterator(); iterator.hasNext();) {
			array.setChecked((ObservableState) iterator.next(), index);
			index++;
		}

		PdfDocumentBase.trimContents(null, array);
	}

	public final ObservableState getEntry(String name) {
		// A miss forces a full reload only when the name exists in the Font dictionary, for
		// example when it was added there after construction; if the name is still not indexed,
		// the lookup throws.
		if (byName.getValue(name) == null) {
			if (fontResources.containsKey(name)) {
				loadFonts();
			}

			if (byName.getValue(name) == null) {
				throw new ArgumentOutOfRangeException("Invalid font name");
			}
		}

		return ObjectUtil.cast(byName.getValue(name), ObservableState.class);
	}

	public final boolean hasFont(String name) {
		return byName.getValue(name) != null;
	}

	@Override
	public final int size() {
		return entries.size();
	}

	public final void putFontFile(String name, PdfEncryptable fontFileRef) {
		// load font
		Type1FontModel font = PdfFactory.loadFont(fontFileRef);
		ObservableState spec = new ObservableState(fontResources, font);
		// An existing dictionary entry with the same name is kept, but the new spec still replaces
		// the name-table mapping and is appended to the list.
		if (!fontResources.containsKey(name)) {
			fontResources.putEntry(name, fontFileRef);
		}

		addEntry(spec);
		byName.set(name, spec);
	}

	/**
	 * Works on a copy of the list enumerator's state; reset rewinds both the enumerator and the
	 * step counter.
	 */
	final static class SpecIterator implements ResettableIterator {
		private ObjectList.ListEnumerator<ObservableState> enumerator;
		private int index;

		public SpecIterator(ObjectList<ObservableState> list) {
			index = 0;
			if (enumerator == null) {
				enumerator = new ObjectList.ListEnumerator<ObservableState>();
			}

			list.resettableIterator().copyStateTo(enumerator);
		}

		@Override
		public final boolean hasNext() {
			// Each hasNext call advances index, so the limit check in next counts the hasNext
			// calls made so far.
			if (PdfDocumentBase.shouldTrim(null, index + 1)) {
				return false;
			}

			index++;
			return enumerator.hasNext();
		}

		@Override
		public final Object next() {
			PdfDocumentBase.checkLimit(null, index);
			return ObjectUtil.cast(enumerator.next(), ObservableState.class);
		}

		@Override
		public final void remove() {
			throw new UnsupportedOperationException();
		}

		@Override
		public final void reset() {
			enumerator.reset();
			index = 0;
		}
	}
}
