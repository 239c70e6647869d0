/*
 * Reads a tagged binary object graph from a BinaryReader and rebuilds the objects, arrays and
 * primitive values it describes. readGraph pulls one top-level tag at a time and passes it to
 * readElement, which dispatches on the tag to build strings, primitive, object and
 * multidimensional arrays, or object records. Object records go through readObjectRecord and
 * readPendingFields, which call readMember once per field. A member is either set at once through
 * setMember or recorded in the shared ObjectFixups, for a tag-9 handle reference or a system-type
 * object with its own handle, and patched when the end-of-graph tag triggers resolveAll and
 * fixupAll. Per-type layouts kept in pending let later tag 1 records reuse an earlier layout, and
 * current, lastHandle and resultHandle persist across readGraph calls.
 */
package app.serialization;

import app.reflect.meta.PropertyInfo;
import app.exceptions.NotSupportedException;
import app.dex.io.BinaryReader;
import app.reflect.fixup.ObjectFactory;
import app.reflect.fixup.SerialHelper;
import app.reflect.fixup.ValueHandler;
import app.reflect.fixup.ValueConverter;
import app.reflect.fixup.ElementSource;
import app.reflect.fixup.ElementWriter;
import app.reflect.fixup.ObjectFixups;
import app.reflect.fixup.ValueHolder;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.PrimitiveArrays;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.ArrayUtils2;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.DecimalValue;
import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.TimeSpan;
import app.exceptions.NotImplementedException;
import app.reflect.meta.FieldInfo;
import app.reflect.meta.MemberInfo;
import app.reflect.meta.MemberRegistry;
import app.collections2.HashTable;
import app.dex.util.access.TypeUtil;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import flags.FlagSet;
import serialization.SerializationException;

class ObjectGraphReader
{
    /**
     * Takes the serializer's listener as the object factory and lets the serializer's reference
     * table accept the value holder. It then builds the fixup store from the factory and a copy of
     * that holder.
     */
    public ObjectGraphReader(BinarySerializer serializer)
    {
        this.factory = serializer.getListener();
        ValueHolder ls = value;
        serializer.getRefTable().accept(ls);
        serializer.getReader();
        fixups = new ObjectFixups(factory, ls.copy());
    }

    /**
     * Maps a one-byte type tag to a runtime type, reading extra data from the stream only for tags
     * 0, 3 and 7. Tags 0 and 7 read one byte that indexes the type registry, masked with 0xFF so
     * it counts as 0 to 255; a byte read as -1 becomes index 255. Tag 7 then finds the array type
     * by appending "[]" to that type's full name. Tag 3 reads a type name and fails when it cannot
     * be resolved, tag 4 is not implemented, and unknown tags throw.
     */
    private static RuntimeType readType(BinaryReader reader, byte b)
    {
        switch (b)
        {
            case 0:
                int b1 = reader.readByte();
                return TypeRegistry.typeAt(b1 & 0xFF);
            case 1:
                return TypeUtil.typeOf(java.lang.String.class);
            case 3:
                String s = reader.readString();
                RuntimeType type = RuntimeType.getType(s);
                if (type == null)
                    throw new SerializationException(SystemStrings.formatString("Could not find type '{0}'.", s));
                return type;
            case 5:
                return TypeUtil.typeOf(java.lang.Object[].class);
            case 6:
                return TypeUtil.typeOf(java.lang.String[].class);
            case 7:
                int b3 = reader.readByte();
                RuntimeType type1 = TypeRegistry.typeAt(b3 & 0xFF);
                return RuntimeType.getType(SystemStrings.concatAll(type1.getFullName(), "[]"));
            case 2:
                return TypeUtil.typeOf(java.lang.Object.class);
            case 4:
                throw new NotImplementedException();
            default:
                throw new NotSupportedException("Unknow type tag");
        }
    }

