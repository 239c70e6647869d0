package app.xmp.schema;

import app.arrays.dynamic.SystemStrings;
import app.exceptions.ArgumentNullException;
import app.xmp.model.XmpSchema;
import pdf.info.PdfDocumentInfo;

/**
 * Adapter for the PDF xmp schema.
 */
public final class PdfSchema extends XmpSchema
{
	/**
	 * Initializes new instance of {@link PdfSchema} adapter.
	 */
	public PdfSchema()
	{
		super("pdf", "http://ns.adobe.com/pdf/1.3/");
	}

	/**
	 * Sets single property.
	 * 
	 * @param key The key of property.
	 * @param value The value of propert.
	 */
	@Override
	public final void setProperty(String key, String value)
	{
		// Null or empty keys are rejected before choosing how the property is stored.
		if (SystemStrings.isNullOrEmpty(key))
			throw new ArgumentNullException("key", "Pdf property could not be null");

		// Only the comparison uses the lower-cased key; the key as given is what gets stored.
		if (PdfDocumentInfo.trapped.equals(SystemStrings.toLowerCurrent(key)))
			setSimpleProperty(key, value);
		else
			super.setProperty(key, value);
	}
}
