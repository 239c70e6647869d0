/*
 * Collects the AcroForm fields of a PDF document in a list whose entries are either raw field
 * objects read from the catalog's Fields array or wrapped field objects added later. FieldIterator
 * walks that list and wraps raw references into fields on demand through
 * AcroFormField.createField. Name lookups go through findField and a name-to-field HashMap cache
 * that is shared with findFieldByName and delete. Methods that change the form call ensureAcroForm
 * first, so the catalog has an AcroForm dictionary with a Fields entry. addField then registers
 * the widget in a page's Annots array and calls addFieldToForm, which gives the field a unique
 * name and appends it to Fields.
 */
package app.forms.widget;

import app.array.ArgumentOutOfRangeException;
import app.array.IndexOutOfRangeException;
import app.array.StringUtil;
import app.array.SystemArray;
import app.array.SystemException;
import app.chart.items.PdfUtil;
import app.collect.ObjectUtil;
import app.collections.GrowableList;
import app.collections.IndexedCollection;
import app.collections.ObjectList;
import app.collections.OpenHashTable;
import app.collections.ResettableIterator;
import app.factory.PdfFactory;
import app.number.value.CompoundTag;
import app.number.value.IndirectReference;
import app.number.value.ListTag;
import app.number.value.NumericValue;
import app.number.value.PdfArray;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfObject;
import app.number.value.PdfString2;
import app.number.value.ReferenceHolder;
import document.pagetree.PageBase;
import java.util.HashMap;
import java.util.Iterator;

public final class AcroFormFields implements IndexedCollection<FormFieldWidget>
{
	/**
	 * The cursor starts at -1 and hasNext is what advances it, while next only reads the current
	 * slot, so hasNext must be called once before each next; a second hasNext call without next
	 * skips an entry.
	 */
	static final class FieldIterator implements ResettableIterator
	{
		private int index = -1;
		private DestinationContext document;
		private ObjectList fieldList;
		
		public FieldIterator(DestinationContext document, ObjectList fieldList)
		{
			this.document = document;
			this.fieldList = fieldList;
		}
		
		public final boolean hasNext()
		{
			// If Adapters reports a value for the slot after the next one, iteration ends here
			// without moving the cursor.
			if(Adapters.hasValue(this.document, this.index + 2))
			{
				return false;
			}
			return ++this.index < this.fieldList.size();
		}

		public final Object next()
		{
			Adapters.checkIndex(this.document, this.index + 1);
			// Entries are either already wrapped fields or raw references that still need wrapping
			FormFieldWidget field = ObjectUtil.cast(this.fieldList.get4(this.index), FormFieldWidget.class);
			return field == null
			? AcroFormField.createField(ObjectUtil.cast(this.fieldList.get4(this.index), IndirectReference.class), this.document)
			: field;
		}

		public final void remove()
		{
			throw new UnsupportedOperationException();
		}

		public final void reset()
		{
			// Going back to -1 makes the following hasNext land on entry 0 again.
			this.index = -1;
		}
	}

	/**
	 * Walks the pages 1 to count, re-reading the count on each pass. On every page that already
	 * has an Annots array it appends the field's own dictionary reference and then, when the field
	 * has kids, each kid widget's dictionary. Pages without an Annots array are skipped.
	 */
	private void addToPageAnnots(AcroFormField field)
	{
		int i = 1;
		while(i <= this.document.getDestination().getPage().getCount().asNumber().getIntValue())
		{
			PageBase pageBase = this.document.getDestination().getPage().getElementAt(i);
			if(pageBase.getAnnotsHolder().getArray() != null)
			{
				pageBase.getAnnotsHolder().getArray().append(field.getAnnotationDict());
			}
			if(field.size() > 0 && pageBase.getAnnotsHolder().getArray() != null)
			{
				Iterator iterator = field.iterator();
				while(iterator.hasNext())
				{
					Annotation2 annot = (Annotation2) iterator.next();
					pageBase.getAnnotsHolder().getArray().append(annot.getAnnotationDict());
				}
			}
			++i;
		}
	}

