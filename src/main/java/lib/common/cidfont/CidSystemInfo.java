/*
 * Wraps a CIDSystemInfo dictionary as an indirect object. It is either built on an existing font
 * dictionary's object and generation numbers and resolved target, or created fresh with Registry,
 * Ordering and Supplement entries. The getters read entries through a helper that resolves
 * references before converting them.
 */
package lib.common.cidfont;

import app.number.value.IndirectReference;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfNumber;
import app.number.value.PdfObject;
import app.number.value.PdfObjectUtils;
import app.number.value.PdfString;
import app.number.value.ReferenceHolder;
import app.factory.PdfFactory;

public final class CidSystemInfo extends IndirectReference implements ModelNode {
	public CidSystemInfo(final PdfEncryptable cidFontDict) {
		// Reuses the given object's numbers and the resolved target of its indirect object, so no
		// new object number is allocated.
		super(cidFontDict, cidFontDict.getObjectNumber(), cidFontDict.getGenerationNumber(), cidFontDict.getIndirectObject().resolveTarget());
	}

	public CidSystemInfo(final ReferenceHolder document) {
		this(document, "Adobe", "Identity", 0);
	}

	private CidSystemInfo(final ReferenceHolder document, final String registry, final String ordering, final int supplement) {
		// Takes the next object number from the document's source with generation 0, then fills a
		// new dictionary.
		super(document, document.getSourceRef().nextObjectNumber(), 0);
		setValue(PdfFactory.createDictionary(document));
		((PdfDictionary) getValue()).putEntry("Registry", PdfFactory.createString(registry, document));
		((PdfDictionary) getValue()).putEntry("Ordering", PdfFactory.createString(ordering, document));
		((PdfDictionary) getValue()).putEntry("Supplement", PdfFactory.createInteger(0));
	}

	/**
	 * Resolves an indirect entry to its target and returns null when the key is absent.
	 */
	private PdfObject entry(final String key) {
		if (((PdfDictionary) getValue()).containsKey(key)) {
			return PdfObjectUtils.resolve(((PdfDictionary) getValue()).get(key));
		}
		return null;
	}

	@Override
	public final PdfString getOrdering() {
		return entry("Ordering").asString();
	}

	@Override
	public final PdfNumber getSupplement() {
		return entry("Supplement").asNumber();
	}

	@Override
	public final PdfString getRegistry() {
		return entry("Registry").asString();
	}
}
