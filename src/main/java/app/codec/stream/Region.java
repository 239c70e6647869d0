package app.codec.stream;

/**
 * Coding parameters of one tile component: the coding style, the resolution count, the code-block
 * size and style, the per-resolution precinct sizes, the quantization style, guard bits and step
 * sizes, and the level shift decoded for the component.
 */
public class Region {
	/**
	 * One precinct size entry for each possible resolution level.
	 */
	private static final int MAX_RESOLUTIONS = 33;

	private long start;
	private long end;
	private long low;
	private long high;
	private long bias;
	private long[] values = new long[MAX_RESOLUTIONS];
	private long[] weights = new long[MAX_RESOLUTIONS];
	private long style;
	private long precision;
	private SizeInfo[] bands;
	private long value;

	public Region() {
	}

	/**
	 * Copies every field; the precinct size arrays are cloned and the step sizes are shared.
	 */
	private Region(Region other) {
		start = other.start;
		end = other.end;
		low = other.low;
		high = other.high;
		bias = other.bias;
		values = other.values.clone();
		weights = other.weights.clone();
		style = other.style;
		precision = other.precision;
		bands = other.bands;
		value = other.value;
	}

	public Object copy() {
		return new Region(this);
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public long getLow() {
		return low;
	}

	public void setLow(long low) {
		this.low = low;
	}

	public long getHigh() {
		return high;
	}

	public void setHigh(long high) {
		this.high = high;
	}

	public long getBias() {
		return bias;
	}

	public void setBias(long bias) {
		this.bias = bias;
	}

	public long[] getValues() {
		return values;
	}

	public long[] getWeights() {
		return weights;
	}

	public long getStyle() {
		return style;
	}

	public void setStyle(long style) {
		this.style = style;
	}

	public long getPrecision() {
		return precision;
	}

	public void setPrecision(long precision) {
		this.precision = precision;
	}

	public SizeInfo[] getBands() {
		return bands;
	}

	public void setBands(SizeInfo[] bands) {
		this.bands = bands;
	}

	public void setValue(long value) {
		this.value = value;
	}
}
