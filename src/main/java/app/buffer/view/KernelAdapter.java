package app.buffer.view;

	final class KernelAdapter extends Blending.Blend.BlendMode {
		KernelAdapter (Blending.Blend enclosedInstance) {
			super((byte) 0);
		}

		/**
		 * Ignores the enclosing instance and uses the shared static blend.
		 */
		@Override
		public final double blend(double a, double b) {
			return Blending.Blend. blendValues (a, b);
		}
	}
