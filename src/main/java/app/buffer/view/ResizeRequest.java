package app.buffer.view;

import lib.common.geometry.BaseRasterImage;

/**
 * Pairs a target image with resize options. The options stay null until setOptions is called.
 */
public class ResizeRequest {

	/**
	 * Initializes a new instance of the {@link ResizeRequest} class.
	 * 
	 * @param image
	 *            The image.
	 */
	public ResizeRequest(BaseRasterImage image) {
		this.image = image;
	}

	/**
	 * Gets the image.
	 */
	public BaseRasterImage getImage() {
		return this.image;
	}

	/**
	 * Resizing options.
	 */
	private ImageDrawer options;

	/**
	 * Gets the options.
	 */
	public ImageDrawer getOptions() {
		return this.options;
	}

	/**
	 * Representing the target image.
	 */
	private BaseRasterImage image;

	/**
	 * Sets the options.
	 */
	public void setOptions(ImageDrawer value) {
		this.options = value;
	}
}
