package app.serialization;

import flags.FlagSet.LongFlag;

/**
 * Names of the record types that tag each element of a binary object graph.
 */
final class BoolDecoder extends LongFlag
{
	BoolDecoder(Class cls, Class cls2)
	{
		super(cls, cls2);
		putValue("SerializedStreamHeader", 0L);
		putValue("ClassWithId", 1L);
		putValue("SystemClassWithMembers", 2L);
		putValue("ClassWithMembers", 3L);
		putValue("SystemClassWithMembersAndTypes", 4L);
		putValue("ClassWithMembersAndTypes", 5L);
		putValue("BinaryObjectString", 6L);
		putValue("BinaryArray", 7L);
		putValue("MemberPrimitiveTyped", 8L);
		putValue("MemberReference", 9L);
		putValue("ObjectNull", 10L);
		putValue("MessageEnd", 11L);
		putValue("BinaryLibrary", 12L);
		putValue("ObjectNullMultiple256", 13L);
		putValue("ObjectNullMultiple", 14L);
		putValue("ArraySinglePrimitive", 15L);
		putValue("ArraySingleObject", 16L);
		putValue("ArraySingleString", 17L);
		putValue("MethodCall", 21L);
		putValue("MethodReturn", 22L);
	}
}
