package app.geometry;

import lib.common.geometry.BaseImage;
import app.model.Metrics;

/**
 * An image whose content is a set of layer records parsed on first use. The size is the frame of
 * the first record; a layer without records is 0 by 0.
 */
public abstract class AbstractLayer extends BaseImage {

	/**
	 * Whether the records have been parsed.
	 */
	public abstract boolean isLoaded();

	/**
	 * Parses the records; a second call does nothing.
	 */
	public abstract void load();

	/**
	 * The first record, or null when there is none.
	 */
	public abstract Metrics getFirstItem();

	/**
	 * A loaded layer has nothing pending.
	 */
	@Override
	public boolean isReadOnly() {
		return isLoaded();
	}

	/**
	 * Parses the records when that has not happened yet.
	 */
	@Override
	public void flushPending() {
		if (!isLoaded()) {
			load();
		}
	}

	@Override
	public int getWidth() {
		Metrics item = getFirstItem();
		return item == null ? 0 : Math.round(item.getConfig().getWidth());
	}

	@Override
	public int getHeight() {
		Metrics item = getFirstItem();
		return item == null ? 0 : Math.round(item.getConfig().getHeight());
	}
}
