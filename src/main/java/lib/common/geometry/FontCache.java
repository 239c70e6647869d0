/*
 * Builds fonts from text attributes or from family, style and size, reusing per-family cached
 * fonts and alias mappings kept in static maps. Family names become integer ids through
 * internFamilyId, which also registers a lower-case key so lookups ignore case. fromAttributes
 * tries the family table, then the alias target, then builds a font directly with a
 * Dialog-to-default substitution. createFont either turns its arguments into attributes for
 * fromAttributes or takes the same fallback path. Each public entry brackets its work with enter
 * and exit, which maintain the activeCalls counter.
 */
package lib.common.geometry;

import app.lib.core.imaging.errors.ImagingException;
import pdf.file.PdfFile;
import app.arrays.dynamic.SystemStrings;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class FontCache {
	/**
	 * While this list is empty, both factory methods skip the family-table lookup and go straight
	 * to the fallback branch.
	 */
	private static List<Object> pendingFonts = new ArrayList<>();
	/**
	 * When true, the requested font is built and replaced only if it comes out as Dialog; when
	 * false, every request that reaches the fallback derives from defaultFont.
	 */
	private static boolean enableDialogFallback = true;
	private static Map<Integer, Integer> aliasIds = new HashMap<>();
	private static Map<String, Integer> nameToId = new HashMap<>();
	private static Map<Integer, String> idToName = new HashMap<>();
	/**
	 * Per family id, a holder whose fonts array is indexed by the combined style flags.
	 */
	private static Map<Integer, SlotHolder> fontFamilies = new HashMap<>();
	/**
	 * internFamilyId pre-increments this, so ids start at 1.
	 */
	private static volatile int nextId = 0;
	private static PdfFile defaultFont = new PdfFile("Default", PdfFile.PLAIN, 10);
	/**
	 * Nested calls, such as createFont into fromAttributes, raise this twice and lower it twice.
	 */
	private static final AtomicInteger activeCalls = new AtomicInteger(0);
	private static final Object writeLock = new Object();
	
	// Returns a stable id for a family name, registering the name and its lower-case form on first use.
	private static int internFamilyId(String name) {
		// Example: "Arial" misses both checks, takes id 1 and stores "Arial" and "arial"; a later
		// "ARIAL" misses exactly but hits "arial" and returns 1 without storing "ARIAL".
		if (nameToId.containsKey(name)) {
			return nameToId.get(name);
		} else {
			String key = name.toLowerCase();
			if (nameToId.containsKey(key))
				return nameToId.get(key);
			int id = ++nextId;
			nameToId.put(name, id);
			nameToId.put(key, id);
			idToName.put(id, name);
			return id;
		}
	}
	
	private static void enter() {
		synchronized (writeLock) {
			activeCalls.incrementAndGet();
		}
	}
	
	private static void exit() {
		synchronized (activeCalls) {
			activeCalls.decrementAndGet();
			activeCalls.notify();
		}
	}
	
	public static PdfFile fromAttributes(Map<TextAttribute, Object> attributes)
	{
		Map<TextAttribute, Object> copy = null;
		try {
			// A new map of the caller's map class receives the entries, so removing FAMILY below
			// leaves the caller's map alone; a failing constructor becomes ImagingException.
			copy = attributes.getClass().newInstance();
		}
		catch (Exception e)
		{
			throw new ImagingException(e.getMessage(), e);
		}
		copy.putAll(attributes);
		enter();
		try {
			String family = (String) copy.get(TextAttribute.FAMILY);
			// Look up a cached font for that family.
			if (!pendingFonts.isEmpty() && family != null && !family.isEmpty()) {
				int familyId = internFamilyId(family);
				int weight = PdfFile.PLAIN;
				// Any non-regular posture adds ITALIC and any weight at or above bold adds BOLD,
				// so oblique plus bold selects the ITALIC|BOLD slot.
				Float tmp = (Float) copy.get(TextAttribute.POSTURE);
				// The posture is not regular?
				if (tmp != null && !tmp.equals(TextAttribute.POSTURE_REGULAR))
					weight |= PdfFile.ITALIC;
				tmp = (Float) copy.get(TextAttribute.WEIGHT);
				// The weight is bold (or black)?
				if (tmp != null && tmp >= TextAttribute.WEIGHT_BOLD)
					weight |= PdfFile.BOLD;
				PdfFile font = null;
				// Does the family exist?
				if (fontFamilies.containsKey(familyId))
					font = fontFamilies.get(familyId).fonts[weight];

				// On a miss, the alias target's name is tried once; a family without an alias
				// resolves to itself.
				if (font == null) {
					// Try to resolve an alias.
					family = resolveFamily(family);
					familyId = internFamilyId(family);
					if (fontFamilies.containsKey(familyId))
						font = fontFamilies.get(familyId).fonts[weight];
				}
				if (font != null) {
					// Without FAMILY, derivation keeps the cached font's family and applies only
					// the remaining attributes.
					copy.remove(TextAttribute.FAMILY);
					Font derived = font.deriveFont(copy);
					if (derived != null)
						return (PdfFile) derived;
				}
			}

			if (enableDialogFallback) {
				PdfFile font = new PdfFile(copy);
				// A result whose family is Dialog, ignoring case, is swapped for the default font
				// unless the names match exactly.
				if (font.getFamily().equalsIgnoreCase("Dialog")) {
					if (!font.getFamily().equals(defaultFont.getFamily())) {
						copy.remove(TextAttribute.FAMILY);
						return defaultFont.deriveFont(copy);
					}
				}
				return font;
			} else {
				// Default to a generic font.
				copy.remove(TextAttribute.FAMILY);
				return defaultFont.deriveFont(copy);
			}
		} finally {
			exit();
		}
	}
	
	/**
	 * Returns the alias target's name, the requested name when no alias exists, or
	 * SystemStrings.EMPTY when the target id has no recorded name.
	 */
	private static String resolveFamily(String requestedName) {
		enter();
		try {
			int id = internFamilyId(requestedName);
			if (aliasIds.containsKey(id)) {
				int aliasId = aliasIds.get(id);
				if (!idToName.containsKey(aliasId))
					return SystemStrings.EMPTY;
				return idToName.get(aliasId);
			}
			else
				return requestedName;
		} finally {
			exit();
		}
	}
	
	public static PdfFile createFont(String family, int weight, int size) {
		enter();
		try {
			// With pending fonts and a non-empty family, the style bits become POSTURE_OBLIQUE or
			// WEIGHT_BOLD attributes and go through the cached lookup.
			if (!pendingFonts.isEmpty() && (family != null && !family.isEmpty())) {
				Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
				attributes.put(TextAttribute.FAMILY, family);
				attributes.put(TextAttribute.SIZE, size);
				attributes.put(TextAttribute.POSTURE,
						(weight & PdfFile.ITALIC) == PdfFile.ITALIC ? TextAttribute.POSTURE_OBLIQUE
								: TextAttribute.POSTURE_REGULAR);
				attributes.put(TextAttribute.WEIGHT,
						(weight & PdfFile.BOLD) == PdfFile.BOLD ? TextAttribute.WEIGHT_BOLD : 
								TextAttribute.WEIGHT_REGULAR);
				attributes.put(TextAttribute.SIZE, size);
				return fromAttributes(attributes);
			}
			if (enableDialogFallback) {
				PdfFile font = new PdfFile(family, weight, size);
				if (font.getFamily().equalsIgnoreCase("Dialog")) {
					if (!font.getFamily().equals(defaultFont.getFamily()))
						return defaultFont.deriveFont(weight, size);
				}
				return font;
			} else
				// Default to a generic font.
				return defaultFont.deriveFont(weight, size);
		} finally {
			exit();
		}
	}
}
