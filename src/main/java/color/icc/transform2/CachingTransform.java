package color.icc.transform2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Combines a ColorTransform and a cache so processing of a given color is only done once. 
 * <p>
 * The cache is realised as a Map which stores a copy of the source double values as the map's key and a copy of the
 * corresponding converted values as the map's value. Before converting, we check if the source exists in the map. If not,
 * we convert, and proceed to place the newly derived values into the map.
 */

public class CachingTransform extends ColorTransform
{
	private Map<ArrayKey, double[]> cache = new HashMap<ArrayKey, double[]>();
	
	public CachingTransform()
	{
		super();
	}
	
	@Override
	public void convertDoubles(double src[], double dst[])
	{
		ArrayKey key = new ArrayKey(src);
		double[] val_dst = cache.get(key);

		if (val_dst == null)
		{
			super.convertDoubles(src, dst);
		
			double[] cachedVal = new double[dst.length];
			System.arraycopy(dst, 0, cachedVal, 0, dst.length);
			
			cache.put(key, cachedVal);
		}
		else
			System.arraycopy(val_dst, 0, dst, 0, val_dst.length);
	}

	@Override
	public void convertFloats(float[] srcFloats, float[] dstFloats)
	{
		super.convertFloats(srcFloats, dstFloats);
	}

	final static class ArrayKey 
	{
		private double[] values;
		
		private ArrayKey(double[] vals)
		{
			values = new double[vals.length];
			System.arraycopy(vals, 0, values, 0, vals.length);
		}
		
		@Override
		public final boolean equals(Object obj) 
		{
			if (this == obj) return true;
			if (obj == null) return false;
			if (getClass() != obj.getClass()) return false;
			final ArrayKey other = (ArrayKey) obj;
			
			return Arrays.equals(this.values, other.values);
		}

		@Override
		public final int hashCode() 
		{
			return Arrays.hashCode(values);
		}
	}
}
