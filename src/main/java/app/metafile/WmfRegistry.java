/*
 * Maps record numbers to serializer types in a static table filled at class load; forType gets an
 * instance of the registered type through ReflectUtil for a known number, or else returns a new
 * base length-plus-bytes serializer.
 */
package app.metafile;

import app.arrays.dynamic.ReflectUtil;
import app.arrays.dynamic.RuntimeType;
import app.dex.util.access.TypeUtil;
import app.glyph.load.GlyphOutlineLoader;
import app.mapping.IntMap;

/**
 * Maps record numbers to the serializer types that handle them.
 */
public final class WmfRegistry
{
	public static final IntMap<Integer, RuntimeType> registry = new IntMap<>();

	
	//register init procedure
	static
	{
		registry.put(0x0F, TypeUtil.typeOf(EscapeCommentSerializer.class));
		registry.put(0x25, TypeUtil.typeOf(GlyphOutlineLoader.class));
	}
	
	
	
	
	public static RecordSerializer forType(int recordNumber)
	{
		if (registry.containsKey(recordNumber))
		{
			return (RecordSerializer)ReflectUtil.invokeVarargs(
				registry.get(recordNumber));
		}
		return new RecordSerializer();
	}
}
