/*
 * Inspects a PDF document's graphics state, filters and output intent, writes each problem as a
 * "Problem" element to a ComplianceLog and, when allowed, rewrites the offending entries in place.
 * onEvent must run before anything else, since it stores the log, destination context, codec,
 * format code and conversion level that every other method reads. Two gates control changes:
 * isWritable only needs read-only mode off, while isFixAllowed also needs conversion level 0.
 * Subclasses supply processResource, which processContent calls for each page's content and each
 * form's appearance. Subclasses may also override getIdentifier, which hasOutputIntent compares
 * with the first output intent's S entry.
 */
package app.pdf.validation;

import app.forms.widget.DestinationContext;
import app.forms.widget.FormXObject;
import app.forms.widget.OperatorList;
import app.forms.widget.PdfPage;
import app.forms.widget.PdfDocumentBase;
import app.pdf.objects.PdfBaseObject;
import app.chart.items.PdfUtil;
import pdf.filter.DeflateFilter;
import belvivia.core.impl.internal.filters.ByteTransform;
import belvivia.core.impl.internal.filters.Filter;
import belvivia.core.impl.internal.filters.FilterChain;
import lib.common.cidfont.Type1FontModel;
import app.factory.PdfFactory;
import app.arrays.dynamic.BooleanConverter;
import app.arrays.dynamic.NumericStrings;
import app.array.NumberParser;
import app.array.StringUtil;
import app.array.SystemArray;
import app.array.SystemException;
import app.collections.OpenHashTable;
import app.i18n.dates.LocaleConfig;
import app.files.stream.AsyncStream;
import app.files.stream.ByteArrayStream;
import app.reflect.lookup.TypeRegistry;
import xmlschema.model.ComplianceLog;
import app.collect.ObjectUtil;
import app.pdf.xref.DocumentStore;
import app.bitstream.FrameCodec;
import app.bitstream.PdfDocument;
import app.pdf.font.filter.FontFilterFactory;
import app.number.value.CompoundTag;
import app.number.value.IndirectReference;
import app.number.value.LazyStream;
import app.number.value.ListTag;
import app.number.value.NumericValue;
import app.number.value.PdfArray;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfName;
import app.number.value.PdfObject;
import app.number.value.PdfString2;
import app.stream.filter.FilteredStream;

/**
 * Compliance checker as base for all its implementations.
 */
public abstract class ComplianceChecker implements StreamEventListener
{
	/**
	 * Set by onEvent; when true, neither isWritable nor isFixAllowed allows any edit.
	 */
	protected boolean readOnly;
	protected ComplianceLog report;
	protected DestinationContext context;
	protected FrameCodec pdfDocument;
	protected int pdfFormat;

	/**
	 * Only level 0 lets isFixAllowed return true; any other level keeps the document read-only for
	 * the keys gated by it.
	 */
	private int conversionLevel;

	/**
	 * Starts true and is set to false by reportProblem the first time a problem is reported as not
	 * convertable; nothing in this class sets it back.
	 */
	protected boolean convertable = true;

	/**
	 * Gets format family.
	 */
	static public int getFormatFamily(int pdfFormat)
	{
		// Maps a format code to a family number: 13 gives 1, 15 and 16 give 2, and 0 through 7
		// give 0. Any other code, for example 8, throws PdfBaseObject.
		switch (pdfFormat)
		{
		case 13:
			return 1;
		case 15:
		case 16:
			return 2;
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			return 0;
		default:
			throw new PdfBaseObject(StringUtil.format("Unknown pdf format {0}", ObjectUtil.box(pdfFormat)));
		}
	}

	/**
	 * Gets conformance letter.
	 */

	static public String getConformanceLetter(int pdfFormat)
	{
		// Maps a format code to a conformance letter; codes outside the listed cases throw
		// SystemException rather than the PdfBaseObject thrown by getFormatFamily.
		switch (pdfFormat)
		{
		case 0:
		case 2:
		case 3:
			return "A";
		case 1:
		case 4:
		case 6:
			return "B";
		case 5:
		case 7:
			return "U";
		case 14:
		case 15:
			return "a";
		case 16:
			return "";
		default:
			throw new SystemException(StringUtil.format("Unknown pdf format {0}", pdfFormat));
		}
	}