	/**
	 * When the catalog has no AcroForm, a new dictionary is registered as an indirect object with
	 * the next free object number and generation 0, and its reference is stored under AcroForm.
	 * Fields is then accepted as a direct array or as a reference that resolves to one; otherwise
	 * an empty array is put in.
	 */
	private void ensureAcroForm()
	{
		PdfDictionary acroForm = this.document.getDestination().getCatalog().getAcroForm();
		if(acroForm == null)
		{
			acroForm = new CompoundTag(ObjectUtil.cast(this.document.getDestination().getCatalog(), ReferenceHolder.class));
			PdfEncryptable acroFormRef = PdfFactory.createIndirectRef(ObjectUtil.cast(this.document.getDestination().getCatalog(), ReferenceHolder.class), this.document.getDestination().getCatalog().getSourceRef().nextObjectNumber(), 0, acroForm);
			this.document.getDestination().getCatalog().asDictionary().putEntry("AcroForm", acroFormRef);
		}
		// Reads through the catalog rather than the local variable, so the same path serves both
		// an existing and a newly created AcroForm.
		PdfObject fieldsObj = this.document.getDestination().getCatalog().getAcroForm().getChild("Fields");
		ListTag fieldsArray = null;
		if(fieldsObj != null)
		{
			if(fieldsObj.isArray())
			{
				fieldsArray = ObjectUtil.cast(fieldsObj, ListTag.class);
			}
			if(fieldsObj.isReference())
			{
				fieldsArray = ObjectUtil.cast(fieldsObj.getIndirectObject().getValue(), PdfObject.class).toArray();
			}
		}
		if(fieldsArray == null)
		{
			acroForm.putEntry("Fields", new PdfArray(ObjectUtil.cast(this.document.getDestination().getCatalog(), ReferenceHolder.class)));
		}
	}

