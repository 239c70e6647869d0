/*
 * Gives a generated BaseFont name to unnamed Type3 fonts that page resources hold by reference.
 * getInstance keeps one repairer per document context, stored as a property, so its counter
 * carries across calls. repairType3Fonts first collects the qualifying font dictionaries from all
 * pages. It then names them in the order the map yields its keys.
 */
package lib.common.cidfont;

import pdf.document.core.PdfDocument;
import app.number.value.DocumentContext;
import app.number.value.PdfDictionary;
import app.number.value.PdfNamed;
import app.number.value.PdfObject;
import document.pagetree.PageBase;
import app.factory.PdfFactory;
import app.collections.IndexedCollection;
import app.mapping.IntMap;
import app.array.StringUtil;
import java.util.Iterator;

/**
 * Safety net against unnamed type 3 fonts.
 * 
 */
final class Type3FontRepairer {
	/**
	 * Persists across calls because the instance is cached per document, so name suffixes keep
	 * increasing within that document.
	 */
	private int fontCounter = 0;
	private PdfDocument engineDocument;

	public static Type3FontRepairer getInstance(final DocumentContext document) {
		Type3FontRepairer retVal = (Type3FontRepairer) document.getProperty("FontNameRepairer");

		if (retVal == null) {
			retVal = new Type3FontRepairer();
			document.setProperty("FontNameRepairer", retVal);
			// The engine document is read only once, when the instance is first created.
			retVal.engineDocument = (PdfDocument) document.getProperty("EngineDocument");
		}
		return retVal;
	}

	public final void repairType3Fonts() {
		final IntMap fontDicts = new IntMap();

		// get a list of fonts on the page
		for (int i = 1; i <= engineDocument.getFieldCollection().getCount().getIntValue(); i++) {
			final PageBase pageItem = engineDocument.getFieldCollection().getElementAt(i);

			if (pageItem.getPageNode().getResources() != null && pageItem.getPageNode().getResources().getFonts() != null) {
				final Iterator it = ((IndexedCollection<String>) pageItem.getPageNode().getResources().getFonts().keys()).iterator();

				while (it.hasNext()) {
					final String key = (String) it.next();
					final PdfObject font = pageItem.getPageNode().getResources().getFonts().get(key);

					// Fonts given directly rather than by reference are skipped; the reference's
					// object number is the key used below.
					if (font.isReference()) {
						final PdfDictionary fontDict = font.getIndirectObject().resolveTarget().asDictionary();

						// Ensure that the font is a Type3 font
						// If the font does not have a BaseFont value, add one
						if (fontDict != null && fontDict.containsKey("Subtype")) {
							final PdfNamed subType = fontDict.get("Subtype").asName();

							if (subType != null && "Type3".equals(subType.getName())) {
								boolean missingName = false;
								if (fontDict.containsKey("BaseFont")) {
									final PdfObject BaseFont = fontDict.get("BaseFont");

									if (BaseFont.isName() && "".equals(BaseFont.asName().getName())) {
										missingName = true;
									}
								} else {
									missingName = true;
								}

								if (missingName) {
									// do the safety net
									if (!fontDicts.containsKey(font.getIndirectObject().getObjectNumber())) {
										fontDicts.put(font.getIndirectObject().getObjectNumber(), fontDict);
									}
								}
							}
						}
					}
				}
			}
		}

		// update the fonts
		final Iterator it = fontDicts.keys().cursor();

		while (it.hasNext()) {
			final Integer key = (Integer) it.next();
			final PdfDictionary fontDict = (PdfDictionary) fontDicts.get(key.intValue());

			if (fontDict.containsKey("BaseFont")) {
				fontDict.remove("BaseFont");
			}
			// With two qualifying fonts on a first call, they get T3Font_0 and T3Font_1, and a
			// later call continues at T3Font_2.
			fontDict.putEntry("BaseFont", PdfFactory.createName(StringUtil.concat("T3Font_", fontCounter)));
			fontCounter++;
		}
	}
}