    /**
     * Reads an object record: its handle, type name, field count, field names and, when
     * hasTypeTags is set, one type tag per field followed by each tag's extra data. The resulting
     * PendingObject layout is then used by readPendingFields to read the field values and fill the
     * out slots. Tags 2 and 3 call this without type tags, and tags 4 and 5 call it with them.
     */
    private void readObjectRecord(BinaryReader reader, boolean flag, boolean hasTypeTags, long[] hOut, Object[] vOut, ElementWriter[] eOut)
    {
        // Handles are unsigned 32-bit values; the mask keeps 0xFFFFFFFF as 4294967295 rather than
        // -1.
        hOut[0] = reader.readUInt32() & 0xFFFFFFFFL;
        PendingObject pd = new PendingObject();
        String s = reader.readString();
        int i;
        i = reader.readInt32();
        RuntimeType[] typeList = new RuntimeType[i];
        String[] nameList = new String[i];
        // All names come as one block, before any type tag.
        for (int j = 0; j < i; j++) nameList[j] = reader.readString();
        if (hasTypeTags)
        {
            byte[] bArr = new byte[i];
            for (int j = 0; j < i; j++) bArr[j] = reader.readByte();
            for (int j = 0; j < i; j++)
            {
                RuntimeType type = readType(reader, bArr[j]);
                if (type == null) type = TypeUtil.typeOf(java.lang.Object.class);
                typeList[j] = type;
            }
        }
        RuntimeType type = RuntimeType.findType(s, true);
        RuntimeType typeId = type;
        pd.type = type;
        pd.fieldTypes = typeList;
        pd.fieldNames = nameList;
        pd.fieldCount = i;
        // If the factory returns a non-null object, the record is marked factory-built, so its
        // fields are later read by name into an ElementWriter instead of into resolved fields.
        if (factory != null)
        {
            ObjectFactory[] outResult = {null};
            Object v = factory.create(typeId, value.copy(), outResult);
            pd.createdByFactory = v != null;
        }
        if (!pd.createdByFactory)
        {
            // A type that is neither factory-built nor reports isObject is rejected before any
            // field value is read.
            if (!pd.type.isObject()) throw new SerializationException("Serializable objects must be marked with the Serializable attribute! Type: " + pd.type.getFullName());
            // Types assignable to ValueHandler are treated like factory-built ones: they keep
            // their field names and get an ElementWriter.
            if (!(pd.createdByFactory = TypeUtil.typeOf(ValueHandler.class).isAssignableFrom(pd.type)))
            {
                // Resolved fields are stored by position, and a name that cannot be resolved
                // leaves a null slot that readPendingFields handles separately.
                pd.fields = new MemberInfo[i];
                for (int k = 0; k < i; k++)
                {
                    String name = nameList[k];
                    FieldInfo field = null;
                    int idx = SystemStrings.indexOfChar(name, '+');
                    if (idx != -1)
                    {
                        // "TypeName+fieldName": look the field up on the named base type
                        String typeName = SystemStrings.substring(nameList[k], 0, idx);
                        String fieldName = SystemStrings.substringFrom(nameList[k], idx + 1);
                        RuntimeType type1 = pd.type;
                        // Walks the super types, starting at the direct super type, and stops at
                        // the first whose simple name matches. For "Base+count" on a type Derived
                        // that extends Base, the first step reaches Base and looks up count there;
                        // if no super type matches, field stays null.
                        while (true)
                        {
                            RuntimeType curType = type1.getSuperType();
                            if (curType == null)
                            {
                                break;
                            }
                            type1 = curType;
                            if (SystemStrings.equalsString(curType.getName(), typeName))
                            {
                                field = curType.findMember(fieldName, 52);
                                break;
                            }
                        }
                    }
                    else
                    {
                        field = pd.type.findMember(name, 52);
                    }
                    if (field != null) pd.fields[k] = field;
                    // Without type tags, each field's type comes from the declared type of the
                    // resolved field.
                    if (!hasTypeTags) typeList[k] = field.getFieldType();
                }
                // Clearing the names switches readPendingFields to its path that reads through the
                // resolved fields array.
                pd.fieldNames = null;
            }
        }
        // The layout is passed to pending under its type only when that type has no entry yet, so
        // the first record of a type defines the layout that tag 1 records reuse.
        if (!pending.containsKey(pd.type)) pending.replace(pd.type, pd);
        readPendingFields(reader, pd, hOut[0], vOut, eOut);
    }

    /**
     * Reads one untagged value whose encoding is chosen by the type's type code; a null type
     * returns null without reading anything. Decimals arrive as strings parsed with the invariant
     * culture, DateTime values as a 64-bit binary form, and TimeSpan, caught in the default
     * branch, as a 64-bit value. Any other type throws.
     */
    private static Object readValueOfType(BinaryReader reader, RuntimeType type)
    {
        if (type == null) return null;
        switch (RuntimeType.getTypeCode(type))
        {
            case 3: return reader.readBoolean();
            case 4: return reader.readChar();
            case 5: return reader.readSByte();
            case 6: return reader.readByte();
            case 7: return reader.readInt16();
            case 8: return reader.readUInt16();
            case 9: return reader.readInt32();
            case 10: return reader.readUInt32();
            case 12: return reader.readInt64();
            case 11: return reader.readUInt64();
            case 13: return reader.readSingle();
            case 14: return reader.readDouble();
            case 15: return DecimalValue.parseWithProvider(reader.readString(), CultureInfo.getInvariant());
            case 16: return DateTime.fromBinary(reader.readUInt64());
            case 18: return reader.readString();
            default:  if (type == TypeUtil.typeOf(TimeSpan.class)) return new TimeSpan(reader.readUInt64());
            throw new NotSupportedException(SystemStrings.concatAll("Unsupported primitive type: ", type.getFullName()));
        }
    }

