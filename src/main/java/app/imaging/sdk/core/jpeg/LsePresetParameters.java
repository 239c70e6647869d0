package app.imaging.sdk.core.jpeg;

/**
 * The JPEG-LS preset coding parameters of an LSE segment with id 1: MAXVAL, the thresholds T1,
 * T2 and T3, and RESET, each an unsigned 16-bit value.
 */
public class LsePresetParameters {
	private int maxValue;
	private int threshold1;
	private int threshold2;
	private int threshold3;
	private int reset;

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public void setThreshold1(int threshold1) {
		this.threshold1 = threshold1;
	}

	public void setThreshold2(int threshold2) {
		this.threshold2 = threshold2;
	}

	public void setThreshold3(int threshold3) {
		this.threshold3 = threshold3;
	}

	public void setReset(int reset) {
		this.reset = reset;
	}
}
