/*
 * Supplies a new 64-element short array on every get call, and the constructor's codec argument is
 * not used.
 */
package lib.common.internal.shortarrays;

final class ShortArrayFactory extends app.functions.Supplier<short[]> {
	ShortArrayFactory(JpegScanDecoder codec) {
	}

	@Override
	public final Object get() {
		return new short[64];
	}
}
