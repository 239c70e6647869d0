package xmlschema.model;

import app.array.SystemType;
import java.util.HashMap;
import java.util.Map;

/**
 * The mappings of types to their XML names.
 */
final class TypeHelper {

    /** XML Schema names of the primitive types, by Java class. */
    private static final Map<Class<?>, String> PRIMITIVES = new HashMap<>();

    private static final Map<SystemType, TypeMapping> MAPPINGS = new HashMap<>();

    static {
        PRIMITIVES.put(String.class, "string");
        PRIMITIVES.put(boolean.class, "boolean");
        PRIMITIVES.put(Boolean.class, "boolean");
        PRIMITIVES.put(byte.class, "byte");
        PRIMITIVES.put(Byte.class, "byte");
        PRIMITIVES.put(short.class, "short");
        PRIMITIVES.put(Short.class, "short");
        PRIMITIVES.put(int.class, "int");
        PRIMITIVES.put(Integer.class, "int");
        PRIMITIVES.put(long.class, "long");
        PRIMITIVES.put(Long.class, "long");
        PRIMITIVES.put(float.class, "float");
        PRIMITIVES.put(Float.class, "float");
        PRIMITIVES.put(double.class, "double");
        PRIMITIVES.put(Double.class, "double");
        PRIMITIVES.put(char.class, "char");
        PRIMITIVES.put(Character.class, "char");
        PRIMITIVES.put(java.math.BigDecimal.class, "decimal");
        PRIMITIVES.put(byte[].class, "base64Binary");
    }

    private TypeHelper() {
    }

    /**
     * The name of an array of items named itemName: ArrayOf and the item name with a capital.
     */
    static String resolveName(String itemName) {
        if (itemName == null || itemName.length() == 0) {
            return "ArrayOf";
        }
        return "ArrayOf" + Character.toUpperCase(itemName.charAt(0)) + itemName.substring(1);
    }

    /**
     * The mapping of a type, made once: primitives under their XML Schema name, other types under
     * their own name.
     */
    static synchronized TypeMapping foregroundColor(SystemType type) {
        TypeMapping mapping = MAPPINGS.get(type);
        if (mapping == null) {
            String primitive = null;
            for (Map.Entry<Class<?>, String> entry : PRIMITIVES.entrySet()) {
                if (app.collect.ObjectUtil.typeOf(entry.getKey()) == type) {
                    primitive = entry.getValue();
                    break;
                }
            }
            mapping = primitive != null
                    ? new TypeMapping(type, primitive, true)
                    : new TypeMapping(type, type.getName(), false);
            MAPPINGS.put(type, mapping);
        }
        return mapping;
    }
}