    /**
     * Records a deferred assignment of object hTarget into object hFixup. The kind of fixup
     * depends on where the value goes: a named member of an ElementWriter, an array slot addressed
     * by one index or by several, or a field.
     */
    private void recordFixup(long hFixup, long hTarget, Object owner, ElementWriter wr, String memberName, MemberInfo member, int[] indices)
    {
        if (wr != null)
        {
            fixups.addMemberNameFixup(hFixup, memberName, hTarget);
            return;
        }
        if (owner instanceof DynamicArray)
        {
            if (indices.length == 1)
            {
                fixups.addArrayElementFixup(hFixup, indices[0], hTarget);
            }
            else
            {
                // The clone gives the fixup its own copy, because the caller's indices array is
                // incremented in place as the array walk moves on.
                fixups.addArrayIndicesFixup(hFixup, indices.clone(), hTarget);
            }
            return;
        }
        fixups.addFieldFixup(hFixup, member, hTarget);
    }

    /**
     * Reads one tagged element and reports its handle (0 when it has none), its value, and an
     * ElementWriter for factory-built objects through the one-element out arrays. The branches set
     * all three slots, either directly or through the method they call.
     */
    private void readElement(byte tag, BinaryReader reader, long[] hOut, Object[] vOut, ElementWriter[] eOut)
    {
        switch (tag)
        {
            // The message names the tag through FlagSet and, if the value slot already holds an
            // object, that object's class.
            default:
            {
                String suffix = SystemStrings.EMPTY;
                if (vOut[0] != null) suffix = "\tObject: " + vOut[0].getClass().getCanonicalName();
                throw new SerializationException(SystemStrings.concatAll("Unexpected binary element: ", FlagSet.getFlagName(ByteTypeRegistrar.class, tag), suffix));
            }
            // Tag 10 yields null with no handle and no writer.
            case 10:
            {
                eOut[0] = null;
                vOut[0] = null;
                hOut[0] = 0;
                return;
            }
            case 16:
            {
                RuntimeType typeId = TypeUtil.typeOf(java.lang.Object.class);
                readTypedArray(reader, typeId, hOut, vOut);
                eOut[0] = null;
                return;
            }
            case 2:
            {
                readObjectRecord(reader, true, false, hOut, vOut, eOut);
                return;
            }
            case 17:
            {
                RuntimeType typeId = TypeUtil.typeOf(java.lang.String.class);
                readTypedArray(reader, typeId, hOut, vOut);
                eOut[0] = null;
                return;
            }
            case 13:
            {
                // Tag 13 carries a one-byte unsigned count and tag 14 a 32-bit one. Both become a
                // Handle that setMember uses to skip that many array slots.
                Handle h = new Handle(reader.readByte() & 0xFF);
                hOut[0] = 0L;
                vOut[0] = h;
                eOut[0] = null;
                return;
            }
            case 12:
            {
                // Tag 12 stores a string under its own handle in handles and then reads the
                // element that follows into the same out slots, so the caller sees that nested
                // element's result.
                long stringHandle = reader.readUInt32() & 0xFFFFFFFFL;
                String sfId = reader.readString();
                handles.replace(stringHandle, sfId);
                byte m = reader.readByte();
                readElement(m, reader, hOut, vOut, eOut);
                return;
            }
            case 6:
            {
                // Tag 6 is a string with its own handle.
                eOut[0] = null;
                hOut[0] = reader.readUInt32() & 0xFFFFFFFFL;
                vOut[0] = reader.readString();
                return;
            }
            case 8:
            {
                // Tag 8 is a standalone primitive value with no handle: a registry type index byte
                // followed by the value in that type's encoding.
                RuntimeType type = readType(reader, (byte)0);
                Object value = readValueOfType(reader, type);
                vOut[0] = value;
                hOut[0] = 0L;
                eOut[0] = null;
                return;
            }
            case 4:
            {
                readObjectRecord(reader, true, true, hOut, vOut, eOut);
                return;
            }
            case 15:
            {
                // Tag 15 is a primitive array: its handle, an element count and a registry type
                // index, followed by the packed elements, whose reading is chosen by the element
                // type's code.
                hOut[0] = reader.readUInt32() & 0xFFFFFFFFL;
                int cnt = reader.readInt32();
                RuntimeType elemType = readType(reader, (byte)0);
                switch (RuntimeType.getTypeCode(elemType))
                {
                    default:
                    {
                        if (elemType == TypeUtil.typeOf(TimeSpan.class))
                        {
                            TimeSpan[] mSpan = ArrayUtils2.newArrayOf(TimeSpan.class, cnt);
                            for (int k = 0; k < cnt; k++)
                            {
                                mSpan[k] = new TimeSpan(reader.readUInt64());
                            }
                            vOut[0] = DynamicArray.wrap(mSpan);
                            break;
                        }
                        throw new NotSupportedException(SystemStrings.concatAll("Unsupported primitive type: ", elemType.getFullName()));
                    }
                    case 3:
                    {
                        boolean[] mBool = new boolean[cnt];
                        for (int mi = 0; mi < cnt; mi++) mBool[mi] = reader.readBoolean();
                        vOut[0] = DynamicArray.wrap(mBool);
                        break;
                    }
                    case 4:
                    {
                        char[] mChar = new char[cnt];
                        // Chars and bytes are read in bulk until the count is reached; if a read
                        // returns 0 the loop stops and the remaining elements keep their default
                        // values.
                        for (int pos = 0; pos < cnt; )
                        {
                            int read = reader.readChars(mChar, pos, cnt - pos);
                            if (read == 0) break;
                            pos += read;
                        }
                        vOut[0] = DynamicArray.wrap(mChar);
                        break;
                    }
                    case 5:
                    {
                        byte[] sb1 = new byte[cnt];
                        // Arrays of more than two elements go through readBuffered, and shorter
                        // ones are read one element at a time.
                        if (cnt > 2) readBuffered(reader, DynamicArray.wrap(sb1)); else for (int i = 0; i < cnt; i++) sb1[i] = reader.readSByte();
                        vOut[0] = DynamicArray.wrap(sb1);
                        break;
                    }
                    case 6:
                    {
                        byte[] b1 = new byte[cnt];
                        for (int pos = 0; pos < cnt; )
                        {
                            int read = reader.readBytesInto(b1, pos, cnt - pos);
                            if (read == 0) break;
                            pos += read;
                        }
                        vOut[0] = DynamicArray.wrap(b1);
                        break;
                    }
                    case 7:
                    {
                        short[] s1 = new short[cnt];
                        if (cnt > 2) readBuffered(reader, DynamicArray.wrap(s1)); else for (int i = 0; i < cnt; i++) s1[i] = reader.readInt16();
                        vOut[0] = DynamicArray.wrap(s1);
                        break;
                    }
                    case 8:
                    {
                        int require = cnt;
                        int[] us = new int[require];
                        if (cnt > 2) readBuffered(reader, DynamicArray.wrap(us)); else  for (int i = 0; i < cnt; i++) us[i] = reader.readUInt16();
                        vOut[0] = DynamicArray.wrap(us);
                        break;
                    }
                    case 9:
                    {
                        int[] i1 = new int[cnt];
                        if (cnt > 2) readBuffered(reader, DynamicArray.wrap(i1)); else  for (int i = 0; i < cnt; i++) i1[i] = reader.readInt32();
                        vOut[0] = DynamicArray.wrap(i1);
                        break;
                    }
                    case 10:
                    {
                        long[] ui = new long[cnt];
                        if (cnt > 2) readBuffered(reader, DynamicArray.wrap(ui)); else  for (int i = 0; i < cnt; i++) ui[i] = reader.readUInt32();
                        vOut[0] = DynamicArray.wrap(ui);
                        break;
                    }
                    case 11:
                    {
                        long[] ul = new long[cnt];
                        if (cnt > 2) readBuffered(reader, DynamicArray.wrap(ul)); else for (int i = 0; i < cnt; i++) ul[i] = reader.readUInt64();
                        vOut[0] = DynamicArray.wrap(ul);
                        break;
                    }
                    case 12:
                    {
                        long[] l1 = new long[cnt];
                        if (cnt > 2) readBuffered(reader, DynamicArray.wrap(l1)); else for (int i = 0; i < cnt; i++) l1[i] = reader.readInt64();
                        vOut[0] = DynamicArray.wrap(l1);
                        break;
                    }
                    case 13:
                    {
                        float[] sf = new float[cnt];
                        if (cnt > 2) readBuffered(reader, DynamicArray.wrap(sf)); else for (int i = 0; i < cnt; i++) sf[i] = reader.readSingle();
                        vOut[0] = DynamicArray.wrap(sf);
                        break;
                    }
                    case 14:
                    {
                        double[] d = new double[cnt];
                        if (cnt > 2) readBuffered(reader, DynamicArray.wrap(d)); else for (int i = 0; i < cnt; i++) d[i] = reader.readDouble();
                        vOut[0] = DynamicArray.wrap(d);
                        break;
                    }
                    case 15:
                    {
                        DecimalValue[] dv = new DecimalValue[cnt];
                        // Decimal array elements use reader.readDecimal, unlike single decimal
                        // values, which readValueOfType parses from strings.
                        for (int i = 0; i < cnt; i++) dv[i] = reader.readDecimal();
                        vOut[0] = DynamicArray.wrap(dv);
                        break;
                    }
                    case 16:
                    {
                        DateTime[] dt = ArrayUtils2.newArrayOf(DateTime.class, cnt);
                        for (int i = 0; i < cnt; i++) DateTime.fromBinary(reader.readUInt64()).copyTo(dt[i]);
                        vOut[0] = DynamicArray.wrap(dt);
                        break;
                    }
                    case 18:
                    {
                        String[] s2 = new String[cnt];
                        for (int i = 0; i < cnt; i++) s2[i] = reader.readString();
                        vOut[0] = DynamicArray.wrap(s2);
                        break;
                    }
                }
                eOut[0] = null;
                return;
            }
            case 1:
            {
                // Tag 1 is an object record that reuses an earlier layout. It reads the new
                // object's handle and then the handle of an object already read, whose class
                // selects the PendingObject in pending; only the field values follow. An unknown
                // reference handle is reported as an invalid format.
                hOut[0] = reader.readUInt32() & 0xFFFFFFFFL;
                long refH = reader.readUInt32() & 0xFFFFFFFFL;
                Object obj = fixups.getObject(refH);
                if (obj == null)
                    throw new SerializationException("Invalid binary format");
                PendingObject found = (PendingObject) pending.lookup(ObjectChecks.classOf(obj));
                readPendingFields(reader, found, hOut[0], vOut, eOut);
                return;
            }
            case 5:
            {
                readObjectRecord(reader, false, true, hOut, vOut, eOut);
                return;
            }
            case 3:
            {
                readObjectRecord(reader, false, false, hOut, vOut, eOut);
                return;
            }
            case 7:
            {
                // Tag 7 is a rectangular multidimensional array: its handle, one skipped byte, the
                // rank, one length per dimension, a type tag for the elements, and then the
                // elements in row order.
                eOut[0] = null;
                hOut[0] = reader.readUInt32() & 0xFFFFFFFFL;
                reader.readByte(); // this byte is read but not used
                int rank = reader.readInt32();
                int[] lengths = new int[rank];
                // A single zero length means the array holds no elements, so no member values are
                // read.
                boolean empty = false;
                for (int i = 0; i < rank; i++)
                {
                    lengths[i] = reader.readInt32();
                    if (lengths[i] == 0) empty = true;
                }
                byte t = reader.readByte();
                RuntimeType memberRuntimeType = readType(reader, t);
                DynamicArray array = DynamicArray.createMultiDim(memberRuntimeType, lengths);
                if (!empty)
                {
                    int[] indices = new int[rank];
                    // The walk starts at each dimension's lower bound.
                    for (int i = rank - 1; i >= 0; i--) indices[i] = array.getLowerBound(i);
                    for (boolean end = false; !end; )
                    {
                        readMember(reader, array, hOut[0], null, memberRuntimeType, null, null, indices);
                        // Advances indices like an odometer, with the last dimension moving
                        // fastest. With lower bounds 0 and lengths 2 and 3, the order is (0,0),
                        // (0,1), (0,2), (1,0), (1,1), (1,2), and overflowing the first dimension
                        // ends the walk.
                        for (int i = array.getRank() - 1; i >= 0; i--)
                        {
                            indices[i]++;
                            if (indices[i] <= array.getUpperBound(i)) break;
                            if (i > 0) indices[i] = array.getLowerBound(i);
                            else
                            {
                                end = true;
                                break;
                            }
                        }
                    }
                }
                vOut[0] = array;
                return;
            }
            case 14:
            {
                Handle h = new Handle(reader.readInt32());
                hOut[0] = 0L;
                vOut[0] = h;
                eOut[0] = null;
                return;
            }
        }
    }

