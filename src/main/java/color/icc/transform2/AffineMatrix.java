package color.icc.transform2;

import app.exceptions.ArgumentRangeException;

/**
 * 3x3 matrix, with an optional offset vector when it has 12 elements, applied to a 3-component vector.
 * Inputs and results are clamped to [0, 1].
 */

final class AffineMatrix
{	
	private float[] elements;
	
	public AffineMatrix(float elements_[])
	{ 
		if (elements_.length != 12 &&
			elements_.length !=9)
			throw new ArgumentRangeException("Matrix can have 12 or 9 elements only"); 
		
		elements = elements_; 
	}
	
	public final void transform(float v[])
	{
		float x = TransformHelper.clamp01(v[0]);
		float y = TransformHelper.clamp01(v[1]);
		float z = TransformHelper.clamp01(v[2]);
		
		float x1 = (elements[0] * x + elements[1] * y + elements[2] * z);
		float y1 = (elements[3] * x + elements[4] * y + elements[5] * z);
		float z1 = (elements[6] * x + elements[7] * y + elements[8] * z);

		if (elements.length == 12)
		{
			x1 += elements[9];
			y1 += elements[10];
			z1 += elements[11];
		}
		
		v[0] = TransformHelper.clamp01(x1);
		v[1] = TransformHelper.clamp01(y1);
		v[2] = TransformHelper.clamp01(z1);
	}
}
