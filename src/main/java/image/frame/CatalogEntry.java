/*
 * Describes one image encoder entry: its names, size, bitmap and mask arrays, and two AppConfig
 * attribute sets. loadAll reads the encoder map from ImageIoCodec and builds a fresh entry for
 * each value in it. Setters for the two AppConfig values copy contents into the entry's own
 * instances, while the other setters store the given reference directly.
 */
package image.frame;

import app.arrays.dynamic.AppConfig;
import app.image.formats.ImageIoCodec;

import java.util.HashMap;
import java.util.Iterator;

public final class CatalogEntry implements Cloneable {

	private int size;
	private int index;
	private String key;
	private String location;
	private String family;
	private String fullName;
	private String displayName;
	private byte[][] masks;
	private byte[][] bitmaps;
	private AppConfig attributes;
	private AppConfig extras;
	
	/**
	 * Each map value is cast to CatalogEntry, so any other value type throws ClassCastException.
	 * The array length equals the map size, so every slot is filled. HashMap order is unspecified,
	 * so the order of entries in the array is not fixed.
	 */
	public static CatalogEntry[] loadAll() {
		HashMap encoders;
		int i = 0;

		encoders = ImageIoCodec.getEncoders();

		CatalogEntry[] entries = new CatalogEntry[encoders.size()];

		for (Iterator j = encoders.values().iterator(); j.hasNext(); i++) {
			CatalogEntry entry = (CatalogEntry)j.next();

			entries[i] = new CatalogEntry();
			// These are reference assignments: each new entry points at the same AppConfig objects
			// and byte arrays as the map's entry.
			entries[i].attributes = entry.attributes;
			entries[i].extras = entry.extras;
			entries[i].family = entry.family;
			entries[i].key = entry.key;
			entries[i].size = entry.size;
			entries[i].displayName = entry.displayName;
			entries[i].location = entry.location;
			entries[i].fullName = entry.fullName;
			entries[i].bitmaps = entry.bitmaps;
			entries[i].masks = entry.masks;
			entries[i].index = entry.index;
		}

		return entries;
	}
	
	/**
	 * Both AppConfig instances are created here because setAttributes and setExtras copy into them
	 * and need a target.
	 */
	public CatalogEntry() {
		this.attributes = new AppConfig();
		this.extras = new AppConfig();
	}
	
	public final void setFamily(String value) {
			// The family name is stored in key, and getFamily reads it back from that same field.
			key = value;
	}	

	public final void setSize(int value) {
		this.size = value;
	}

	public final AppConfig getAttributes() {
		return attributes;
	}	

	public final void setAttributes(AppConfig value) {
		// The value is copied into this entry's own attributes.
		value.copyTo(attributes);
	}

	public final void copyAttributesTo(AppConfig config) {
		// Fills the caller's config from this entry; the entry's own attributes are left
		// unchanged.
		config.copyFrom(attributes);
	}	

	public final void setFullName(String value) {
		fullName = value;
	}	

	public final void setVersion(int value) {
		// The version is kept in the index field, which loadAll carries over to each new entry.
		index = value;
	}	

	public final void setBitmaps(byte[][] value) {
		bitmaps = value;
	}	

	public final void setDisplayName(String displayName) {
		this.displayName = displayName;
	}	

	public final String getDisplayName() {
		return displayName;
	}	

	public final int getSize() {
		return size;
	}	

	public final void setLocation(String value) {
			this.location = value;
	}	

	public final void setMasks(byte[][] masks) {
		this.masks = masks;
	}	

	public final String getFamily() {
			return key;
	}	

	public final String getFullName() {
		return fullName;
	}	

	public final AppConfig getExtras() {
		return extras;
	}	

	public final void setExtras(AppConfig value) {
		value.copyTo(extras);
	}

	public final void copyExtrasTo(AppConfig config) {
		config.copyFrom(extras);
	}
}
