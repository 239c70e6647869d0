package app.graphics.emf;

/**
 *
 *	Holds image data in raw form.
 *
 */
public final class RawImageData {
	
	private byte[] data;
	private int stride;
	private String name;

	/**
	 *	Sets the image data.
	 *	@param data image data.
	 */
	public final void setData(byte[] data) {
		this.data = data;
	}

	/**
	 *	Sets the stride of the image data.
	 *	@param stride image data stride.
	 */
	public final void setStride(int stride) {
		// Stored as given; nothing here checks the stride against the data length or the name.
		this.stride = stride;
	}

	/**
	 *	Sets name of the image being contained.
	 *	@param name image name.
	 */
	public final void setName(String name) {
		this.name = name;
	}
}