    /**
     * Fills a primitive array from raw bytes in chunks through the reusable buffer, taking the
     * byte count from PrimitiveArrays.elementSize(result).
     */
    private void readBuffered(BinaryReader reader, DynamicArray result)
    {
        int byteCount = PrimitiveArrays.elementSize(result);
        // The buffer is created when absent, or regrown when the count exceeds it and it is below
        // the cap, and it never grows beyond bufferSize. A first call for 100 bytes allocates 100;
        // a later call for 10000 allocates 4096 and copies the data in chunks of 4096, 4096 and
        // 1808.
        if (buffer == null || (byteCount > buffer.length && buffer.length != bufferSize))
            buffer = new byte[byteCount <= bufferSize ? byteCount : bufferSize];

        int dst = 0;
        while (byteCount > 0)
        {
            int getBytes = byteCount < buffer.length ? byteCount : buffer.length;

            // Keeps reading until the chunk is full or the reader returns 0.
            for (int bytesRead = 0; ; )
            {
                int readBytes = reader.readBytesInto(buffer, bytesRead, getBytes - bytesRead);
                if (readBytes == 0) break;
                bytesRead += readBytes;
                if (bytesRead >= getBytes) break;
            }

           // dst advances by the same count as the bytes taken from the buffer, so each chunk
           // continues where the previous one ended.
           PrimitiveArrays.copyElements(DynamicArray.wrap(buffer), 0, result, dst, getBytes);
            byteCount -= getBytes;
            dst += getBytes;
        }
    }

