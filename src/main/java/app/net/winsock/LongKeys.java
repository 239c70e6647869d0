package app.net.winsock;

import app.array.ClassNameHelper;
import app.collect.ObjectUtil;

/**
 * Holds long keys. The private constructor prevents instances.
 */
public final class LongKeys
	extends ClassNameHelper
{
	private LongKeys()
	{
	}


	/**
	 * Each key comes from a method call, so it is not a compile-time constant. Callers read the
	 * value at run time instead of inlining it. Changing one therefore needs no recompiling of the
	 * classes that use it.
	 */
	public static final long KEY_01 = ObjectUtil.toLong(2550136837L, 10);
	public static final long KEY_02 = ObjectUtil.toLong(2550136842L, 10);
	public static final long KEY_03 = ObjectUtil.toLong(671088663, 9);
	public static final long NODE_TYPE_NAMES = ObjectUtil.toLong(1207959574, 9);
	public static final long createElementOverridden = ObjectUtil.toLong(3355443225L, 10);
	public static final long createAttributeOverridden = ObjectUtil.toLong(2281701377L, 10);
	public static final long nameTable = ObjectUtil.toLong(2147772029L, 10);
	public static final long baseUri = ObjectUtil.toLong(2550136840L, 10);
	public static final long KEY_09 = ObjectUtil.toLong(1074030207, 9);
	public static final long preserveWhitespace = ObjectUtil.toLong(2550136843L, 10);
	public static final long elementRegistry = ObjectUtil.toLong(671088642, 9);
	public static final long elementsById = ObjectUtil.toLong(671088644, 9);
	public static final long DoubleLiteral = ObjectUtil.toLong(1207959557, 9);
	public static final long ChecksumException = ObjectUtil.toLong(3355443206L, 10);
	public static final long xmlnsAttribute = ObjectUtil.toLong(3355443208L, 10);
	public static final long pendingLocation = ObjectUtil.toLong(3355443207L, 10);
	public static final long CompressionException = ObjectUtil.toLong(2550136836L, 10);
	public static final long GlyphMetrics = ObjectUtil.toLong(2550136839L, 10);
	public static final long FontCreationException = ObjectUtil.toLong(2550136841L, 10);
	public static final long readOnlyChangeListener = ObjectUtil.toLong(2281701386L, 10);
	public static final long BaseLookupTable = ObjectUtil.toLong(2281701385L, 10);
	public static final long IpAddress = ObjectUtil.toLong(2281701401L, 10);
	public static final long textListener = ObjectUtil.toLong(2147772030L, 10);
	public static final long nodeInsertedListener = ObjectUtil.toLong(1074033415, 9);
	public static final long commentListener = ObjectUtil.toLong(1207959576, 9);
	public static final long nodeRemovedFromParentListener = ObjectUtil.toLong(2550136833L, 10);
	public static final long Pivot = ObjectUtil.toLong(2550136835L, 10);
	public static final long nodeRemovedListener = ObjectUtil.toLong(2550136834L, 10);
	public static final long cdataListener = ObjectUtil.toLong(2281701397L, 10);
	public static final long KEY_30 = ObjectUtil.toLong(3355443220L, 10);
	public static final long KEY_31 = ObjectUtil.toLong(2281701388L, 10);
	public static final long KEY_32 = ObjectUtil.toLong(2281701387L, 10);
	public static final long KEY_33 = ObjectUtil.toLong(3355443213L, 10);
	public static final long KEY_34 = ObjectUtil.toLong(2550136838L, 10);

	static {
		ClassNameHelper.register(new SocketIoctl(LongKeys.class, Long.class));
	}
}
