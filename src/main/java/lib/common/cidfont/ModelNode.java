/*
 * Exposes registry and ordering strings and a supplement number as PDF objects, plus the document
 * context that PdfEncryptable also declares.
 */
package lib.common.cidfont;

import app.number.value.DocumentContext;
import app.number.value.PdfEncryptable;
import app.number.value.PdfNumber;
import app.number.value.PdfString;

public interface ModelNode extends PdfEncryptable
{
	public abstract PdfNumber getSupplement();
	public abstract PdfString getOrdering();
	public abstract PdfString getRegistry();

	@Override
	public abstract DocumentContext getContext();
}
