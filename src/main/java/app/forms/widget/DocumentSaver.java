package app.forms.widget;

import app.chart.items.PdfUtil;
import app.pdf.parse.ByteChannel;
import app.number.value.CompoundTag;
import app.number.value.IndirectReference;
import app.number.value.LazyStream;
import app.number.value.PdfArray;
import app.number.value.PdfEncryptable;
import app.number.value.PdfObject;
import app.number.value.ReferenceHolder;
import app.factory.PdfFactory;
import belvivia.core.impl.internal.filters.ByteTransform;
import belvivia.core.impl.internal.filters.Filter;
import belvivia.core.impl.internal.filters.FilterChain;
import app.collect.ObjectUtil;
import app.array.SystemArray;
import app.collections.GrowableList;
import app.files.stream.ByteArrayStream;
import app.array.text.CodePageEncoding;

/**
 * Content generator responsible for transforming abstract appearance operations into a serialized page content stream.
 */
public class DocumentSaver
{
	private PdfPage owner;

	private GrowableList structureObjects;
	private GrowableList contentObjects;

	private String cachedStructureKey = null;
	private String cachedContentKey = null;

	/**
	 * While this is above zero, save() only counts the request in pendingSaves and writes nothing.
	 */
	private int suspendDepth = 0;
	private int pendingSaves = 0;

	/**
	 * CRLF keeps the new streams apart from the original page content when they are joined.
	 */
	private static byte[] NEWLINE = new byte[] { '\r', '\n' };

	/**
	 * Instantiates a new page content combiner.
	 *
	 */
	public DocumentSaver(PdfPage owner)
	{
		this.structureObjects = new GrowableList();
		this.contentObjects = new GrowableList();
		this.owner = owner;
	}

	/**
	 * Builds the bytes of the stream appended after the existing page contents.
	 * 
	 */
	private byte[] buildContentStream()
	{
		// A cached key takes priority over the collected objects and is returned as ASCII bytes.
		if (this.cachedContentKey != null)
		{

			return CodePageEncoding.getAsciiEncoding().getBytes(this.cachedContentKey);
		}
		else
		{
			// An empty array tells save() not to add a stream.
			if (this.getContentObjects().size() == 0)
			{

				return new byte[0];
			}
			else
			{
				ByteArrayStream buffer = new ByteArrayStream();
				// The newline goes in before the channel is opened, so the rendered operators come
				// after it and start on a fresh line.
				buffer.write(NEWLINE, 0, SystemArray.asVector(NEWLINE).getLength());
				ByteChannel destination = PdfFactory.createStreamFromBytes(buffer);
				try
				{
					destination.seek(0L, 2);
					for (AppearanceOps o : (Iterable<AppearanceOps>) this.contentObjects)
					{

						// apply runs again before each object is rendered against the owner's
						// page.
						AppearanceOps.apply(this.owner.page);
						o.getCommand().write(destination);
					}
					destination.close();
				}
				finally
				{
					destination.dispose();
				}
				// The bytes are read from the buffer after the channel has been closed and
				// disposed.
				return buffer.toArray();
			}
		}
	}

	/**
	 * Builds the bytes of the stream inserted before the existing page contents.
	 * 
	 */
	private byte[] buildStructureStream()
	{
		if (this.cachedStructureKey != null)
		{

			return CodePageEncoding.getAsciiEncoding().getBytes(this.cachedStructureKey);
		}
		else if (this.getStructureObjects().size() == 0)
		{
			return new byte[0];
		}
		else
		{
			ByteArrayStream buffer = new ByteArrayStream();
			// Create stream for modifying contents
			ByteChannel destination = PdfFactory.createStreamFromBytes(buffer);
			try
			{

				destination.seek(0L, 2);
				for (AppearanceOps o : (Iterable<AppearanceOps>) this.structureObjects)
				{

					AppearanceOps.apply(this.owner.page);
					o.getCommand().write(destination);
				}
				destination.close();
			}
			finally
			{
				destination.dispose();
			}
			// The trailing newline separates these operators from the original content that
			// follows them.
			buffer.write(NEWLINE, 0, NEWLINE.length);
			buffer.flush();

			return buffer.toArray();
		}
	}

	/**
	 * 
	 * @param obj
	 * @return an indirect reference to the object
	 */
	private static PdfEncryptable toIndirectReference(PdfObject obj)
	{

		return new IndirectReference(ObjectUtil.cast(obj, ReferenceHolder.class), ObjectUtil.cast(obj, ReferenceHolder.class).getSourceRef().nextObjectNumber(), 0, obj);
	}