	/**
	 * Plain holder of one problem's details, filled once by the constructor.
	 */
	static final class ProblemRecord
	{
		public String severity;
		public String clause;
		public int objectNumber;
		public int pageNumber;
		public String key;
		public boolean convertable;
		public ProblemRecord(String severity, String clause, int objectNumber, int pageNumber, String key, boolean convertable)
		{
			this.severity = severity;
			this.clause = clause;
			this.objectNumber = objectNumber;
			this.pageNumber = pageNumber;
			this.key = key;
			this.convertable = convertable;
		}
	}

	/**
	 * Keeps at most one ProblemRecord per key: addProblem ignores a key already present, so the
	 * first report for a key wins and later duplicates are dropped.
	 */
	static final class ProblemCollector
	{
		public ProblemCollector()
		{
			this.problems = new OpenHashTable();
		}
		public OpenHashTable problems;
		public final void addProblem(String severity, String clause, int objectNumber, int pageNumber, String key, boolean convertable)
		{
			if (!problems.containsKey(key))
			{
				ProblemRecord problemRecord = new ProblemRecord(severity, clause, objectNumber, pageNumber, key, convertable);
				problems.add(key, problemRecord);
			}
		}
	}

	/**
	 * Paste extended graphic state.
	 */

	protected final void fixExtGState(PdfDictionary source, String sourceId)
	{
		PdfDictionary gs = source;
		String objectId = sourceId;
		if (gs == null)
		{
			return;
		}
		// When a nested G dictionary exists, every later check and edit applies to it instead of
		// the outer dictionary.
		if (gs.getChild("G") != null)
		{
			gs = gs.getChild("G").asDictionary();
		}
		if (gs.getChild("SMask") != null)
		{
			// The convertable flag passed is isFixAllowed itself, so with fixing disallowed this
			// problem also clears the checker's convertable flag.
			reportProblem("Error", "6.4", objectId, null, StringUtil.format("The transparency is prohibited ('{0}' key)", "SMask"), isFixAllowed());
			if (isFixAllowed())
			{
				gs.remove("SMask");
			}
		}
		if (gs.getChild("Group") != null)
		{
			PdfDictionary group = gs.getChild("Group").asDictionary();
			if (group != null && group.getChild("S") != null && "Transparency".equals(group.getChild("S").toString()))
			{
				// This edit is gated by isWritable, not isFixAllowed, so it runs even at a nonzero
				// conversion level, although the report still uses isFixAllowed.
				if (isWritable())
				{
					(group.getChild("S")).setValue("");
				}
				reportProblem("Error", "6.4", objectId, null, StringUtil.format("The transparency is prohibited ('{0}' key)", "Group"), isFixAllowed());
			}
		}
		// Transfer-function, opacity and blend checks run only when the Type entry reads
		// ExtGState; dictionaries without Type get only the SMask and Group checks above.
		if (gs.getChild("Type") != null && "ExtGState".equals((gs.getChild("Type")).getValue().toString()))
		{
			if (gs.getChild("TR") != null)
			{
				// TR and TR2 problems are always reported as convertable, whatever the conversion
				// level.
				reportProblem("Error", "6.2.8", objectId, null, "The TR attribute is prohibited for ExtGState dictionary", true);
				if (isWritable())
				{
					gs.remove("TR");
				}
			}
			if (gs.getChild("TR2") != null && !"Default".equals(gs.getChild("TR2").getValue().toString()))
			{
				reportProblem("Error", "6.2.8", objectId, null, "The TR2 attribute have value other than 'Default'", true);
				if (isWritable())
				{
					(gs.getChild("TR2")).setValue("Default");
				}
			}
			// CA is parsed with the default locale, and any value other than exactly 1, such as
			// 0.5, is reset to 1.0 when writable.
			if (gs.getChild("CA") != null && NumberParser.parseDouble(gs.getChild("CA").getValue().toString(), LocaleConfig.getDefault()) != 1)
			{
				if (isWritable())
				{
					(gs.getChild("CA")).setValue(1d);
				}
				reportProblem("Error", "6.4", objectId, null, StringUtil.format("ExtGState '{0}' value shall be 1.0", "CA"), isFixAllowed());
			}
			if (gs.getChild("ca") != null && NumberParser.parseDouble(gs.getChild("ca").getValue().toString(), LocaleConfig.getDefault()) != 1)
			{
				if (isWritable())
				{
					(gs.getChild("ca")).setValue(1d);
				}
				reportProblem("Error", "6.4", objectId, null, StringUtil.format("ExtGState '{0}' value shall be 1.0", "ca"), isFixAllowed());
			}
			// Any blend mode other than Normal or Compatible, such as Multiply, is replaced with
			// Normal.
			if (gs.getChild("BM") != null && !"Normal".equals(gs.getChild("BM").getValue().toString()) && !"Compatible".equals(gs.getChild("BM").getValue().toString()))
			{
				if (isWritable())
				{
					(gs.getChild("BM")).setValue("Normal");
				}
				reportProblem("Error", "6.4", objectId, null, "ExtGState 'BM' value shall be 'Normal' or 'Compatible'", isFixAllowed());
			}

			if (gs.getChild("SMask") != null)
			{
				reportProblem("Error", "6.4", objectId, null, StringUtil.format("The transparency is prohibited ('{0}' key)", "SMask"), isFixAllowed());
				if (isFixAllowed())
				{
					gs.remove("SMask");
				}
			}
			if (gs.getChild("Group") != null)
			{
				PdfDictionary group = gs.getChild("Group").asDictionary();
				if (group != null && group.getChild("S") != null)
				{
					if ("Transparency".equals(group.getChild("S").toString()))
					{
						reportProblem("Error", "6.4", objectId, null, StringUtil.format("The transparency is prohibited ('{0}' key)", "Group"), isFixAllowed());
						if (isWritable())
						{
							(group.getChild("S")).setValue("");
						}
					}
				}
			}
		}
	}

