package lib.common.internal.shortarrays;

import app.codec.blockencoder.EncoderState;
import lib.common.geometry.ImageSettings;

/**
 * Plain holders with no validation. Depth is 0 and the header and settings are null until set.
 */
public abstract class DecoderBase {

	///// HEADER,

	/** Header. */
	protected EncoderState header;

	/** {@link #header} getter. */
	public EncoderState getHeader() {
		return header;
	}

	/** {@link #header} setter. */
	public void setHeader(EncoderState header) {
		this.header = header;
	}

	///// SETTINGS,

	/** Decoding settings. */
	private ImageSettings settings;

	/** {@link #settings} setter. */
	public void setSettings(ImageSettings settings) {
		this.settings = settings;
	}

	/** {@link #settings} getter. */
	public ImageSettings getSettings() {
		return settings;
	}

	///// GENERIC,

	/** Requested bit-depth. */
	private int depth;

	/** {@link #depth} setter. */
	public void setDepth(int depth) {
		this.depth = depth;
	}

	/** {@link #depth} getter. */
	public int getDepth() {
		return depth;
	}
	///// NAMES THE READERS USE,

	/** The decoder's image state, as {@link #setHeader}. */
	public void setImage(EncoderState image) {
		setHeader(image);
	}

	/** The requested color type, kept as the depth the decoder reads. */
	public void setColorType(int colorType) {
		setDepth(colorType);
	}

	/** The raw data settings, as {@link #getSettings}. */
	public ImageSettings getRawDataSettings() {
		return getSettings();
	}

	/** The raw data settings, as {@link #setSettings}. */
	public void setRawDataSettings(ImageSettings settings) {
		setSettings(settings);
	}
}
