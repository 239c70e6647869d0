package app.codec.rowdecoder;

import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;

/**
 * Represents the pixel format of PSD stream.
 */
public class PixelFormat {
	/**
	 * Gets or sets the color mode.
	 */
    private final short colorMode;
	/**
	 * Gets or sets the compression method.
	 */
    private final short compressionMethod;
	/**
	 * Gets bits count.
	 */
    private final int bitsCount;

    /**
	 * Initializes a new instance.
	 *
	 * @param colorMode         The color mode
	 * @param compressionMethod    The compression method
	 * @param bitsCount The bits count
	 */
    public PixelFormat(short colorMode, short compressionMethod, int bitsCount) {
        this.colorMode = colorMode;
        this.compressionMethod = compressionMethod;
        this.bitsCount = bitsCount;
    }

    /**
	 * Returns a value indicating whether this instance is equal to a specified object.
	 *
	 * @param obj An object to compare with this instance.
	 * @return true if obj is an instance of PixelFormat and equals the value of this instance; otherwise, false.
	 */
    @Override
    public boolean equals(Object obj) {
        var q = TypeUtil.cast(obj, PixelFormat.class);
        return q != null && q.colorMode == this.colorMode && q.compressionMethod == this.compressionMethod && q.bitsCount == this.bitsCount;
    }

    /**
	 * Returns the hash code for this instance.
	 * @return A 32-bit signed integer that is the hash code for this instance.
	 */
    @Override
    public int hashCode() {
        int flag = this.compressionMethod & 0x3;
        return flag | (this.colorMode & 0xf) << 2 | this.bitsCount << 6;
    }

    /**
	 * Returns a description of the color mode, compression method and bits count.
	 * @return A {@link String} describing this instance.
	 */
    @Override
    public String toString(){
    	return SystemStrings.formatString("Color mode:{0} Compression method:{1} Bits count:{2}",this.colorMode,this.compressionMethod,this.bitsCount);
    }
}