	/**
	 * Returns value indicates whether document may be modified.
	 */

	protected final boolean isWritable()
	{
		return !readOnly;
	}

	/**
	 * Replaces filter.
	 */
	static protected void decodeStream(FilteredStream stream, PdfDictionary dictionary)
	{
		// Reads all decoded bytes, compresses them with a new DeflateFilter and reinitializes the
		// stream with that filter, the dictionary as its parameters and the compressed bytes.
		PdfDictionary parameters = dictionary;
		DeflateFilter deflate = new DeflateFilter();
		// The whole decoded data is read; getDecodedData rewinds it to the start.
		byte[] bytes = new byte[(int) stream.getDecodedData().getLength()];
		// Removed before initialize so the dictionary handed over as parameters no longer carries
		// the replaced filter's decode parameters.
		parameters.remove("DecodeParms");
		stream.getDecodedData().read(bytes, 0, NumberParser.toInt32(stream.getDecodedData().getLength()));
		stream.initialize(deflate, parameters, new ByteArrayStream(deflate.transform(bytes)));
	}

	/**
	 * Has filter.
	 */
	static protected boolean hasFilter(Type1FontModel fontModel)
	{
		// True when the filter that FontFilterFactory creates for this font model reports that the
		// font can be embedded.
		Type1FontModel font = fontModel;
		return FontFilterFactory.createFilterForModel(font).canEmbed();
	}

	/**
	 * Sets document in compliance checker.
	 */
	@Override
	public boolean onEvent(ComplianceLog log, int format, DestinationContext document, boolean readOnlyMode, int level)
	{
		// Stores everything later methods depend on, and always returns true; the codec is taken
		// from the destination's AcroForm.
		this.report = log;
		context = document;
		pdfDocument = document.getDestination().getAcroForm().getFrameCodec();
		conversionLevel = level;
		pdfFormat = format;
		readOnly = readOnlyMode;
		return true;
	}

