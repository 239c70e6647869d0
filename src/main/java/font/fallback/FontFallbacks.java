/*
 * Chooses a fallback font family for a style key by trying a fixed list of names in order, then
 * remembers the outcome in a static map so later calls with that key do no lookups.
 */
package font.fallback;

import app.graphics.geometry.FontFamily;

import java.util.HashMap;

public class FontFallbacks {

	/**
	 * Maps each requested key to the first family found or to null, and entries are never removed.
	 */
	private static HashMap<Integer, FontFamily> fallbackCache = new HashMap<>(3);
	
	private static String[] sansFonts = {"Helvetica", "Helv", "Arial", "MS Sans Serif", "Microsoft Sans Serif", "Pragmatica", "Swiss 721", "Nimbus Sans", "Nimbus Sans L", "CNN Sans", "FreeSans", "CG Triumvirate", "Liberation Sans", "Europa Grotesk", "Arial Narrow", "Arial Black"};
	private static String[] serifFonts = {"Times New Roman", "Times", "Georgia", "Nimbus Roman", "Times Roman"};
	private static String[] monoFonts = {"Courier New", "Courier", "Courier New Baltic", "Courier New CE", "Courier New Cyr", "Courier New Greek", "Courier New Tur", "Courier Final Draft", "Dark Courier", "Courier 10 Pitch BT", "Courier Prime", "Nimbus Mono L", "Nimbus Mono", "FreeMono", "Liberation Mono"};
	
	/**
	 * Returns the first font that can be found for the family key (0 serif, 1 sans-serif, any other value
	 * monospaced). The result, also a null one, is cached per key.
	 */
	public static FontFamily getFallbackFont(int family) {
		// containsKey is used instead of a null check on get, so a key whose lookup found nothing
		// is not searched again.
		if (!fallbackCache.containsKey(family)) {
			FontFamily font = null;
			switch (family) {
				case 1: {
					for (String name : sansFonts) {
						// The loop stops at the first name that parseOrNull resolves; if none
						// resolves, font stays null.
						if ((font = FontFallback.parseOrNull(name)) != null) {
							break;
						}
					}
					break;
				}
				case 0: {
					for (String name : serifFonts) {
						if ((font = FontFallback.parseOrNull(name)) != null) {
							break;
						}
					}
					break;
				}
				// Every key other than 0 and 1 ends up here, yet each distinct key, such as 2 or
				// -1, gets its own cache entry.
				default:
					for (String name : monoFonts) {
						if ((font = FontFallback.parseOrNull(name)) != null) {
							break;
						}
					}
					break;
			}
			fallbackCache.put(family, font);
		}
		return fallbackCache.get(family);
	}
}