    /**
     * Stores one read value into its owner: an array slot, a named entry of an ElementWriter, or a
     * field or property.
     */
    private void setMember(Object owner, String memberName, MemberInfo member, ElementWriter wr, Object val, RuntimeType type, int[] indices)
    {
        // ElementSource values are replaced by what they provide for a copy of the value holder
        // before they are stored.
        if (val instanceof ElementSource)
        {
            ElementSource src = (ElementSource)val;
            val = src.provide(value.copy());
        }
        if (owner instanceof DynamicArray)
        {
            // A Handle in an array skips slots: indices[0] grows by id - 1, and readTypedArray's
            // loop adds one more. So id 3 read at index 5 leaves slots 5, 6 and 7 unset, and the
            // next element goes to 8.
            if (val instanceof Handle)
            {
                Handle handle = (Handle)val;
                int offset = handle.id;
                indices[0] += offset - 1;
                return;
            }
            DynamicArray array = (DynamicArray)owner;
            array.setAtIndices(val, indices);
            return;
        }
        if (wr != null)
        {
            wr.putValue(memberName, val, type);
            return;
        }
        MemberInfo fi = member;
        String typeName;
        // With no member given, methods of that name are looked up on the writer's type name, and
        // a match is used only when there is exactly one.
        if (fi == null)
        {
            typeName = wr.getTypeName();
            {
                RuntimeType typeName1 = RuntimeType.getType(typeName);
                MemberInfo[] candidates = typeName1.findMethodsByName(memberName);
                {
                    if (candidates.length == 1) fi = candidates[0];
                }
            }
        }
        if (fi != null)
        {
            if (fi instanceof FieldInfo)
            {
                FieldInfo fi2 = (FieldInfo)fi;
                // The field is made accessible before assignment so that non-public fields can be
                // written.
                if (!fi2.getField().isAccessible()) fi2.getField().setAccessible(true);
                fi2.setValue(owner, val);
            }
            else
            {
                PropertyInfo property = (PropertyInfo)fi;
                // Properties are set with a null index argument.
                property.setValue(owner, val, null);
            }
        }
    }