	/**
	 * Gets value indicates whether document has output intent.
	 */
	protected final boolean hasOutputIntent()
	{
		PdfDictionary outputIntent = null;
		// Only the first OutputIntents entry is examined; it may be a direct dictionary or an
		// indirect one resolved through asDictionary.
		ListTag outputIntents = ObjectUtil.as(((PdfDictionary)pdfDocument.getTables().getValue()).getChild("OutputIntents"), ListTag.class);
		if (outputIntents != null && outputIntents.getCount() > 0)
		{
			if (ObjectUtil.as(outputIntents.get(0), PdfEncryptable.class) == null)
			{
				outputIntent = ObjectUtil.as(outputIntents.get(0), PdfDictionary.class);
			}
			else
			{
				outputIntent = ObjectUtil.as(outputIntents.get(0), PdfEncryptable.class).asDictionary();
			}

			if (outputIntent == null)
			{
				return false;
			}

			// True only when that entry's S string equals getIdentifier; a missing or empty array
			// or a non-dictionary entry gives false.
			if (StringUtil.areEqual(outputIntent.getChild("S").toString(), getIdentifier()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets string which identifies this checker.
	 */
	protected String getIdentifier()
	{
		// Subclasses override this to name the output intent subtype they accept.
		return "";
	}

	/**
	 * Returns value indicates whether fix is allowed.
	 */
	protected final boolean isFixAllowed()
	{
		// Needs both read-only mode off and conversion level 0; for example, writable at level 2
		// gives false.
		return !readOnly && conversionLevel ==0;
	}

	/**
	 * Processes content of every page and of its forms.
	 */
	protected final void processContent()
	{
		// Content is only rewritten, so read-only mode skips the whole pass.
		if (!isWritable()) 
		{
			return;
		}

		// All page loads happen between enterScope and exitScope.
		PdfDocumentBase.enterScope();
		// Pages are numbered from 1 up to and including the page count.
		for (int page1 = 1; page1 <= context.getPage().size(); page1++)
		{
			PdfPage page = context.getPage().loadPage(page1);
			for (FormXObject formXObject : page.getResources().getForms())
			{
				// Each form appearance, and after them the page's own content, gets clear, then
				// processResource, then flush, in that order.
				formXObject.getAppearance().clear();
				processResource(formXObject.getAppearance());
				formXObject.getAppearance().flush();
			}

			page.getContentBuilder().clear();
			processResource(page.getContentBuilder());
			page.getContentBuilder().flush();
		}
		PdfDocumentBase.exitScope();
	}

	/**
	 * Converts streams encoded with the given filter to FlateDecode.
	 */
	protected final void replaceFilter(DocumentStore xref, String filterName)
	{
		String name = filterName;
		// Each index below the page tree's size is looked up with generation 0; entries that are
		// null, throw RuntimeException, are not dictionaries or have no Filter are skipped.
		for (int page = 0; page < xref.getPageTree().size(); page++)
		{
			PdfEncryptable ref = null;
			try
			{
				ref = xref.getReference(page, 0);
				if (ref == null)
				{
					continue;
				}
			}
			catch (RuntimeException e)
			{
				continue;
			}

			PdfDictionary obj = ref.asDictionary();
			if (obj == null)
			{
				continue;
			}
			if (obj.getChild("Filter") == null)
			{
				continue;
			}
			boolean matched = false;
			// A match is either a single Filter equal to the name or any element of a Filter
			// array, e.g. [/ASCII85Decode /LZWDecode] matches LZWDecode.
			if (StringUtil.areEqual(obj.getChild("Filter").toString(), name))
			{
				matched = true;
			}
			else if (obj.getChild("Filter") instanceof PdfArray)
			{
				PdfArray filters = ObjectUtil.as(obj.getChild("Filter"), PdfArray.class);
				for (int j = 0; j < filters.getCount(); j++)
				{
					if (StringUtil.areEqual(filters.get(j).toString(), name))
					{
						matched = true;
						break;
					}
				}
			}

			if (matched)
			{
				// Only objects whose value is a LazyStream are converted; the problem is reported
				// even in read-only mode, but decodeStream runs only when writable.
				if (ObjectUtil.as((ref).getValue(), LazyStream.class) != null)
				{
					reportProblem("Error", null, NumericStrings.formatInt(ref.getObjectNumber()), "", StringUtil.format("Filter {0} converted to FlateDecode", name), true);
					if (isWritable())
					{
						decodeStream(ObjectUtil.as((ref).getValue(), LazyStream.class).getAccessor(), obj);
					}
				}
			}
		}
	}

	/**
	 * Gets document store of the document.
	 */
	protected final DocumentStore getPdfDocument()
	{
		return pdfDocument.getResourcePool();
	}

	/**
	 * Gets the document itself, with its trailer, object table and security handler.
	 */
	protected final PdfDocument getDocumentCatalog()
	{
		return (PdfDocument)pdfDocument;
	}

	/**
	 * Returns value indicates whether the encryption may be rewritten: only when fixing is allowed.
	 */
	protected final boolean isEncryptionSupported()
	{
		return isFixAllowed();
	}

	/**
	 * Creates output intent.
	 */
	protected final void addOutputIntent(String subtype, String profileName)
	{
		// Any existing OutputIntents entry is replaced by a new array that ends up holding one
		// indirect output intent dictionary.
		PdfArray outputIntents = new PdfArray(((PdfDocument)pdfDocument).wrap());
		((PdfDictionary)pdfDocument.getTables().getValue()).putEntry("OutputIntents", outputIntents);

		LazyStream intent = new LazyStream(pdfDocument.getTables());
		// N is written as 4, the component count declared for the embedded profile.
		intent.putEntry("N", new NumericValue(4.0));
		// Both the stream's declared filter and the byte transform use code 2; the bytes are
		// transformed by one and the stream is initialized with the other, so the two must stay
		// paired.
		Filter encoder = FilterChain.createFilter(2);
		ByteTransform transform = PdfUtil.createFilter(2);
		// The profile is loaded as a class-path resource named after profileName with an .icc
		// suffix.
		String profile_name = StringUtil.format("com/aspose/pdf/engine/io/convertstrategies/{0}.icc", profileName);
		AsyncStream input = null;
		TypeRegistry resloader = TypeRegistry.getInstance();
		input = resloader.loadResource(profile_name);

		// The whole resource is read into an array sized by the stream's length before being
		// transformed.
		byte[] inpArr = new byte[(int) input.getLength()];
		input.read(inpArr, 0, SystemArray.asVector(inpArr).getLength());
		byte[] transformed = transform.transform(inpArr);
		intent.getAccessor().initialize(encoder,intent.getAccessor().getParams(), new ByteArrayStream(transformed));

		PdfDictionary outputCondition = new CompoundTag(pdfDocument.getTables());
		outputCondition.putEntry("DestOutputProfile", intent);
		outputCondition.putEntry("Type", new PdfName("OutputIntent"));
		outputCondition.putEntry("S", new PdfName(subtype));
		outputCondition.putEntry("OutputConditionIdentifier", new PdfString2(outputCondition, "CGATS TR001"));
		// The dictionary is added as an indirect object under the next object number from the
		// resource pool, generation 0.
		outputIntents.add(new IndirectReference(pdfDocument.getTables(), pdfDocument.getResourcePool().nextObjectNumber(), 0, outputCondition));
	}

	/**
	 * Processes operators of the given content.
	 */
	protected abstract void processResource(OperatorList operators);

	/**
	 * Creates problem with specific severity.
	 */
	protected final void reportProblem(String severity, String clause, String objectId, String page, String message, boolean convertable)
	{
		// Writes one Problem element with Severity, then Clause, ObjectID and Page only when
		// non-null, then Convertable and the message text.
		String pageStr = page;
		if (!convertable)
		{
			this.convertable = false;
		}
		report.writeStartElement("Problem");
		report.writeAttributeString("Severity", severity);
		if (clause != null)
		{
			report.writeAttributeString("Clause", clause);
		}
		if (objectId != null)
		{
			report.writeAttributeString("ObjectID", objectId);
		}
		if (page != null)
		{
			report.writeAttributeString("Page", pageStr);
		}
		report.writeAttributeString("Convertable", BooleanConverter.format(convertable));
		report.writeString(message);
		report.writeEndElement();
	}
	/**
	 * Paste extended graphic state.
	 */
	protected final void fixPageExtGState(PdfDictionary gs, String pageRef, int pageNumber)
	{
		if (gs == null)
		{
			return;
		}
		// Page number 0 means no Page attribute; 3, for example, becomes "3".
		String page = pageNumber == 0 ? null : NumericStrings.formatInt(pageNumber);
		if (gs.getChild("TR") != null)
		{
			reportProblem("Error", "6.2.8", null, page, "The TR attribute is prohibited for ExtGState dictionary", true);
			if (isWritable())
			{
				gs.remove("TR");
			}
		}
		if (gs.getChild("TR2") != null && !"Default".equals(gs.getChild("TR2").getValue().toString()))
		{
			reportProblem("Error", "6.2.8", null, page, "The TR2 attribute have value other than 'Default'", true);
			if (isWritable())
			{
				gs.getChild("TR2").setValue("Default");
			}
		}
		// Opacity, blend-mode and SMask checks apply only to format codes 0 and 1; TR, TR2 and
		// Group checks apply to every format.
		if (pdfFormat == 0 || pdfFormat == 1)
		{
			// Parsed with Double.valueOf, unlike the locale-aware parsing in fixExtGState.
			if (gs.getChild("ca") != null && Double.valueOf(gs.getChild("ca").getValue().toString()) != 1)
			{
				if (isWritable())
				{
					(gs.getChild("ca")).setValue(ObjectUtil.box(1.0));
				}
				reportProblem("Error", "6.4", null, page, StringUtil.format("ExtGState '{0}' value shall be 1.0", "ca"), true);
			}
			if (gs.getChild("CA") != null && Double.valueOf(gs.getChild("CA").getValue().toString()) != 1)
			{
				if (isWritable())
				{
					(gs.getChild("CA")).setValue(ObjectUtil.box(1.0));
				}
				reportProblem("Error", "6.4", null, page, StringUtil.format("ExtGState '{0}' value shall be 1.0", "CA"), true);
			}
			// BM is compared through the entry's own string form, not through getValue as in
			// fixExtGState.
			if (gs.getChild("BM") != null && !"Normal".equals(gs.getChild("BM").toString()) && !"Compatible".equals(gs.getChild("BM").toString()))
			{
				if (isWritable())
				{
					(gs.getChild("BM")).setValue("Normal");
				}
				reportProblem("Error", "6.4", null, page, "ExtGState 'BM' value shall be 'Normal' or 'Compatible'", true);
			}
			if (gs.getChild("SMask") != null)
			{
				boolean isNoneName = gs.getChild("SMask").isDictionary() || gs.getChild("SMask").asDictionary() != null;
				// For any SMask other than None, an entry that is or resolves to a dictionary is
				// replaced by a new indirect entry parsed from "None"; otherwise its value is
				// overwritten in place.
				if (StringUtil.compare(gs.getChild("SMask").toString(), "None") != 0)
				{
					if (isWritable())
					{
						if (isNoneName)
						{
							gs.putIndirectEntry("SMask", PdfFactory.createPdfParser("None", gs));
						}
						else
						{
							gs.getChild("SMask").setValue("None");
						}
					}
					reportProblem("Error", "6.4", null, page, "ExtGState 'SMask' value shall be 'None'", true);
				}
			}
		}

		//6.4
		if (gs.getChild("Group") != null)
		{
			PdfDictionary group = gs.getChild("Group").asDictionary();
			if (group.getChild("S") != null)
			{
				if ("Transparency".equals(group.getChild("S").toString()))
				{
					// Reported as convertable whatever the conversion level, while the overwrite
					// of S itself needs only isWritable.
					reportProblem("Error", "6.4", null, page, StringUtil.format("The transparency is prohibited ('{0}' key)", "Group"), true);
					if (isWritable())
					{
						(group.getChild("S")).setValue("");
					}
				}
			}
		}
	}
}
