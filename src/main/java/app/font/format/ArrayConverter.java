package app.font.format;

import app.graphics.text.DrawColor;
import app.arrays.dynamic.DynamicArray;
import app.graphics.geometry.ArgbColor;
import app.dex.util.access.TypeUtil;

/**
 * Conversions between {@link DrawColor} and {@link ArgbColor}.
 */
public final class ArrayConverter
{
	/**
	 * Converts an array of {@link DrawColor} to an
	 * array of {@link ArgbColor}.
	 */
	public static ArgbColor[] convertAll(DrawColor[] source) {
		// The result length follows the source, and each source element is copied into the
		// matching result element.
		ArgbColor[] result = (ArgbColor[]) DynamicArray.toArray(
			DynamicArray.createInstance(TypeUtil.typeOf(ArgbColor.class), source.length));
		
		for (int i = 0; i < result.length; ++i) 
		{
			(source[i].isEmpty() ? ArgbColor.EMPTY : ArgbColor.fromPacked(source[i].getArgb()))
				.copyTo(result[i]);
		}
		
		return result;
	}

	/**
	 * Converts an {@link ArgbColor} to a {@link DrawColor}.
	 */
	public static DrawColor unwrap(ArgbColor argbColor) {
		// There is no empty check here; the packed value is passed on as is.
		return new DrawColor(argbColor.getArgb());
	}

	/**
	 * Converts a {@link DrawColor} to an {@link ArgbColor}; an empty color
	 * becomes {@link ArgbColor#EMPTY}.
	 */
	public static ArgbColor wrap(DrawColor drawColor) {
		if (drawColor.isEmpty()) {
			return ArgbColor.EMPTY;
		}
		return ArgbColor.fromPacked(drawColor.getArgb());
	}

	/**
	 * A fixed-size list view over the array, in array order.
	 */
	public static <T> java.util.List<T> asList(T[] array) {
		return java.util.Arrays.asList(array);
	}
}
