package app.forms.widget;

import app.array.DateTime;
import app.chart.items.PdfUtil;
import app.crypto.encryption.SecurityHandler;
import app.number.value.PdfDictionary;
import pdf.document.core.Document;

/**
 * Base class for form fields.
 */
public abstract class AbstractFormField {

	/**
	 * Security handler created from the widget dictionary.
	 */
	SecurityHandler resolver;

	/**
	 * Name.
	 */
	private String name;

	/**
	 * Alternate name.
	 */
	private String alternateName;

	/**
	 * Color.
	 */
	int[] colorComponents;

	/**
	 * Tooltip.
	 */
	private String tooltip;

	/**
	 * Mapping Name.
	 */
	private String mappingName;

	/**
	 * Label.
	 */
	String label;

	/**
	 * Attributes.
	 */
	private DateTime attributes = new DateTime();

	/**
	 * Hidden flag.
	 */
	private boolean hidden = false;

	/**
	 * Visibility.
	 */
	private boolean visible = true;

	/**
	 * Owning document.
	 */
	Document owner;

	/**
	 * Constructor, stores the document.
	 * 
	 * @param dict
	 *            the widget dictionary for this field.
	 * @param document
	 *            our document.
	 */
	AbstractFormField(final PdfDictionary dict, final Document document) {

		// Only the document reference and a security handler built from the widget dictionary are
		// set here. The name, tooltip and other text fields stay null until their setters are
		// called.
		this.owner = document;
		this.resolver = PdfUtil.createSignature(dict);
	}

	/**
	 * Merges this field's attributes into the given value.
	 * 
	 * @param flags
	 *            the target value.
	 */
	public void applyTo(final DateTime flags) {
		// The argument is the merge target and this field's attributes are the source, so the
		// result depends on what mergeFrom does on conflicts.
		flags.mergeFrom(this.attributes);
	}

	/**
	 * Sets the alternate name.
	 * 
	 * @param value
	 *            the alternate name.
	 */
	public void setAlternateName(final String value) {
		// The setters store their values without any checks, so null or empty strings are accepted
		// as is.
		this.alternateName = value;
	}

	/**
	 * Sets the tooltip.
	 * 
	 * @param tooltip
	 *            the tooltip.
	 */
	public void setTooltip(final String tooltip) {
		this.tooltip = tooltip;
	}

	/**
	 * Sets the mapping name.
	 * 
	 * @param value
	 *            the mapping name.
	 */
	public void setMappingName(final String value) {
		this.mappingName = value;
	}

	/**
	 * Sets the name.
	 * 
	 * @param value
	 *            the name.
	 */
	public void setName(final String value) {
		this.name = value;
	}

	@Override
	protected void finalize() throws Throwable {

		super.finalize();
	}

}