	/**
	 * The name is split at the first dot, so "a.b.c" gives name "a" and path "b.c", while "a"
	 * gives path "". Lookups run in this order: the cache by first part, the cache by full string,
	 * then a linear scan. The scan matches the first part ignoring trailing backslashes, then the
	 * exact full name, and for fields whose name starts with '#' it searches them using the whole
	 * string as the path. Returns null when nothing matches.
	 */
	static FormFieldWidget findField(String s, HashMap map, IndexedCollection fields)
	{
		int sepIdx = PdfUtil.indexOfChar(s, '.');
		String name = s;
		String path = "";
		if(sepIdx != -1)
		{
			name = PdfUtil.substringLength(s, 0, sepIdx);
			path = PdfUtil.substringLength(s, sepIdx + 1, s.length() - sepIdx -1);
		}
		FormFieldWidget field = AcroFormFields.getCachedField(map, name);
		// With no dot the path is "", which getFieldByPath resolves under the cached field.
		if(field != null && field instanceof AcroFormField)
		{
			return ObjectUtil.cast(field, AcroFormField.class).getFieldByPath(path);
		}
		field = AcroFormFields.getCachedField(map, s);
		if(field != null)
		{
			return field;
		}
		for(AcroFormField acroField : (IndexedCollection<AcroFormField>) fields)
		{
			// Every scanned field is cached under its own name, even when the scan returns early,
			// so later lookups can hit the cache.
			map.put(acroField.getFieldName(), acroField);
			if(AcroFormFields.stripTrailingBackslashes(acroField.getFieldName()).equals(AcroFormFields.stripTrailingBackslashes(name)))
			{
				map.put(name, acroField);
				return acroField.getFieldByPath(path);
			}
			if(acroField.getFieldName().equals(s))
			{
				map.put(s, acroField);
				return acroField;
			}
			if(acroField.getFieldName().startsWith("#"))
			{
				AcroFormField childField = ObjectUtil.cast(acroField.getFieldByPath(s), AcroFormField.class);
				if(childField != null)
				{
					return childField;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns null when the key is absent; entries that are not AcroFormField are returned as
	 * stored.
	 */
	private static FormFieldWidget getCachedField(HashMap map, String s)
	{
		if(map.containsKey(s))
		{
			// A cached field stored under a different name is not a match
			FormFieldWidget cached = ObjectUtil.cast(map.get(s), FormFieldWidget.class);
			if(cached instanceof AcroFormField && !ObjectUtil.cast(cached, AcroFormField.class).getFieldName().equals(s))
			{
				return null;
			}
			return cached;
		}
		return null;
	}
	
	/**
	 * The loop runs only while the string is non-empty and ends in a backslash, so an empty string
	 * comes back unchanged.
	 */
	private static String stripTrailingBackslashes(String s)
	{
		while(s.length() > 0 && s.charAt(s.length() - 1) == '\\')
		{
			s = StringUtil.substring(s, s.length() - 1, 1);
		}
		return s;
	}
	
	DestinationContext document;
	/**
	 * Handed out by getLock for callers to synchronize on.
	 */
	private Object lock = new Object();
	/**
	 * Null until the AcroForm has a DR entry at construction or ensureDefaultResources runs.
	 */
	private PdfResources defaultResources = null;
	private RichTextStyle helper = null;
	private Object fieldLock = new Object();
	private ObjectList fieldList = new GrowableList();
	/**
	 * Maps a name to a field, filled by findField and findFieldByName and trimmed by delete.
	 */
	private HashMap nameCache = new HashMap();
	/**
	 * Stays null when the catalog had no AcroForm at construction, which makes getType return 0.
	 */
	XfaHolder xfaHolder;

	/**
	 * Only acts if the catalog already has an AcroForm. Each entry of a non-empty Fields array is
	 * stored raw, to be wrapped lazily by the iterator; DR is loaded if present, and the XfaHolder
	 * is created.
	 */
	public AcroFormFields(DestinationContext document2)
	{
		this.document = document2;
		if(this.document.getDestination().getCatalog().getAcroForm() != null)
		{
			if(this.document.getDestination().getCatalog().getAcroForm().containsKey("Fields") && !this.document.getDestination().getCatalog().getAcroForm().getChild("Fields").isEmpty())
			{
				ListTag fields = this.document.getDestination().getCatalog().getAcroForm().getChild("Fields").toArray();
				if(fields != null && fields.getCount() > 0)
				{
					Iterator iterator = fields.iterator();
					while(iterator.hasNext())
					{
						PdfObject fieldObj = (PdfObject) iterator.next();
						this.fieldList.add4(fieldObj);
					}
				}
			}
			if(this.document.getDestination().getCatalog().getAcroForm().containsKey("DR"))
			{
				this.defaultResources = PdfResources.forAcroForm(this);
			}
			this.xfaHolder = new XfaHolder(document2);
		}
	}

	public final DestinationContext getDocument()
	{
		return this.document;
	}

	public final Object getLock()
	{
		return this.lock;
	}

	/**
	 * The first pass returns early if a Fields entry has the same object id as the field's
	 * dictionary, so a field is never listed twice. It also records every existing T value for the
	 * clash check below.
	 */
	public final void addFieldToForm(AcroFormField field)
	{
		this.ensureAcroForm();
		ListTag fieldsArray = this.document.getDestination().getCatalog().getAcroForm().getChild("Fields").toArray();
		String baseName = field.getDict().getChild("T").asString().getText();
		OpenHashTable nameRegistry = new OpenHashTable();
		for(PdfEncryptable fieldObj : (Iterable<PdfEncryptable>) (Iterable<?>) fieldsArray)
		{
			if(fieldObj.getObjectId() == field.getAnnotationDict().getObjectId())
			{
				return;
			}
			if(fieldObj.asDictionary().containsKey("T"))
			{
				nameRegistry.set(fieldObj.asDictionary().getChild("T").asString().getText(), 1);
			}
		}
		// Append an index to the name until it no longer clashes with an existing field
		String newName = baseName;
		// Index 1 is tried first and then 2, 3 and so on; T is rewritten only when the name had to
		// change.
		int nextIndex = 1;
		while(nameRegistry.get(newName) != null)
		{
			newName = StringUtil.appendIndex(baseName, nextIndex++);
		}
		if(!newName.equals(baseName))
		{
			field.getDict().putIndirectEntry("T", new PdfString2(ObjectUtil.cast(field.getDict(), ReferenceHolder.class), newName));
		}
		// The field is appended to both the PDF Fields array and the in-memory list, which keeps
		// size() in step.
		fieldsArray.add(field.getAnnotationDict());
		this.fieldList.add4(field);
	}

	/**
	 * A CheckBoxAppearance goes straight to addToPageAnnots; any other field repeats this check on
	 * its parent.
	 */
	public final void delete(AcroFormField field)
	{
		if(field instanceof CheckBoxAppearance)
		{
			this.addToPageAnnots(field);
			return;
		}
		this.delete(field.getParent2());
	}

	public final void delete(String fullName)
	{
		this.ensureAcroForm();
		String fieldName = fullName;
		String path = "";
		int sepIdx = PdfUtil.indexOfChar(fullName, '.');
		if(sepIdx != -1)
		{
			fieldName = PdfUtil.substringLength(fullName, 0, sepIdx);
			path = PdfUtil.substringLength(fullName, sepIdx + 1, fullName.length() - sepIdx -1);
		}
		// Try the first name part, then the full name, then the part after the first dot
		AcroFormField field = this.findFieldByName(fieldName);
		if(field == null)
		{
			field = this.findFieldByName(fullName);
			if(field != null)
			{
				path = "";
			}
			else
			{
				fullName = fieldName;
			}
			if(field == null)
			{
				field = this.findFieldByName(path);
				if(field != null)
				{
					fieldName = path;
					path = "";
				}
				else
				{
					fieldName = fullName;
				}
			}
			else
			{
				fieldName = fullName;
			}
		}
		if(field != null)
		{
			// An empty path means the match itself is the target. After the Fields array is
			// checked, the cache entry under fieldName is dropped and the field is taken out of
			// fieldList whether it was stored wrapped or as its dictionary reference.
			if("".equals(path))
			{
				if(this.document.getDestination().getCatalog().getAcroForm().getChild("Fields").toArray() == null)
				{
					throw new IllegalStateException("Document has invalid structure: Fields entry in AcroForm must be array, but isn't.");
				}
				this.document.getDestination().getCatalog().getAcroForm().getChild("Fields").toArray().append(field.getAnnotationDict());
				this.nameCache.remove(fieldName);
				if(this.fieldList.contains(field))
				{
					this.fieldList.remove3(field);
				}
				if(this.fieldList.contains(field.getAnnotationDict()))
				{
					this.fieldList.remove3(field.getAnnotationDict());
				}
			}
			else
			{
				// A non-empty path is resolved beneath the matched field, and that result is used
				// from here on.
				field = field.findField(path);
			}
		}
		if(field == null)
		{
			// Reached when no lookup matched or when the path found nothing under the match.
			throw new SystemException("Field not found");
		}
		this.addToPageAnnots(field);
	}

	/**
	 * Returns 0 without an XFA template, 2 with a template but no AcroForm fields, and 1 when both
	 * are present.
	 */
	public final int getType()
	{
		if(this.xfaHolder == null || this.xfaHolder.getTemplate() == null)
		{
			return 0;
		}
		if(this.size() == 0)
		{
			return 2;
		}
		return 1;
	}

	public final AcroFormField addField(AcroFormField field, String fieldName, int pageNumber)
	{
		// Pages are 1-based, so for a 3-page document pageNumber must be 1 to 3, and both 0 and 4
		// throw.
		if(pageNumber <= 0 || pageNumber > this.document.getDestination().getPage().getCount().getIntValue())
		{
			throw new IndexOutOfRangeException("Invalid index: pageNumber should be in the range [1..n] where n equals to the pages count.");
		}
		this.ensureAcroForm();
		if(this.document.getDestination().getCatalog().getAcroForm().getChild("Fields").toArray() == null)
		{
			throw new IllegalStateException("Document has invalid structure: Fields entry in AcroForm must be array, but isn't.");
		}
		PdfPage pageContext = this.document.getPage().getPage(pageNumber);
		if(!pageContext.equals(field.getPage()))
		{
			// The field belongs to another page: copy it without its page and parent links
			PdfDictionary fieldCopy;
			ReferenceHolder refHolder = this.document.getDestination().getCatalog();
			PageCopier copier = new PageCopier(refHolder);
			// Skipping P and Parent keeps the copy from pointing back at the old page or parent.
			// The copy gets the next object number with generation 0.
			copier.setSkippedKeys(new String[]{"P", "Parent"});
			field = ObjectUtil.cast(AcroFormField.createField(PdfFactory.createIndirectRef(refHolder, refHolder.getSourceRef().nextObjectNumber(), 0, fieldCopy = copier.copy(field.getDict()).asDictionary()), this.document), AcroFormField.class);
			// Radio button kids are re-pointed at the copy as their parent, then given the new
			// page as P and added to that page's Annots array, which is created if missing.
			if(field instanceof RadioButtonField2)
			{
				Iterator iterator = field.iterator();
				while(iterator.hasNext())
				{
					FormFieldWidget widget = (FormFieldWidget) iterator.next();
					widget.getDict().putIndirectEntry("Parent", field.getAnnotationDict());
				}
			}
			field.getDict().putIndirectEntry("P", ObjectUtil.cast(pageContext.page, PdfEncryptable.class));
			if(field instanceof RadioButtonField2)
			{
				Iterator iterator = field.iterator();
				while(iterator.hasNext())
				{
					Annotation2 widget = (FormFieldWidget) iterator.next();
					widget.getDict().putIndirectEntry("P", ObjectUtil.cast(pageContext.page, PdfEncryptable.class));
					if(pageContext.page.getAnnotsHolder().getArray() == null)
					{
						pageContext.page.getAnnotsHolder().setArray(new PdfArray(ObjectUtil.cast(pageContext.page, ReferenceHolder.class)));
					}
					pageContext.page.getAnnotsHolder().getArray().add(widget.getAnnotationDict());
				}
			}
		}
		field.setPage(new PdfPage(pageContext.page));
		if(fieldName != null)
		{
			field.setFieldName(fieldName);
		}
		// The field is renamed when its name is empty, null or already taken, and an empty name
		// becomes the base "field_". The loop tries suffixes 1, 2 and so on: if the base joined
		// with 1 already names a field, suffix 2 is checked next.
		if("".equals(field.getFieldName()) || field.getFieldName() == null || this.getField(field.getFieldName()) != null)
		{
			boolean exists;
			fieldName = field.getFieldName();
			if(fieldName == null || "".equals(fieldName))
			{
				fieldName = "field_";
			}
			// Find the first numeric suffix not used by another field
			int suffixIndex = 0;
			do
			{
				exists = false;
				++suffixIndex;
				Iterator iterator = this.iterator();
				while(iterator.hasNext())
				{
					AcroFormField childField = (AcroFormField) iterator.next();
					if(!childField.getFieldName().equals(PdfUtil.concatObjects(fieldName, suffixIndex)))
					{
						continue;
					}
					exists = true;
					break;
				}
			}
			while(exists);
			field.setFieldName(StringUtil.appendIndex(fieldName, suffixIndex));
		}
		PdfEncryptable fieldRef = field.getAnnotationDict();
		if(pageContext.page.getAnnotsHolder().getArray() == null)
		{
			pageContext.page.getAnnotsHolder().setArray(new PdfArray(pageContext.page));
		}
		// The reference goes on the page's Annots array before addFieldToForm, which may still
		// rename T if another Fields entry clashes.
		pageContext.page.getAnnotsHolder().getArray().add(fieldRef);
		this.addFieldToForm(field);
		// A signature field sets SigFlags to 1 only when the AcroForm has no SigFlags yet, so an
		// existing value is kept.
		if(field instanceof SignatureField && !this.document.getDestination().getCatalog().getAcroForm().containsKey("SigFlags"))
		{
			this.document.getDestination().getCatalog().getAcroForm().putIndirectEntry("SigFlags", new NumericValue(1.0));
		}
		field.parent2 = this.document;
		return field;
	}

	public final ResettableIterator resettableIterator()
	{
		return new FieldIterator(this.document, this.fieldList);
	}

	public final Iterator iterator()
	{
		return this.resettableIterator();
	}

	/**
	 * Checks the cache first, then scans for an exact name match; a hit from the scan is cached
	 * under the searched name, and null is returned when there is no match.
	 */
	final AcroFormField findFieldByName(String name)
	{
		AcroFormField cached = ObjectUtil.cast(AcroFormFields.getCachedField(this.nameCache, name), AcroFormField.class);
		if(cached == null)
		{
			Iterator iterator = this.iterator();
			while(iterator.hasNext())
			{
				AcroFormField childField = (AcroFormField) iterator.next();
				if(!childField.getFieldName().equals(name))
				{
					continue;
				}
				cached = childField;
				this.nameCache.put(name, cached);
				break;
			}
		}
		return cached;
	}

	/**
	 * Only arrays of class Object[] or AcroFormField[] are accepted. Every field is wrapped
	 * through the iterator into a list, passed to Adapters.loadList, then copied into the array
	 * starting at index.
	 */
	public final void copyTo(SystemArray array, int index)
	{
		GrowableList fields = new GrowableList();
		if(ObjectUtil.typeOf(array.getClass()) != ObjectUtil.typeOf(java.lang.Object[].class) && ObjectUtil.typeOf(array.getClass()) != ObjectUtil.typeOf(AcroFormField[].class))
		{
			throw new ArgumentOutOfRangeException("Array can be only Object[] or Field[].");
		}
		Iterator iterator = this.iterator();
		while(iterator.hasNext())
		{
			AcroFormField field = (AcroFormField) iterator.next();
			fields.add4(field);
		}
		Adapters.loadList(this.document, fields);
		fields.toArray2(array, index);
	}

	public final PdfResources getDefaultResources()
	{
		return this.defaultResources;
	}

	public final FormFieldWidget getField(String fullName)
	{
		// Adapters fills the cache before the lookup, so findField can hit it.
		Adapters.loadMap(this.document, this.nameCache);
		return AcroFormFields.findField(fullName, this.nameCache, this);
	}

	public final int size()
	{
		// Counts list entries whether or not they are wrapped yet.
		return this.fieldList.size();
	}

	/**
	 * Does nothing once defaultResources is set. Otherwise it creates a DR dictionary holding an
	 * empty Font dictionary when none exists, wraps it, and registers a Type1 font under the
	 * resource name "Helv" with base font "Helvetica".
	 */
	final void ensureDefaultResources()
	{
		if(this.defaultResources == null)
		{
			this.ensureAcroForm();
			if(!this.document.getDestination().getCatalog().getAcroForm().containsKey("DR"))
			{
				PdfDictionary resources = new CompoundTag(ObjectUtil.cast(this.document.getDestination().getCatalog(), ReferenceHolder.class));
				resources.putEntry("Font", new CompoundTag(ObjectUtil.cast(this.document.getDestination().getCatalog(), ReferenceHolder.class)));
				this.document.getDestination().getCatalog().getAcroForm().putEntry("DR", resources);
			}
			this.defaultResources = PdfResources.forAcroForm(this);
			this.defaultResources.getFont().addType1Font("Helv", "Helvetica");
		}
	}

	/**
	 * Passing null keeps the field's current name, though addField may still add a suffix.
	 */
	public final void addFieldToPage(AcroFormField field, int pageNumber)
	{
		this.addField(field, null, pageNumber);
	}
}