    /**
     * Reads a one-dimensional array of the given element type: its handle, its count, and then one
     * readMember per slot. Tag 16 uses Object as the element type and tag 17 uses String.
     */
    private void readTypedArray(BinaryReader reader, RuntimeType type, long[] hOut, Object[] vOut)
    {
        hOut[0] = reader.readUInt32() & 0xFFFFFFFFL;
        int cnt = reader.readInt32();
        int[] indices = new int[1];
        DynamicArray result = DynamicArray.createArray(type, cnt);
        // The next index is taken from indices[0] rather than from i because setMember may move
        // indices[0] forward when it meets a Handle. A count of 0 exits before reading anything.
        for (int i = 0;; i = indices[0] + 1)
        {
            indices[0] = i;
            if (indices[0] >= cnt) break;
            readMember(reader, result, hOut[0], null, type, null, null, indices);
        }
        vOut[0] = result;
    }

    /**
     * Registers a read object under its handle in the fixup store. Parent handle, member and
     * indices are kept only for system-type values that sit inside a parent (parentHandle not 0);
     * everything else is registered with no parent.
     */
    private void registerReference(long handle, Object value, ElementWriter wr, long parentHandle, MemberInfo parentMember, int[] indices)
    {
        int[] idx;
        if (parentHandle == 0L) {
            idx = null;
        }
        else {
            idx = indices;
        }

        RuntimeType t = ObjectChecks.classOf(value);
        if (t.isSystemType() && parentHandle != 0L) {
            int[] copy;
            // The clone keeps the recorded position fixed while the caller goes on mutating its
            // indices array for later slots.
            if (idx != null)
                copy = idx.clone();
            else
                copy = idx;
            fixups.setObjectInfo(value, handle, wr, parentHandle, parentMember, copy);
        } else {
            fixups.setObjectInfo(value, handle, wr, 0L, null, null);
        }
    }

