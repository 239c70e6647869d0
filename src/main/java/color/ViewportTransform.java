package color;

import app.buffer.view.PixelConsumer;
import app.errors.StateError;

	public class ViewportTransform implements PixelConsumer
	{
		private double[] scaledMatrix;
		private double[] baseMatrix = new double[6];
		private int w;
		private int h;
		private GlyphRef viewport;

		public ViewportTransform(int w, int h)
		{
			this.w = w;
			this.h = h;
			viewport = new GlyphRef(w, h);
		}

		public final double[] getScaledMatrix()
		{
			return scaledMatrix;
		}

		// Scales the base matrix by the given size relative to twice the stored size.
		@Override
		public final void accept(int width, int height, int unused)
		{
			// Uses twice the stored size as the base. For example, w=100 and width=100 give a
			// factor of 0.5.
			double x = (double)width / (double)(w << 1);
			double y = (double)height / (double)(h << 1);

			for (int i = 0; i < 3; i++)
			{
				// Entries 0 to 2 are scaled by x, entries 3 to 5 by y.
				scaledMatrix[i] = x * baseMatrix[i];
				scaledMatrix[i + 3] = y * baseMatrix[i + 3];
			}
		}

		public final void setBaseMatrix(double[]  value)
		{
			if (value == null || (value != null && value.length != 6))
			{
				throw new StateError("Length of Transform Matrix must be 6 and it can not be null");
			}
			baseMatrix = value;
			// The scaled matrix starts as a copy, so accept leaves the given array as it is. This
			// setter must be called before accept.
			scaledMatrix = value.clone();
		}
	}
