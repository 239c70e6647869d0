/*
 * Models an AcroForm field node that may own kid fields, and builds the matching field subclass
 * from a PDF dictionary. createField inspects FT, the flag bits and the Kids entry to choose the
 * wrapper type. Kids start out in kidList as raw indirect objects; getKid swaps each one for a
 * wrapper the first time it is asked for. kidsByName caches name lookups for findField and
 * getFieldByPath. Names and the value set before the field is placed in a document are held in
 * fields, and init writes them into the dictionary.
 */
package app.forms.widget;

import app.array.ArgumentOutOfRangeException;
import app.array.ByteMath;
import app.array.Encodings.CodePageEncoding;
import app.array.IndexOutOfRangeException;
import app.array.StringUtil;
import app.array.SystemArray;
import app.array.TypeHelper;
import app.chart.items.PdfUtil;
import app.collect.ObjectUtil;
import app.collections.GrowableList;
import app.collections.IndexedCollection;
import app.collections.ObjectList;
import app.collections.ResettableIterator;
import app.files.stream.AsyncStream;
import app.files.stream.ByteArrayStream;
import app.number.value.ListTag;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfName;
import app.number.value.PdfObject;
import app.number.value.PdfString2;
import pdf.document.core.PdfHelper;
import xmlschema.model.NamespaceSupport;

import java.util.HashMap;
import java.util.Iterator;

public class AcroFormField extends FormFieldWidget implements IndexedCollection<FormFieldWidget>, Cloneable
{
	private static final ThreadLocal<Boolean> threadFlag = new ThreadLocal<Boolean>();

	// true if Field is a group (kids can group all fields under); otherwise, false.
	private boolean isGroup;
	/**
	 * Value cached by this object; writeEntries writes it as V, and getValue2 returns it when
	 * there is no PDF object or when resource C resolves.
	 */
	private String value;
	/**
	 * Used only while getPdfField is null; writeEntries copies fieldName, alternateName and
	 * mappingName to T, TU and TM.
	 */
	private String mappingName;
	private String fieldName;
	private String alternateName;
	/**
	 * Monitor object handed out by getLock.
	 */
	private Object lock = new Object();

	// Parent form field
	private AcroFormField parentField = null;

	private NamespaceSupport dictionary2 = null;

	// Indicates if a field marked as required
	private boolean required = false;

	/**
	 * Mixes raw PDF objects and FormFieldWidget wrappers, because getKid replaces entries one by
	 * one as they are first read.
	 */
	private ObjectList kidList;
	/**
	 * Cache from partial name to kid, filled by fillKidsByName, getKid and findField.
	 */
	private HashMap kidsByName;

	/**
	 * Leaves kidList and kidsByName null, so size reports 0 for an object built this way.
	 */
	AcroFormField()
	{
		StringUtil.concat("function AFSimple_Calculate(op, fieldsNames) { var result = 0; for(var i in fieldsNames) { var value = Number(fields[fieldsNames[i]]);  if (!isNaN(value)) result += value; } return result; } \n\n", "function getField(fieldName) { return fields[fieldName]; }\n\n", "function AFMakeNumber(value) { return Number(value); }");
	}

	/**
	 * Only Kids entries whose getIndirectObject is non-null are collected; the others are skipped.
	 */
	public AcroFormField(PdfEncryptable field, DestinationContext parent)
	{
		super(field, parent);
		StringUtil.concat("function AFSimple_Calculate(op, fieldsNames) { var result = 0; for(var i in fieldsNames) { var value = Number(fields[fieldsNames[i]]);  if (!isNaN(value)) result += value; } return result; } \n\n", "function getField(fieldName) { return fields[fieldName]; }\n\n", "function AFMakeNumber(value) { return Number(value); }");
		this.parent2 = parent;
		this.kidList = new GrowableList();
		if (field.asDictionary().containsKey("Kids") && field.asDictionary().getChild("Kids").isArray())
		{
			for (PdfObject item : (ListTag)field.asDictionary().getChild("Kids"))
			{
				if (item.getIndirectObject() != null)
				{
					this.kidList.add4(item.getIndirectObject());
				}
			}
		}

		this.kidsByName = new HashMap();
	}