    /**
     * Reads one member value and either sets it on the owner now or records it for later. Values
     * of special types, as decided by TypeRegistry, are read untagged, and every other value
     * starts with a tag byte.
     */
    private void readMember(BinaryReader reader, Object owner, long hObj, ElementWriter wr, RuntimeType type, String memberName, MemberInfo member, int[] indices)
    {
        if (TypeRegistry.isSpecialType(type))
        {
            boolean forceObject = false;
            // A field whose declared type is a generic parameter is read as a tagged element even
            // when the given type is special. A member of any kind other than 4 is rejected here.
            if (member != null)
            {
                if (member.getMemberKind() == 4)
                {
                    RuntimeType fieldType = ((FieldInfo)member).getFieldType();
                    if (fieldType != null && fieldType.isGenericParameter()) forceObject = true;
                }
                else
                {
                    throw new NotSupportedException(SystemStrings.concatAll("Not supported: ", FlagSet.getFlagName(MemberRegistry.class, member.getMemberKind())));
                }
            }
            if (!forceObject)
            {
                setMember(owner, memberName, member, wr, readValueOfType(reader, type), type, indices);
                return;
            }
        }
        byte b = reader.readByte();
        // Tag 9 is a reference to another object's handle: nothing is set now, and a fixup is
        // recorded instead.
        if (b == 9)
        {
            long r = reader.readUInt32() & 0xFFFFFFFFL;
            recordFixup(hObj, r, owner, wr, memberName, member, indices);
            return;
        }
        long[] hOut = new long[1];
        Object[] vOut = new Object[1];
        ElementWriter[] eOut = new ElementWriter[1];
        readElement(b, reader, hOut, vOut, eOut);
        long h = hOut[0];
        Object value = vOut[0];
        ElementWriter wr2 = eOut[0];
        boolean delayed = false;
        // A value with a handle is registered so later records can refer to it, and a system-type
        // value is also deferred through a fixup instead of being set directly. Array and writer
        // owners register the value's position by indices, and field owners register it by member.
        if (h != 0L)
        {
            if (ObjectChecks.classOf(value).isSystemType())
            {
                delayed = true;
                recordFixup(hObj, h, owner, wr, memberName, member, indices);
            }
            if (wr != null || owner instanceof DynamicArray)
            {
                registerReference(h, value, wr2, hObj, null, indices);
            }
            else
            {
                registerReference(h, value, wr2, hObj, member, null);
            }
        }
        if (!delayed) setMember(owner, memberName, member, wr, value, type, indices);
    }

    /**
     * Creates an uninitialized instance of the layout's type, registers it with fixupObject, and
     * reads its field values in layout order. Factory-built layouts read by field name into a new
     * ElementWriter; others go through the resolved fields.
     */
    private void readPendingFields(BinaryReader reader, PendingObject pd, long h, Object[] vOut, ElementWriter[] eOut)
    {
        vOut[0] = SerialHelper.allocateUninitialized(pd.type);
        fixups.fixupObject(vOut[0]);
        eOut[0] = pd.createdByFactory ? new ElementWriter(pd.type, new ValueConverter()) : null;
        if (pd.fieldNames != null)
        {
            for (int i = 0; i < pd.fieldCount; i++)
                readMember(reader, vOut[0], h, eOut[0], pd.fieldTypes[i], pd.fieldNames[i], null, null);
        }
        else
        {
            for (int i = 0; i < pd.fieldCount; i++)
            {
                // A field that could not be resolved is not set. If its type is special, its
                // untagged value is still read and discarded so that the following fields stay
                // aligned in the stream.
                if (pd.fields[i] != null)
                {
                    readMember(reader, vOut[0], h, eOut[0], pd.fieldTypes[i], pd.fields[i].getName(), pd.fields[i], null);
                }
                else if (TypeRegistry.isSpecialType(pd.fieldTypes[i]))
                    readValueOfType(reader, pd.fieldTypes[i]);
            }
        }
    }

