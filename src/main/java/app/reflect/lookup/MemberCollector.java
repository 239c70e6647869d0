/*
 * Gathers the fields, methods and constructors of the owner's type. collectMembers first recurses
 * to the topmost superclass below Object, then adds each class's own members, so a subclass
 * declaration is handled after the one it overrides. Private members are kept only when declared
 * on the owner type itself, and bridge methods are dropped. collect must run before the fields,
 * methods and constructors arrays are read, since they stay null until then.
 */
package app.reflect.lookup;

import app.collections.dictionary.ObjectList;
import app.system.env.TypeMatcher;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;

final class MemberCollector {
    Method[] methods;
    final MemberLookup owner;
    Field[] fields;
    Constructor[] constructors;

    /**
     * The byte argument is not used.
     */
    MemberCollector(MemberLookup memberLookup, byte b) {
        this.owner = memberLookup;
    }

    private void collectMembers(Class type, ObjectList<Field> fields, ObjectList<Method> outMethods) {
        Field[] fieldArray;
        // Recursing before adding this class's members lets an overriding method replace the
        // inherited one rather than the reverse.
        if (type.getSuperclass() != null && type.getSuperclass() != Object.class) {
            collectMembers(type.getSuperclass(), fields, outMethods);
        }

        fieldArray = type.getDeclaredFields();
        for (Field field : fieldArray) {
            // Fields are not deduplicated: a field hiding a superclass field of the same name
            // appears next to it.
            if (type.equals(this.owner.type) || !Modifier.isPrivate(field.getModifiers())) {
                fields.append(field);
            }
        }

        Method[] methodArray = type.getDeclaredMethods();
        for (Method method : methodArray) {
            // Keeps methods that are non-private or declared on the owner type, and excludes
            // bridge methods.
            boolean AND = (!Modifier.isPrivate(method.getModifiers()) || type.equals(this.owner.type)) && !method.isBridge();
            if (AND) {
                boolean removalOnly = false;
                Method[] oldMethodHolder = new Method[1];

                // A method with the same name and parameters replaces the inherited one
                Iterator iterator = outMethods.itemIterator();
                // For example, if a superclass added toString() and the subclass declares
                // toString(), the earlier entry is found here, removed and replaced by the
                // subclass one.
                while (iterator.hasNext()) {
                    Method oneMethod = (Method) iterator.next();
                    boolean Nand = oneMethod.getName().equals(method.getName()) &&
                            TypeMatcher.matchesParameters(oneMethod, method.getParameterTypes());
                    if (Nand) {
                        removalOnly = true;
                        oldMethodHolder[0] = oneMethod;
                        break;
                    }
                }

                // Removing an entry that was just found must succeed; otherwise the list is left
                // in a state the loop did not expect.
                if (removalOnly && !outMethods.removeItem(oldMethodHolder[0])) {
                    throw new IllegalStateException();
                }

                outMethods.append(method);
            }
        }
    }

    final void collect() {
        ObjectList<Field> fields = new ObjectList<>();
        ObjectList<Method> methods2 = new ObjectList<>();
        collectMembers(this.owner.type, fields, methods2);
        this.fields = fields.toArray(new Field[0]);
        // Constructors come only from the owner type, not from superclasses, and include private
        // ones.
        this.constructors = this.owner.type.getDeclaredConstructors();
        this.methods = methods2.toArray(new Method[0]);
    }
}