	/**
	 * Matches a terminal button widget: FT is Btn, flag 32768 is set, and there is no Kids entry.
	 */
	private static boolean isRadioButtonWidget(PdfDictionary dict)
	{
		return dict.containsKey("FT") && "Btn".equals(dict.getChild("FT").toPdfName().toString()) && (FormFieldWidget.getFlags(dict) & 32768) != 0 && !dict.containsKey("Kids");
	}

	/**
	 * Returns null for a null or empty input, for an unrecognised FT, and for a dictionary with
	 * neither FT, a radio parent nor a Widget subtype. Flags are tested in a fixed order, so the
	 * first match wins: a Tx field with flags 8192|1048576 = 1056768 becomes a RowBlock.
	 */
	static FormFieldWidget createField(PdfEncryptable field, DestinationContext parent)
	{
		FormFieldWidget result = null;
		if (field != null && !field.isEmpty() && field.asDictionary() != null)
		{
			PdfDictionary parentField = null;
			if (field.asDictionary().containsKey("Parent"))
			{
				// Assumes Parent is an indirect reference whose value is a PdfObject.
				parentField = ObjectUtil.<PdfObject>cast(field.asDictionary().getChild("Parent").getIndirectObject().getValue(), PdfObject.class).asDictionary();
			}

			// A node with field kids becomes a RadioButtonField2 when every kid is a radio widget;
			// otherwise it becomes a group container.
			if (hasWidgetKids(field.asDictionary()))
			{
				if (field.asDictionary() != null && allKidsAreButtons(field.asDictionary()))
				{
					return new RadioButtonField2(field, parent);
				}

				AcroFormField container = new AcroFormField(field, parent);
				container.isGroup = true;
				return container;
			}

			int parentFlags = 0;
			String parentType = null;
			// parentField is non-null here because the Parent key was tested first and &&
			// short-circuits.
			if (field.asDictionary().containsKey("Parent") && parentField.containsKey("FT"))
			{
				parentType = parentField.getChild("FT").toPdfName().getName();
				parentFlags = FormFieldWidget.getFlags(parentField);
			}

			if (field.asDictionary().containsKey("FT"))
			{
				PdfObject fieldTypeObj = field.asDictionary().getObject("FT");
				// FT must be a direct name, or the field is rejected with an exception.
				if (fieldTypeObj == null || !fieldTypeObj.isDirect())
				{
					throw new ArgumentOutOfRangeException("An attempt to create field using invalid dictionary.");
				}

				String fieldType = fieldTypeObj.toPdfName().getName();
				if ("Btn".equals(fieldType))
				{
					// 65536 is tested before 32768, so a button with both flags becomes a
					// PushButtonField.
					if ((FormFieldWidget.getFlags(field) & 65536) != 0)
					{
						return new PushButtonField(field, parent);
					}
					else if ((FormFieldWidget.getFlags(field) & 32768) != 0)
					{
						// The single-checkbox form needs four conditions: no own Kids, a parent
						// with widget kids, every one of those kids a radio widget, and this field
						// a radio widget itself.
						if (!field.asDictionary().containsKey("Kids") && parentField != null && hasWidgetKids(parentField) && allKidsAreButtons(parentField.asDictionary()) && isRadioButtonWidget(field.asDictionary()))
						{
							// Checkbox field (radiogroup single checkbox)
							return new CheckBoxAppearance(field, parent);
						}
						else
						{
							return new RadioButtonField2(field, parent);
						}
					}
					else
					{
						return new RadioButtonField(field, parent);
					}
				}
				else if ("Tx".equals(fieldType))
				{
					if ((FormFieldWidget.getFlags(field) & 8192) != 0)
					{
						return new RowBlock(field, parent);
					}
					else if ((FormFieldWidget.getFlags(field) & 1048576) != 0)
					{
						return new ObjectWrapper(field, parent);
					}
					else if ((FormFieldWidget.getFlags(field) & 33554432) != 0)
					{
						return new HtmlTextRenderer(field, parent);
					}
					else if (field.asDictionary().containsKey("PMD"))
					{
						return new CheckBoxField(field, parent);
					}
					else
					{
						return new TextFieldAppearance2(field, parent);
					}
				}
				else if ("Ch".equals(fieldType))
				{
					// Choice field
					if ((FormFieldWidget.getFlags(field) & 131072) != 0)
					{
						return new ByteAccumulator(field, parent);
					}
					else
					{
						return new ListBoxAppearance(field, parent);
					}
				}
				else if ("Sig".equals(fieldType))
				{
					return new SignatureField(field, parent);
				}
			}
			else if ("Btn".equals(parentType) && (parentFlags & 32768) != 0)
			{
				// Checkbox field (radiogroup kid)
				return new CheckBoxAppearance(field, parent);
			}
			else
			{
				PdfObject subType = field.asDictionary().getObject("Subtype");
				if (subType != null && subType.isDirect() && "Widget".equals(subType.toPdfName().getName()))
				{
					result = new FormFieldWidget(field, parent);
				}
			}

			return result;
		}

		return result;
	}