    /**
     * Reads top-level elements, starting from the given tag, until the end-of-graph tag, then
     * resolves and applies all fixups and returns through vOut the object registered under
     * resultHandle. With returnFirstObj, arrayOut receives the first element read, cast to
     * Object[]; otherwise resultHandle takes the first non-zero lastHandle seen before a tag read.
     * Because current, lastHandle and resultHandle are fields, a second call continues from the
     * values the first one left.
     */
    public final void readGraph(byte tag, BinaryReader reader, boolean returnFirstObj, Object[] vOut, Object[][] arrayOut)
    {
        final byte END_OF_GRAPH = 11; // 0x0B

        boolean flag;
        arrayOut[0] = null;

        // An immediate end tag resolves the fixups and skips the loop, so vOut receives the object
        // for whatever resultHandle already holds.
        if (tag == END_OF_GRAPH)
        {
            fixups.resolveAll();
            fixups.fixupAll();
            flag = false;
        }
        else
        {
            long[] grmArr = new long[1];
            Object[] objArr = new Object[1];
            objArr[0] = current;
            ElementWriter[] ewArr = new ElementWriter[1];

            readElement(tag, reader, grmArr, objArr, ewArr);
            long grm = grmArr[0];
            current = objArr[0];
            ElementWriter wr = ewArr[0];

            // Top-level elements are registered with no parent, and lastHandle tracks the most
            // recent one.
            if (grm != 0L)
            {
                registerReference(grm, current, wr, 0L, null, null);
                lastHandle = grm;
            }
            flag = true;
        }

        while (flag)
        {
            // This is checked before each next tag. Without returnFirstObj, a first record with
            // handle 1 makes resultHandle 1 on the first pass, and later records leave it
            // unchanged because it is no longer 0.
            if (returnFirstObj && arrayOut[0] == null)
                arrayOut[0] = (Object[]) current;
            else if (resultHandle == 0L)
                resultHandle = lastHandle;

            byte b = (byte) (reader.readByte() & 0xFF);

            // The end tag runs resolveAll and then fixupAll before the result is looked up, and
            // clearing flag ends the loop.
            if (b == END_OF_GRAPH)
            {
                fixups.resolveAll();
                fixups.fixupAll();
                flag = false;
                continue;
            }

            long[] grmArr = new long[1];
            Object[] objArr = new Object[1];
            objArr[0] = current;
            ElementWriter[] ewArr = new ElementWriter[1];

            readElement(b, reader, grmArr, objArr, ewArr);
            long grm = grmArr[0];
            current = objArr[0];
            ElementWriter wr = ewArr[0];

            if (grm != 0L)
            {
                registerReference(grm, current, wr, 0L, null, null);
                lastHandle = grm;
            }

            flag = true;
        }

        vOut[0] = fixups.getObject(resultHandle);
    }

    /**
     * The listener taken from the serializer; when it is null, no record is built by a factory.
     */
    private ObjectFactory factory;
    /**
     * The shared store of handles, objects and deferred assignments, which is resolved when the
     * end tag arrives.
     */
    private ObjectFixups fixups;
    /**
     * Copies of this holder go to the factory, to ElementSource.provide and to the fixup store.
     */
    private ValueHolder value = new ValueHolder();
    
    /**
     * Maps string handles to strings, filled by tag 12.
     */
    private HashTable handles = new HashTable();
    /**
     * Maps each runtime type to its PendingObject layout, which tag 1 records read back.
     */
    private HashTable pending = new HashTable();
    
    /**
     * The most recent top-level object. It is also placed in the value slot before readElement, so
     * the error for an unknown tag can name its class.
     */
    private Object current = null;
    private long lastHandle = 0L;
    private long resultHandle = 0L;

    /**
     * A scratch buffer that readBuffered reuses across calls.
     */
    private byte[] buffer;
    
    /**
     * The upper bound on the buffer's length in bytes.
     */
    private int bufferSize = 4096;

    /**
     * The layout of one object record: its type, its per-field types, and either the field names
     * (for factory-built and ValueHandler types) or the resolved fields. fieldCount is the number
     * of fields present in the stream.
     */
    static final class PendingObject
    {
        public RuntimeType type;
        public RuntimeType[] fieldTypes;
        public String[] fieldNames;
        public MemberInfo[] fields;
        public int fieldCount;
        public boolean createdByFactory;       
    }

    /**
     * A count of array slots to skip, carried by tags 13 and 14.
     */
    static final class Handle 
    {
        public Handle(int v)
        {
            id = v;
        }

        public int id;
    }

}