	/**
	 * Appends all items of the collection to the content objects.
	 * 
	 * @param items
	 */
	public void addBuffer(GrowableList items)
	{

		this.contentObjects.addAll(items);
	}

	/**
	 * Prepends an object to the begin of the page content stream.
	 * 
	 * @param obj
	 */
	public void prependObject(AppearanceOps obj)
	{

		// Inserting at index 0 renders the most recent prepend first: prepending A and then B
		// writes B before A.
		this.structureObjects.insertAt(0, obj);
	}

	/**
	 * Appends a single object to the end of the page content stream.
	 * 
	 * @param obj
	 */
	public void appendObject(AppearanceOps obj)
	{

		this.contentObjects.add(obj);
	}

	/**
	 * Appends an array of objects to the end of the page content stream.
	 * 
	 * @param objects
	 */
	public void appendObjects(AppearanceOps[] objects)
	{

		this.contentObjects.addRange(SystemArray.asVector(objects));
	}

	/**
	 * Gets a list of the structure objects collected for the page content appendage.
	 *
	 * @return the structure objects
	 */
	public GrowableList getStructureObjects()
	{

		return this.structureObjects;
	}

	/**
	 * Gets a list of the content objects collected for the page content appendage.
	 *
	 * @return the content objects
	 */
	public GrowableList getContentObjects()
	{

		return this.contentObjects;
	}

	/**
	 * Saves the collected objects as new streams around the existing page contents and clears the collected objects.
	 */
	public void save()
	{
		// The request is deferred and nothing is cleared.
		if (this.suspendDepth > 0)
		{

			// Saving is suspended; count the deferred request
			this.pendingSaves++;

			return;
		}

		PdfObject contentsObj = this.owner.page.getPageInfo().getDictionary();

		// The same filter, transform and dictionary are used for both new streams.
		Filter filters = FilterChain.createFilter(2);
		ByteTransform byteTransform = PdfUtil.createFilter(2);

		CompoundTag dict = new CompoundTag(ObjectUtil.cast(contentsObj, ReferenceHolder.class));

		// The contents entry is no array yet: wrap it in a new one
		if (contentsObj.toArray() == null)
		{

			// Create a new array
			PdfArray array = new PdfArray(ObjectUtil.cast(contentsObj, ReferenceHolder.class));

			// The existing contents reference is reused when it is indirect; otherwise a new
			// reference is made for it.
			PdfEncryptable iObj = ObjectUtil.cast(this.owner.page, PdfObject.class).asDictionary().getObject("Contents").getIndirectObject();
			array.add(iObj == null ? toIndirectReference(contentsObj) : iObj);
			// The page's Contents now points to the array, so streams can be added on either side
			// of the original.
			ObjectUtil.cast(this.owner.page, PdfObject.class).asDictionary().putIndirectEntry("Contents", toIndirectReference(array));

			// Refetch since it will have been reconstructed
			contentsObj = this.owner.page.getPageInfo().getDictionary();
		}

		// The structure stream goes in at position 0 and the content stream is added at the end,
		// so the original content stays between them.
		byte[] streamBytes = this.buildStructureStream();
		// A null or empty result adds no stream.
		if (streamBytes == null ? false : streamBytes.length > 0)
		{
			
			LazyStream content = new LazyStream(ObjectUtil.cast(contentsObj, ReferenceHolder.class));
			content.getAccessor().initialize(filters, dict,
					new ByteArrayStream(byteTransform.transform(streamBytes)));

			// Insert the new stream at the start of the contents
			contentsObj.toArray().insert(toIndirectReference(content), 0);
		}

		streamBytes = this.buildContentStream();
		if (streamBytes == null ? false : streamBytes.length > 0)
		{

			LazyStream content = new LazyStream(ObjectUtil.cast(contentsObj, ReferenceHolder.class));
			content.getAccessor().initialize(filters, dict,
					new ByteArrayStream(byteTransform.transform(streamBytes)));

			// Append the new stream to contents
			contentsObj.toArray().add(toIndirectReference(content));
		}


		
		// Purge streamed objects so we don't get duplicates
		this.contentObjects.clear();
		this.structureObjects.clear();
		
		// The lists are cleared before this call, so a later save does not write the same objects
		// again.
		this.owner.reloadContentBuilder();
	}

}