	/**
	 * True only when an appearance dictionary exists and resolves resource C. getValue2 and
	 * buildFieldsScript use this to pick where a value comes from.
	 */
	private boolean hasBackgroundColor()
	{
		if (getAppearanceDict() == null)
		{
			return false;
		}

		return getAppearanceDict().resolveResource("C") != null;
	}

	/**
	 * Returns false for a missing, non-array or empty Kids entry, and true when the node has no
	 * FT. Otherwise it looks only at the first kid. For example, a Tx field whose first kid is a
	 * Widget without FT returns false, so the field is treated as terminal.
	 */
	private static boolean hasWidgetKids(PdfDictionary dict)
	{
		PdfDictionary dict1 = dict.asDictionary();
		PdfObject kids = dict1.getObject("Kids");

		if (kids == null)
		{
			return false;
		}

		if (!kids.isArray())
		{
			return false;
		}

		if (kids.toArray().getCount() == 0)
		{
			return false;
		}

		if (dict1.getObject("FT") == null)
		{
			return true;
		}
		else
		{
			PdfEncryptable kid = ObjectUtil.cast(kids.toArray().get(0), PdfEncryptable.class);

			PdfObject subType = kid.asDictionary().getObject("Subtype");

			// a widget kid without its own field type is not a field
			if (subType != null && subType.isDirect() && "Widget".equals(subType.toPdfName().getName()))
			{
				if (kid.asDictionary().getObject("FT") == null)
				{
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Counts leading radio widgets and stops at the first kid that is not one. With three kids
	 * where the second fails, rbCount is 1, which is not 3, so the result is false. An empty Kids
	 * array also gives false.
	 */
	private static boolean allKidsAreButtons(PdfDictionary dict)
	{
		if (dict.containsKey("Kids"))
		{
			int rbCount = 0;
			ListTag kids = dict.getChild("Kids").toArray();
			for (PdfObject kidObj : kids)
			{
				if (kidObj.asDictionary() != null && (isRadioButtonWidget(kidObj.asDictionary())))
				{
					rbCount++;
				}

				else
				{
					break;
				}
			}
			return rbCount > 0 && rbCount == kids.getCount();
		}

		return false;
	}

	/**
	 * Object.clone is shallow, so the copy shares kidList, kidsByName and lock with this field.
	 */
	private Object cloneObject()
	{
		try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Indexes are 1-based. With 3 kids, getKid(3) reads kidList slot 2, while getKid(0) and
	 * getKid(4) throw.
	 */
	public FormFieldWidget getKid(int index)
	{
		if (index <= 0 || index > this.size())
		{
			throw new IndexOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the fields count.");
		}

		PdfDocumentBase.<AcroFormField>fillKidsByName(getDict(), this.kidsByName);
		// A null cast means the slot still holds a raw PDF object, so a wrapper is built from it
		// next.
		FormFieldWidget kid = ObjectUtil.cast(this.kidList.get4(index - 1), FormFieldWidget.class);
		if (kid == null)
		{
			kid = AcroFormField.createField(ObjectUtil.cast(this.kidList.get4(index - 1), PdfEncryptable.class), this.parent2);
			AcroFormField field = ObjectUtil.cast(kid, AcroFormField.class);
			if (field != null && field.getFieldName() != null)
			{
				this.kidsByName.put(field.getFieldName(), kid);
			}

			// Storing the wrapper back makes later calls return the same instance.
			this.kidList.set2(index - 1, kid);
		}

		// Reassigned on every call, so a cached kid follows this field's current context.
		kid.parent2 = this.parent2;
		return kid;
	}
	
	/**
	 * Resolves the action behind resource C and reads its JS entry, either as a string or as a
	 * stream decoded as ASCII in 1024-byte chunks. It then collects name:"value" pairs for other
	 * AcroFormFields of the parent index, joined by ",\n". For fields A=1 and B unset this gives
	 * A:"1",\nB:"". On success and on any exception it leaves value as "".
	 */
	public void buildFieldsScript()
	{
		if (getAppearanceDict() == null)
		{
			return;
		}

		if (getAppearanceDict().resolveResource("C") != null)
		{
			PdfAction action = getAppearanceDict().resolveResource("C");
			if (action != null && action.getDictionary().containsKey("JS"))
			{
				String script = null;
				PdfObject js = action.getDictionary().getChild("JS");

				if (js.asString() != null)
				{
					script = js.asString().getText();
				}
				else if (js.asStream() != null)
				{
					AsyncStream stream = js.asStream().getStream().getDecodedData();
					ByteArrayStream stream2 = new ByteArrayStream();
					// Rewinds so decoding starts at the first byte whatever position the stream
					// was left at.
					stream.seek(0L, 0);

					int chunkLength = 1024;
					byte[] chunk = new byte[chunkLength];
					int length;
					// Stops when read returns 0 or less; only the bytes actually read are copied.
					while ((length = stream.read(chunk, 0, SystemArray.asVector(chunk).getLength())) > 0)
					{
						stream2.write(chunk, 0, length);
					}

					script = CodePageEncoding.getAsciiEncoding().getString(stream2.toByteArray());
				}

				if (script != null)
				{
					try
					{
						String fields = "";

						for (Annotation2 item : parent2.getIndex())
						{
							if (item instanceof AcroFormField && item != this)
							{
								AcroFormField field = ObjectUtil.<AcroFormField>cast(item, AcroFormField.class);

								if (field.getPdfField().getDocument() != getPdfField().getDocument())
								{
									if (!"".equals(fields))
									{
										fields = StringUtil.append(fields, ",\n");
									}

									String fieldValue;
									// Reads the raw cached value for fields that resolve C.
									// Calling getValue2 instead could start another script build
									// for that field.
									if (field.hasBackgroundColor())
									{
										fieldValue = field.value;
									}
									else
									{
										fieldValue = field.getValue2();
									}

									if (fieldValue == null)
									{
										fieldValue = "";
									}

									fields = StringUtil.append(fields, StringUtil.concat(field.getFullyQualifiedName(), ":", "\"", fieldValue, "\""));
								}
							}
						}

						StringUtil.concat("var fields = {", fields, "}\n\n");
						// A non-null value stops getValue2 from rebuilding the script on later
						// calls.
						this.value = "";
						return;
					}

					catch (Exception e)
					{
						this.value = "";
						return;
					}
				}
			}
		}
	}

	public boolean isRequired()
	{
		return required;
	}

	@Override
	public Object getLock()
	{
		return lock;
	}

	/**
	 * The entries are written after super.init, once the field has its dictionary on the page.
	 */
	@Override
	protected final void init(PdfPage pdfPage, BoundingBox rect)
	{
		super.init(pdfPage, rect);
		writeEntries(pdfPage);
	}

	/**
	 * Writes only the entries that are non-null. A value starting with '/' is stored as a name
	 * without the slash, so "/Off" becomes the name Off; any other value is stored as a string.
	 */
	void writeEntries(PdfPage pdfPage)
	{
		if (this.fieldName != null)
		{
			getDict().putEntry("T", new PdfString2(pdfPage.page, this.fieldName));
		}

		if (this.alternateName != null)
		{
			getDict().putEntry("TU", new PdfString2(pdfPage.page, this.alternateName));
		}

		if (this.mappingName != null)
		{
			getDict().putEntry("TM", new PdfString2(pdfPage.page, this.mappingName));
		}

		if (this.value != null)
		{
			if (this.value.charAt(0) == '/')
			{
				getDict().putEntry("V", new PdfName(StringUtil.substring(this.value, 1)));
			}
			else
			{
				getDict().putEntry("V", new PdfString2(pdfPage.page, this.value));
			}
		}
	}

	/**
	 * A field with Kids attaches each kid from its iterator; a field without Kids attaches itself.
	 */
	public void applyAll()
	{
		if (getDict() == null)
		{
			return;
		}

		if (getDict().containsKey("Kids"))
		{
			for (FormFieldWidget field : this)
			{
				attach(field);
			}
		}
		else
		{
			attach(this);
		}
	}

	/**
	 * Splits at the first dot. For "a.b.c" it resolves "a" here, first from the cache and
	 * otherwise by scanning the kids and caching the match, then calls findField("b.c") on that
	 * kid. At the last segment it drops the name from the cache, appends the kid's object to Kids,
	 * and removes both the wrapper and the raw object from kidList.
	 */
	final AcroFormField findField(String fullyQualifiedName)
	{
		String childName = "";
		int separatorPosition = PdfUtil.indexOfChar(fullyQualifiedName, '.');
		if (separatorPosition != -1)
		{
			childName = PdfUtil.substringLength(fullyQualifiedName, separatorPosition + 1, (fullyQualifiedName.length() - separatorPosition) - 1);
			fullyQualifiedName = PdfUtil.substringLength(fullyQualifiedName, 0, separatorPosition);
		}
		// first check cache
		AcroFormField kid = null;
		if (!this.kidsByName.containsKey(fullyQualifiedName))
		{
			Iterator nameEnumerator = this.iterator();
			while (nameEnumerator.hasNext())
			{
				// Every item the iterator yields is cast to AcroFormField.
				AcroFormField field = (AcroFormField)nameEnumerator.next();
				if (field != null && field.getFieldName().equals(fullyQualifiedName))
				{
					kid = field;
					this.kidsByName.put(fullyQualifiedName, kid);
					break;
				}
			}
		}

		else
		{
			kid = ObjectUtil.<AcroFormField>cast(this.kidsByName.get(fullyQualifiedName), AcroFormField.class);
		}

		if ("".equals(childName))
		{
			this.kidsByName.remove(fullyQualifiedName);
			if (kid != null)
			{
				getDict().getChild("Kids").toArray().append(kid.getPdfField());

				if (this.kidList.contains(kid))
				{
					this.kidList.remove3(kid);
				}

				if (this.kidList.contains(kid.getPdfField()))
				{
					this.kidList.remove3(kid.getPdfField());
				}
			}

			return kid;
		}

		return kid.findField(childName);
	}
	
	/**
	 * Value sources in order: the cached value when there is no PDF object; the script-built value
	 * when C resolves, building it once while value is null; otherwise V read as text, falling
	 * back to V read as a name.
	 */
	public String getValue2()
	{
		if (getPdfField() == null)
		{
			return value;
		}

		if (hasBackgroundColor())
		{
			// Form fields calculation
			if (this.value == null)
			{
				buildFieldsScript();
			}
			return value;
		}

		String stringAsText = PdfHelper.getTextValue(getDict(), "V");
		return stringAsText == null ? PdfHelper.getNameValue(getDict(), "V") : stringAsText;
	}
	/**
	 * Before placement the name is kept for writeEntries; afterwards T is written straight into
	 * the dictionary.
	 */
	public void setFieldName(String name)
	{
		if (getPdfField() == null)
		{
			this.fieldName = name;
			return;
		}

		getDict().putIndirectEntry("T", new PdfString2(getPdfField(), name));
	}

	public String getFieldName()
	{
		if (getPdfField() == null)
		{
			return this.fieldName;
		}

		return PdfHelper.getTextValue(getDict(), "T");
	}

	/**
	 * The field's own object; null for a field not yet placed in a document.
	 */
	final PdfEncryptable getPdfField()
	{
		return getAnnotationDict();
	}

	/**
	 * The partial names of the field and its ancestors joined with dots, outermost first.
	 */
	public String getFullyQualifiedName()
	{
		AcroFormField parent = getParent2();
		if (parent == null)
		{
			return getFieldName();
		}
		// With a parent named "order" and this field named "qty", the result is "order.qty".
		return StringUtil.concat(parent.getFullyQualifiedName(), ".", getFieldName());
	}
	/**
	 * A field with its own Rect, or without a dictionary, uses the inherited rectangle. Otherwise
	 * it returns the union of the kids' rectangles: x2 holds the left edge, y1 the bottom, x1 the
	 * right and y2 the top. Kids [0,0,10,10] and [5,-2,20,8] give (0,-2,20,10). Kids without Rect
	 * are skipped, and if none has one the result is (0,0,0,0).
	 */
	@Override
	public Rect getRect()
	{
		if (getDict() == null)
		{
			return super.getRect();
		}

		if (getDict().containsKey("Rect"))
		{
			return super.getRect();
		}

		if (this.size() > 0)
		{
			double x1 = 0.0;
			double x2 = 0.0;
			double y1 = 0.0;
			double y2 = 0.0;
			boolean first = true;
			for (FormFieldWidget field : this)
			{
				if (field.getDict().containsKey("Rect"))
				{
					Rect rect = field.getRect();
					if (first)
					{
						x2 = rect.getLeft();
						y1 = rect.getBottom();
						x1 = rect.getRight();
						y2 = rect.getTop();
						first = false;
					}
					else
					{
						x2 = ByteMath.min(x2, rect.getLeft());
						y1 = ByteMath.min(y1, rect.getBottom());
						x1 = ByteMath.max(x1, rect.getRight());
						y2 = ByteMath.max(y2, rect.getTop());
					}
				}
			}

			return new Rect(x2, y1, x1, y2);
		}

		return super.getRect();
	}

	/**
	 * Width of the space the field takes on the page: its rectangle, border included.
	 */
	public double getOuterWidth()
	{
		return getRect().getWidth();
	}

	/**
	 * Height of the space the field takes on the page: its rectangle, border included.
	 */
	public double getOuterHeight()
	{
		return getRect().getHeight();
	}

	final AcroFormField cloneField()
	{
		return (AcroFormField)this.cloneObject();
	}

	/**
	 * The iterator walks kidList in the context of parent2.
	 */
	@Override
	public ResettableIterator resettableIterator()
	{
		return new AcroFormFields.FieldIterator(this.parent2, this.kidList);
	}

	@Override
	public Iterator iterator()
	{
		return resettableIterator();
	}

	/**
	 * Accepts only Object[] or AcroFormField[] arrays. It writes the kids from index onward,
	 * casting each one to AcroFormField, then passes the array to trimContents.
	 */
	@Override
	public void copyTo(SystemArray array, int index)
	{
		if (!(TypeHelper.getType(array) == ObjectUtil.typeOf(Object[].class) || TypeHelper.getType(array) == ObjectUtil.typeOf(AcroFormField[].class)))
		{
			throw new ArgumentOutOfRangeException("Array can be only Object[] or Field[].");
		}
		Iterator fieldEnumerator = this.iterator();
		while (fieldEnumerator.hasNext())
		{
			AcroFormField item = (AcroFormField)fieldEnumerator.next();
			array.setChecked(item, index++);
		}

		PdfDocumentBase.trimContents(getDict(), array);
	}



	/**
	 * An empty path returns this field. Otherwise the name cache is refreshed before the lookup,
	 * and a match inherits this field's parent2.
	 */
	public FormFieldWidget getFieldByPath(String path)
	{
		if ("".equals(path))
		{
			return this;
		}

		PdfDocumentBase.<AcroFormField>fillKidsByName(getDict(), this.kidsByName);
		FormFieldWidget result = AcroFormFields.findField(path, this.kidsByName, this);
		if (result != null)
		{
			result.parent2 = this.parent2;
		}

		return result;
	}

	/**
	 * Returns 0 when kidList was never created.
	 */
	@Override
	public int size()
	{
		if (this.kidList == null)
		{
			return 0;
		}
		return this.kidList.size();
	}
}
