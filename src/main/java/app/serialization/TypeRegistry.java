/*
 * Holds two static lookup tables filled once when the class initializes: typeTable is read by
 * typeAt with a header code, and typeCodes is read by typeCode with a runtime type code.
 * isSpecialType classifies a type by kind. checkSerializable rejects a type that is neither
 * flagged as serializable nor buildable by the supplied factory.
 */
package app.serialization;

import app.dex.util.access.TypeUtil;
import serialization.SerializationException;
import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.DecimalValue;
import app.arrays.dynamic.MemoryPointer;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.TimeSpan;
import app.reflect.fixup.ObjectFactory;
import app.reflect.fixup.ValueHolder;

final class TypeRegistry {

    /**
     * Indexed by header code; slots 0 and 4 are never set and slot 17 is set to null, so typeAt
     * returns null for those three.
     */
    private static RuntimeType[] typeTable = new RuntimeType[19];

    /** Maps a runtime type code to the header type code. */
    private static byte[] typeCodes = new byte[30];

    /** Flag to indicate initialization has already been performed. */
    public static boolean initialized = false;

    static {

        typeTable[1] = TypeUtil.typeOf(Boolean.TYPE);
        typeTable[2] = TypeUtil.typeOf(Byte.TYPE);
        typeTable[3] = TypeUtil.typeOf(Character.TYPE);
        typeTable[12] = TypeUtil.typeOf(TimeSpan.class);
        typeTable[13] = TypeUtil.typeOf(DateTime.class);
        typeTable[5] = TypeUtil.typeOf(DecimalValue.class);
        typeTable[6] = TypeUtil.typeOf(Double.TYPE);
        typeTable[7] = TypeUtil.typeOf(Short.TYPE);
        typeTable[8] = TypeUtil.typeOf(Integer.TYPE);
        typeTable[9] = TypeUtil.typeOf(Long.TYPE);
        typeTable[10] = TypeUtil.typeOf(Byte.TYPE);
        typeTable[11] = TypeUtil.typeOf(Float.TYPE);
        typeTable[14] = TypeUtil.typeOf(Integer.TYPE);
        typeTable[15] = TypeUtil.typeOf(Long.TYPE);
        typeTable[16] = TypeUtil.typeOf(Long.TYPE);
        typeTable[17] = null;
        typeTable[18] = TypeUtil.typeOf(String.class);

        // Runtime codes not assigned here keep the default value 0.
        typeCodes[3] = 1;
        typeCodes[6] = 2;
        typeCodes[4] = 3;
        typeCodes[16] = 13;
        typeCodes[15] = 5;
        typeCodes[14] = 6;
        typeCodes[7] = 7;
        typeCodes[9] = 8;
        typeCodes[11] = 9;
        typeCodes[5] = 10;
        typeCodes[13] = 11;
        typeCodes[8] = 14;
        typeCodes[10] = 15;
        typeCodes[12] = 16;
        typeCodes[18] = 18;
        // Set only after both tables are filled.
        initialized = true;    
    }

    public static boolean isSpecialType(RuntimeType type) {

        // True for any reference type except MemoryPointer, and for DateTime, TimeSpan and
        // DecimalValue whatever their reference status.
        return (type.isRefType() && type != TypeUtil.typeOf(MemoryPointer.class)) ||
            type == TypeUtil.typeOf(DateTime.class) ||
            type == TypeUtil.typeOf(TimeSpan.class) ||
            type == TypeUtil.typeOf(DecimalValue.class);
    }

    public static RuntimeType typeAt(int index) {
        // No bounds check: an index outside 0 to 18 throws ArrayIndexOutOfBoundsException.
        return typeTable[index];
    }

    public static void checkSerializable(RuntimeType type, ObjectFactory oF, ValueHolder owner) {

        // Objects and types with the extended flag pass at once; any other type passes only if a
        // non-null factory creates something for it, otherwise SerializationException is thrown.
        if (!type.isObject() && !type.hasExtendedFlag()) {

            boolean checkType = false;
            if (oF != null) {
                // The one-element array passed to create holds the factory itself.
                ObjectFactory[] dummy = new ObjectFactory[] { oF };
                checkType = oF.create(type, owner, dummy) != null;
            }

            if (!checkType) {
                throw new SerializationException(SystemStrings.concat("Type ", type, " is not marked as Serializable."));
            }
        }
    }

    public static byte typeCode(RuntimeType type) {

        // TimeSpan is answered with 12 directly, without a table lookup.
        if (type == TypeUtil.typeOf(TimeSpan.class)) {
            return 12;
        }

        // For example, runtime code 9 gives typeCodes[9], which is 8; an unassigned code such as 0
        // gives 0, and a code of 30 or more throws ArrayIndexOutOfBoundsException.
        return typeCodes[RuntimeType.getTypeCode(type)];
    }
}
