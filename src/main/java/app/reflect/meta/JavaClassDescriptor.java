/*
 * Describes one Java class as a RuntimeType: the constructor folds the class's modifiers into a
 * bit set, and the lookups answer member and nested-type queries by filtering lists from a lazily
 * built MemberLookup. A primitive class is resolved to its wrapper, which then supplies modifiers,
 * members, super type, element type and annotations, while name, full name and declaring type come
 * from the class as given. Most finders run the name through parseNamePattern, which may
 * lower-case it and strip a trailing "*", ask the cache for candidates by the returned mode and
 * name, flip bit 2 of the flags, and keep only candidates whose own flag bits are a subset of
 * them. The public getters and declare methods build on these finders, and those returning one
 * member may throw AmbiguousMatchException when matches conflict.
 */
package app.reflect.meta;

import ui.tag.primitives.BitPackingWriter;
import app.core.base.lib.system.runtime.globalization.CultureInfo;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.Experimental;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.NotImplementedException;
import core.reflect.errors.AmbiguousMatchException;
import app.mapping.GenericList;
import flags.Marker;

import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;

/**
 * RuntimeType backed by a java.lang.Class; every field except the member cache is fixed in the
 * constructor.
 */
@Marker
class JavaClassDescriptor extends RuntimeType
{
    /**
     * Built on the first call to getMemberCache from resolvedClass and reused afterwards; the
     * finders read it only through that getter.
     */
    @Experimental
    private MemberLookup memberCache;
    /**
     * The class exactly as passed in, primitive or not; getJavaClass, getName, getFullName,
     * getNamespace and the declaring-type lookup start from it.
     */
    private final Class javaClass;
    /**
     * javaClass, or its wrapper class when javaClass is primitive; modifiers, members, super type,
     * array tests and annotations are taken from this one.
     */
    private final Class resolvedClass;
    /**
     * For a primitive, the descriptor TypeUtil returns for the wrapper; otherwise this descriptor
     * itself. getUnderlyingType returns it.
     */
    private final RuntimeType boxedType;
    /**
     * Bit set computed once in the constructor and handed out unchanged by computeFlags.
     */
    private final int modifierFlags;
    /**
     * Descriptor of the enclosing class of javaClass, or null for a top-level class.
     */
    private final RuntimeType declaringType;
    public JavaClassDescriptor(Class cls)
    {
        this.javaClass = cls;
        boolean isPrimitive = cls.isPrimitive();
        // A primitive class has no fields or methods of its own, so the wrapper stands in for all
        // later reflection on resolvedClass.
        this.resolvedClass = isPrimitive ? BitPackingWriter.wrapperOf(cls) : cls;
        this.boxedType = isPrimitive ? TypeUtil.getType(this.resolvedClass) : this;

        // Example: a public final top-level class gives 256 | 1 = 257; a private nested abstract
        // class gives 128 | 3 = 131; an interface starts at 32 and never gets 128.
        int b = 0;
        int c = this.resolvedClass.getModifiers();
        if (this.resolvedClass.isInterface())
        {
            b = 32;
        }

        // getModifiers reports interfaces as abstract, so the interface test keeps them from also
        // receiving 128.
        if (Modifier.isAbstract(c) && !this.resolvedClass.isInterface())
        {
            b |= 128;
        }

        if (Modifier.isFinal(c))
        {
            b |= 256;
        }

        // A nested class receives one of 2 to 5 by access, tested in the order public, private,
        // protected, then package access; a top-level class receives 1 only when public and
        // nothing for access otherwise.
        if (this.resolvedClass.getDeclaringClass() != null)
        {
            if (Modifier.isPublic(c))
            {
                b |= 2;
            }

            else if (Modifier.isPrivate(c))
            {
                b |= 3;
            }

            else if (Modifier.isProtected(c))
            {
                b |= 4;
            }

            else
            {
                b |= 5;
            }
        }

        else if (Modifier.isPublic(c))
        {
            b |= 1;
        }

        this.modifierFlags = b;
        // Reads javaClass rather than resolvedClass, so a primitive, which has no declaring class,
        // yields null here.
        this.declaringType = this.javaClass.getDeclaringClass() != null ? TypeUtil.getType(this.javaClass.getDeclaringClass()) : null;
    }

    /**
     * Name filter applied by every finder when the caller's name ended in "*", and by
     * matchesNestedClass, which passes type descriptors in as the member.
     */
    private static boolean nameMatches(MemberInfo mem, String pattern, boolean ignoreCase)
    {
        // Only the member name is lowered here, because parseNamePattern already lowered the
        // pattern when bit 1 was set. Both branches are the same suffix test, so "get" matches
        // "get" and "forget" but not "getName".
        String memName = mem.getName();
        if (ignoreCase)
        {
            memName = SystemStrings.toLower(memName, CultureInfo.getDefault());
            if (!SystemStrings.endsWithComparison(memName, pattern, (short) 4))
            {
                return false;
            }
        }

        else if (!SystemStrings.endsWithComparison(memName, pattern, (short) 4))
        {
            return false;
        }

        return true;
    }

    /**
     * Returns the constructors that pass three filters in order: the flag-subset test,
     * matchesSignature with visibility 3, and, after a stripped "*", nameMatches.
     */
    private ExecutableMember[] findConstructors(String name, int bindingFlags, final int minVisibility,
            RuntimeType[] parameterTypes, boolean partial)
    {
        final String[] fName = new String[] { name };
        final boolean[] fPartial = new boolean[] { false };
        boolean[] tuple = new boolean[] { false };
        final int[] fToken = new int[] { 0 };
        // One-element arrays act as out-parameters; their values are copied into locals right
        // after the call.
        parseNamePattern(bindingFlags, fName, partial, fPartial, tuple, fToken);
        name = fName[0];
        partial = fPartial[0];
        boolean useRuntime = tuple[0];
        int runtimeCaseFlags = fToken[0];

        GenericList<ExecutableMember> result = new GenericList<ExecutableMember>();

        // The cache receives the mode from parseNamePattern together with the possibly lowered,
        // star-stripped name.
        GenericList<ConstructorMember> synInfo = this.getMemberCache().getConstructors(runtimeCaseFlags, name);

        int count = synInfo.size();

        // Toggles bit 2 before filtering: a set bit from the caller is cleared and a clear one is
        // set, for every subset test in the loop.
        bindingFlags ^= 2;

        for (int i = 0; i < count; i++)
        {
            ConstructorMember toMatch = synInfo.getItem(i);

            // A candidate survives only if each bit of its index is also in bindingFlags: index
            // 0x14 passes flags 0x1C but fails flags 0x0C.
            if ((toMatch.getIndex() & bindingFlags) != toMatch.getIndex())
            {
                continue;
            }

            if (!matchesSignature(toMatch, bindingFlags, 3, parameterTypes))
            {
                continue;
            }

            // Prefix lookups also have to match the name.
            if (!partial || nameMatches(toMatch, name, useRuntime))
            {
                result.append(toMatch);
            }
        }

        return result.toArray(new ExecutableMember[0]);
    }

    /**
     * Builds a flag word: 16 for public or 32 otherwise, plus 2 when static, plus 72 for static
     * final, 8 for final instance, or 4 when not final. Example: public static final gives 16 | 2
     * | 72 = 90; non-public instance non-final gives 32 | 4 = 36.
     */
    static int computeAccessFlags(boolean isPublic, boolean isStatic, boolean isFinal)
    {
        int flags = isPublic ? 16 : 32;
        if (isStatic)
        {
            flags |= 2;
            if (isFinal)
            {
                flags |= 72;
            }

            else
            {
                flags |= 4;
            }
        }

        else
        {
            if (isFinal)
            {
                flags |= 8;
            }

            else
            {
                flags |= 4;
            }

        }

        return flags;
    }

    /**
     * Finds nested classes by name: fullName is split at its last dot, the part after it becomes
     * the name pattern and the part before it (for "a.b.Inner" that is "a.b") must equal each
     * candidate's namespace. Without a dot there is no namespace test.
     */
    private RuntimeType[] findNestedClasses(String fullName, int bindingFlags, boolean partial)
    {
        final String[] fPrefix = new String[] { "" };
        final String[] fName = new String[] { "" };
        final boolean[] fLegacy = new boolean[] { false };
        final boolean[] fPartial = new boolean[] { false };
        final int[] fToken = new int[] { 0 };

        // Bit 8 is cleared first, and unlike the member finders this one does not toggle bit 2 or
        // run a flag-subset test.
        bindingFlags = bindingFlags & ~8;
        splitQualifiedName(fullName, fPrefix, fName);
        String ns = fName[0];
        // Only the simple-name part is parsed, so case folding and star stripping never touch the
        // namespace part.
        parseNamePattern(bindingFlags, fPrefix, partial, fLegacy, fPartial, fToken);
        int token = fToken[0];
        String prefix = fPrefix[0];
        // From here partial holds whether a "*" was stripped, and it is what switches on the name
        // test inside matchesNestedClass.
        partial = fLegacy[0];

        GenericList<RuntimeType> result = new GenericList<RuntimeType>();

        GenericList<JavaClassDescriptor> synInfo = this.getMemberCache().getDeclaredClasses(token, prefix);
        int count = synInfo.size();
        for (int i = 0; i < count; i++)
        {
            JavaClassDescriptor toMatch = synInfo.getItem(i);

            if (!JavaClassDescriptor.matchesNestedClass(toMatch, bindingFlags, prefix, partial, ns))
            {
                continue;
            }

            result.append(toMatch);
        }

        return result.toArray(new RuntimeType[0]);
    }

    /**
     * Single-name form of parseNamePattern: fullNameAccepted is false, so a trailing "*" stays a
     * literal character and any non-null name gets mode 1 or 2. The star flag is discarded, and
     * fDotDelimiter's incoming value is overwritten with the case flag.
     */
    private static void parseSimpleName(int bindingFlags, String[] invokedName, final boolean[] fDotDelimiter, final int[] fToken)
    {
        parseNamePattern(bindingFlags, invokedName, false, new boolean[] { false }, fDotDelimiter, fToken);
    }

    /**
     * Creates the MemberLookup for resolvedClass on first use; the field is never reset, so later
     * calls get the same instance.
     */
    private MemberLookup getMemberCache()
    {
        if (this.memberCache == null)
        {
            this.memberCache = new MemberLookup(this.resolvedClass);
        }

        return this.memberCache;
    }

    /**
     * Lower-cases the name for case-insensitive lookups and, when accepted, strips a trailing "*"
     * for a prefix lookup. partialP receives the lookup mode (0, 1 or 2).
     */
    private static void parseNamePattern(
            int bindingFlags,
            String[] invokeName,
            boolean fullNameAccepted,
            final boolean[] legacyBehaviour,
            final boolean[] dotDelimiter,
            final int[] partialP)
    {
        // Both output flags are reset so values the caller placed in them never survive.
        dotDelimiter[0] = legacyBehaviour[0] = false;

        // A null name skips all of this and ends with mode 0, the same value the no-name calls
        // such as getProperties send to the cache.
        if (invokeName[0] != null)
        {
            // Bit 1 asks for case-insensitive matching: the name is lowered with the default
            // culture, the case flag is set and the mode becomes 2; otherwise the mode is 1.
            if ((bindingFlags & 1) != 0)
            {
                invokeName[0] = SystemStrings.toLower(invokeName[0], CultureInfo.getDefault());
                dotDelimiter[0] = true;
                partialP[0] = 2;
            }

            else
            {
                partialP[0] = 1;
            }

            // Callers that do not accept patterns stop here with mode 1 or 2 and the name changed
            // only in case.
            if (!fullNameAccepted)
            {
                return;
            }

            if (!SystemStrings.endsWith(invokeName[0], "*", (short) 4))
            {
                return;
            }

            // Example: bit 1 set and "Get*" give name "get", star flag true, case flag true and,
            // below, mode 0; "Get" without a star returns above with mode 2.
            invokeName[0] = SystemStrings.substring(invokeName[0], 0, invokeName[0].length() - 1);
            legacyBehaviour[0] = true;
        }

        // Reached only for a null name or after a "*" was stripped; both ask the cache with mode
        // 0.
        partialP[0] = 0;
    }

    /**
     * Decides whether a nested-type candidate fits: 0x10 admits public and 0x20 non-public types,
     * bit 2 excludes types whose declaring and reflected types differ, the member type must be 32
     * or 128 unless bit 4 is set, then come an optional name test and an optional namespace test.
     * ns is the name pattern, includePrivate turns the name test on, and className, when non-null,
     * must equal the candidate's namespace.
     */
    private static boolean matchesNestedClass(RuntimeType toMatch, int bindingFlags, String ns, boolean includePrivate,
            String className)
    {
        boolean valid = false;
        // Nested-public and top-level public both count as public for the 0x10 test.
        boolean isPublic = toMatch.isNestedPublic() || toMatch.isPublic();

        final boolean isNested = toMatch.isNestedAssembly();
        if (isPublic)
        {
            if ((bindingFlags & 0x10) != 0)
            {
                valid = true;
            }
        }

        else if ((bindingFlags & 0x20) != 0)
        {
            valid = true;
        }

        if (valid)
        {
            boolean isNonCreatable = false;
            // Compared by reference, so two distinct descriptor objects count as different types.
            if (toMatch.getDeclaringType() != toMatch.getReflectedType())
            {
                isNonCreatable = true;
            }

            boolean declaredOnly = (bindingFlags & 2) != 0;

            if ((!declaredOnly || !isNonCreatable)
                    && ((toMatch.getMemberType() == 32 || toMatch.getMemberType() == 128) || ((bindingFlags & 4) != 0))
                    && (!includePrivate || nameMatches(toMatch, ns, (bindingFlags & 1) != 0)))
            {
                // Reached only with declaredOnly clear, a differing reflected type, a
                // nested-assembly candidate and bits 0x20 and 4 set. The candidate then survives
                // only as a virtual or abstract ExecutableInfo.
                if (!declaredOnly && isNonCreatable && isNested && ((bindingFlags & 0x20) != 0) && ((bindingFlags & 4) != 0))
                {
                    ExecutableInfo ei = TypeUtil.cast(toMatch, ExecutableInfo.class);
                    if (ei == null || (!ei.isVirtual() && !ei.isAbstract()))
                    {
                        valid = false;
                    }
                }
            }

            else
            {
                valid = false;
            }
        }

        if (!valid)
        {
            return false;
        }


        // Plain String.equals, so the namespace test is case-sensitive even when bit 1 requested
        // case-insensitive names.
        if (className != null)
        {
            if (!toMatch.getNamespace().equals(className))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the fields whose index bits fit the toggled flags and, after a stripped "*", pass
     * nameMatches; there is no signature test for fields.
     */
    private FieldInfo[] findFields(String fullyQualifiedName, int bindingAttr, boolean partial)
    {
        final String[] fName = new String[] { fullyQualifiedName };
        final boolean[] fPartial = new boolean[1];
        final boolean[] fPartial2 = new boolean[1];
        final int[] fToken = new int[] { 0 };
        parseNamePattern(bindingAttr, fName, partial, fPartial, fPartial2, fToken);
        fullyQualifiedName = fName[0];
        partial = fPartial[0];
        boolean useRuntime = fPartial2[0];
        int token = fToken[0];

        GenericList<FieldMember> result = new GenericList<FieldMember>();

        GenericList<FieldMember> synInfo = this.getMemberCache().getFields(token, fullyQualifiedName);

        bindingAttr ^= 2;
        int count = synInfo.size();
        for (int i = 0; i < count; i++)
        {
            FieldMember toMatch = synInfo.getItem(i);

            if ((toMatch.getIndex() & bindingAttr) != toMatch.getIndex())
            {
                continue;
            }

            if (partial && !nameMatches(toMatch, fullyQualifiedName, useRuntime))
            {
                continue;
            }

            result.append(toMatch);
        }

        return result.toArray(new FieldInfo[0]);
    }

    /**
     * Method counterpart of findConstructors: the subset test reads the public accessFlags field,
     * and the caller's minVisibility, not a fixed 3, reaches matchesSignature.
     */
    private ExecutableInfo[] findMethods(String fullyQualifiedName,
            int bindingFlags,
            final int minVisibility,
            RuntimeType[] parameterTypes,
            boolean partial)
    {
        final String[] fName = new String[] { fullyQualifiedName };
        final boolean[] fPartial = new boolean[1];
        final boolean[] fPartail2 = new boolean[1];
        final int[] fToken = new int[1];
        parseNamePattern(bindingFlags, fName, partial, fPartial, fPartail2, fToken);
        fullyQualifiedName = fName[0];
        partial = fPartial[0];
        boolean useRuntime = fPartail2[0];
        int token = fToken[0];

        GenericList<ExecutableInfo> result = new GenericList<ExecutableInfo>();
        GenericList<MethodInfo> synInfo = this.getMemberCache().getMethods(token, fullyQualifiedName);

        bindingFlags ^= 2;

        int count = synInfo.size();
        for (int i = 0; i < count; i++)
        {
            MethodInfo toMatch = synInfo.getItem(i);

            if ((bindingFlags & toMatch.accessFlags) != toMatch.accessFlags)
            {
                continue;
            }

            if (!matchesSignature(toMatch, bindingFlags, minVisibility, parameterTypes))
            {
                continue;
            }

            // Prefix lookups also have to match the name.
            if (!partial || nameMatches(toMatch, fullyQualifiedName, useRuntime))
            {
                result.append(toMatch);
            }
        }

        return result.toArray(new ExecutableInfo[0]);
    }

    /**
     * Checks a candidate against optional argument types; a null parameterTypes skips every
     * argument check and accepts.
     */
    private static boolean matchesSignature(ExecutableInfo toMatch, int bindingFlags,
            int minVisibility, RuntimeType[] parameterTypes)
    {
        // Calling convention check.
        if ((minVisibility & 3) == 0)
        {
            if ((minVisibility & 2) != 0 && ((toMatch.getCallingConvention() & 2) == 0))
            {
                return false;
            }

            if ((minVisibility & 1) != 0 && ((toMatch.getCallingConvention() & 1) == 0))
            {
                return false;
            }
        }


        if (parameterTypes != null)
        {
            ParameterInfo[] args = toMatch.getParameters();
            RuntimeType typeToMatch = null;

            // Different counts fail unless a bit of 0x3300 is set. Then, with more types than
            // parameters, the candidate stays only if its calling convention has bit 2; with
            // fewer, only if 0x40000 is set and args[parameterTypes.length], the first parameter
            // without a type, is optional. Later untyped parameters are not inspected. Example:
            // one type against (int, optional) with 0x100 and 0x40000 passes.
            if (parameterTypes.length != args.length)
            {
                if ((bindingFlags & 0x3300) == 0)
                {
                    return false;
                }
                if ((parameterTypes.length > args.length
                        ? (toMatch.getCallingConvention() & 2) == 0
                        : (0x40000 & bindingFlags) == 0 || !args[parameterTypes.length].isOptional()))
                {

                    if (args.length == 0)
                    {
                        return false;
                    }

                    if (parameterTypes.length < args.length - 1)
                    {
                        return false;
                    }

                    if (!args[args.length - 1].getOwner().isArray())
                    {
                        return false;
                    }

                    // A trailing array parameter does not make the call match either.
                    return false;
                }

            }

            else if ((0x10000 & bindingFlags) != 0 && (bindingFlags & 0x100) == 0)
            {
                // Reached with equal counts, 0x10000 set and 0x100 clear: each type is compared by
                // reference with its parameter's owner, and a null entry matches anything. With
                // 0x100 set, equal counts accept without a type check.
                for (int j = 0; j < args.length; j++)
                {
                    typeToMatch = parameterTypes[j];
                    if (typeToMatch != null && args[j].getOwner() != typeToMatch)
                    {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Splits at the last dot: className gets the part before it and nsName the part after, or an
     * empty string when the dot is the last character. Without a dot nsName gets the whole name
     * and className stays null; a null fullName leaves both null.
     */
    private static void splitQualifiedName(String fullName, String[] nsName, String[] className)
    {
        nsName[0] = className[0] = null;
        if (fullName != null)
        {
            int lastIndex = SystemStrings.lastIndexOf(fullName, ".", (short) 4);
            if (lastIndex != -1)
            {
                className[0] = SystemStrings.substring(fullName, 0, lastIndex);
                int nsCount = fullName.length() - className[0].length() - 1;
                if (nsCount == 0)
                {
                    nsName[0] = "";
                }
                else
                {
                    nsName[0] = SystemStrings.substring(fullName, lastIndex + 1, nsCount);
                }
            }
            else
            {
                nsName[0] = fullName;
            }
        }
    }

    /**
     * Properties pass the toggled-flag subset test on getModifiers, the starred-name test and,
     * when parameterTypes is given, a count check against the index parameters; the parameter
     * types themselves are never compared.
     */
    private PropertyInfo[] findProperties(String fullyQualifiedName,
            int bindingAttr,
            RuntimeType[] parameterTypes,
            boolean partial)
    {
        final String[] fName = new String[] { fullyQualifiedName };
        final boolean[] fPartail = new boolean[1];
        final boolean[] fPartial2 = new boolean[1];
        final int[] fToken = new int[1];
        parseNamePattern(bindingAttr, fName, partial, fPartail, fPartial2, fToken);
        fullyQualifiedName = fName[0];
        partial = fPartail[0];
        boolean useRuntime = fPartial2[0];
        int token = fToken[0];

        GenericList<PropertyMember> result = new GenericList<PropertyMember>();

        GenericList<PropertyMember> synInfo = this.getMemberCache().getMethodCandidates(token, fullyQualifiedName);

        bindingAttr ^= 2;
        int count = synInfo.size();
        for (int i = 0; i < count; i++)
        {
            PropertyMember toMatch = synInfo.getItem(i);

            if ((toMatch.getModifiers() & bindingAttr) != toMatch.getModifiers())
            {
                continue;
            }

            if (partial && !nameMatches(toMatch, fullyQualifiedName, useRuntime))
            {
                continue;
            }

            if (parameterTypes != null && toMatch.getIndexParameters().length != parameterTypes.length)
            {
                continue;
            }

            result.append(toMatch);
        }

        return result.toArray(new PropertyInfo[0]);
    }

    /**
     * Every event the binding flags select.
     */
    @Override
    public EventDeclaration[] getDeclaredEvents(int bindFlags)
    {
        return this.findEvents(null, bindFlags, false);
    }

    /**
     * Parses the name like the other finders, discarding the mode, and applies the same
     * flag-subset and starred-name filters to the candidate list.
     */
    private ConstructorInfo[] findEvents(String name, int bindingFlags, boolean partial)
    {
        final String[] fName = new String[] { name };
        final boolean[] fPartial = new boolean[1];
        final boolean[] fPartial2 = new boolean[1];
        parseNamePattern(bindingFlags, fName, partial, fPartial, fPartial2, new int[1]);
        name = fName[0];
        partial = fPartial[0];
        boolean useRuntime = fPartial2[0];

        GenericList<ConstructorInfo> result = new GenericList<ConstructorInfo>();

        // The cache is only created here; the candidate list stays empty.
        this.getMemberCache();
        GenericList<NullMember> synInfo = new GenericList<NullMember>();

        bindingFlags ^= 2;
        int count = synInfo.size();
        for (int i = 0; i < count; i++)
        {
            NullMember toMatch = synInfo.getItem(i);

            if ((toMatch.getFlags() & bindingFlags) != toMatch.getFlags())
            {
                continue;
            }

            if (partial && !nameMatches(toMatch, name, useRuntime))
            {
                continue;
            }

            result.append(toMatch);
        }

        return result.toArray(new ConstructorInfo[0]);
    }

    @Override
    public RuntimeType getSuperType()
    {
        // Asked of resolvedClass, so a primitive reports its wrapper's superclass; interfaces and
        // Object give null, as Class.getSuperclass does.
        return this.resolvedClass.getSuperclass() != null
                ? TypeUtil.getType(this.resolvedClass.getSuperclass())
                : null;
    }

    @Override
    public RuntimeType getDeclaringType5()
    {
        return this.getDeclaringType();
    }

    @Override
    public RuntimeType[] getInterfaces()
    {
        // Mode 0 with a null name requests the whole interface list, which is copied in list order
        // into a RuntimeType array.
        GenericList<JavaClassDescriptor> nested = this.getMemberCache().getInterfaces(0, null);
        int count = nested.size();
        RuntimeType[] result = new RuntimeType[count];
        for (int i = 0; i < count; i++)
        {
            result[i] = nested.getItem(i);
        }

        return result;
    }

    @Override
    public String getName()
    {
        // Uses javaClass, so a primitive keeps its own name such as "int", and arrays get
        // Class.getSimpleName's bracket form.
        return this.getJavaClass().getSimpleName();
    }

    @Override
    public String getSimpleName2()
    {
        return this.getName();
    }

    @Override
    protected final boolean isArrayType()
    {
        // True for Java arrays and for any class assignable to DynamicArray.
        return this.resolvedClass.isArray() || DynamicArray.class.isAssignableFrom(this.resolvedClass);
    }

    /**
     * A descriptor stands for a class, never for a type parameter.
     */
    @Override
    protected final boolean isGenericDefinition()
    {
        return false;
    }

    @Override
    public boolean isAnnotatedWith(RuntimeType attributeType, boolean inherit)
    {
        return this.findAnnotations(attributeType, inherit).length > 0;
    }

    @Override
    public Object[] findAnnotations(RuntimeType attributeType, boolean inherit)
    {
        if (attributeType == null)
        {
            throw new ArgumentNullException("attributeType");
        }

        // The attribute type is first mapped to its underlying system type; anything other than a
        // JavaClassDescriptor there is rejected.
        JavaClassDescriptor attrClass = TypeUtil.cast(attributeType.getUnderlyingSystemType(), JavaClassDescriptor.class);
        if (attrClass == null)
        {
            throw new ArgumentRangeException("Argument must be a Type", "attributeType");
        }

        return MemberLookup.getClassAnnotations(this, attrClass, inherit);
    }

    @Override
    protected final boolean isCreatable()
    {
        // Asks about resolvedClass, so for a primitive the question is put to its wrapper class.
        return BitPackingWriter.primitiveOf(this.resolvedClass) != null;
    }

    @Override
    public MemberDeclaration[] getDeclaredFields(int bindingAttr)
    {
        // Collects every method findMethods selects with no name, visibility 3 and no argument
        // types, then casts each; an element that is not a MemberDeclaration raises
        // ClassCastException.
        ExecutableInfo[] found = this.findMethods(null, bindingAttr, 3, null, false);
        MemberDeclaration[] methods = new MemberDeclaration[found.length];
        for (int i = 0; i < found.length; i++)
        {
            methods[i] = (MemberDeclaration) found[i];
        }
        return methods;
    }

    /**
     * Looks up a single interface by name; more than one match is ambiguous.
     */
    @Override
    public RuntimeType getNamedType(String name, boolean ignoreCase)
    {
        if (name == null)
        {
            throw new ArgumentNullException();
        }

        // 48 is 0x10 | 0x20, so matchesNestedClass admits both public and non-public interfaces;
        // bit 1 adds case folding of the name.
        int bindingAttr = 48;
        if (ignoreCase)
        {
            bindingAttr |= 1;
        }

        final String[] fName = new String[] { "" };
        final String[] fPrefix = new String[] { "" };

        // Here fName receives the text after the last dot and fPrefix the text before it, which
        // then becomes the exact namespace filter.
        splitQualifiedName(name, fName, fPrefix);
        String prefix = fPrefix[0];
        final int[] fToken = new int[] { 0 };
        // No star stripping happens here: the name is only case-folded, and the cache is queried
        // with mode 1 or 2.
        parseSimpleName(bindingAttr, fName, new boolean[] { ignoreCase }, fToken);
        String fullyQualifiedName = fName[0];
        int token = fToken[0];

        GenericList<JavaClassDescriptor> elements = this.getMemberCache().getInterfaces(token, fullyQualifiedName);
        JavaClassDescriptor result = null;
        int count = elements.size();
        for (int i = 0; i < count; i++)
        {
            JavaClassDescriptor toMatch = elements.getItem(i);
            // includePrivate is false, so nameMatches is not called here; only visibility,
            // declaring type, member kind and namespace are checked.
            if (!matchesNestedClass(toMatch, bindingAttr, fullyQualifiedName, false, prefix))
            {
                continue;
            }

            // A second survivor throws instead of one being chosen; with no survivor the method
            // returns null.
            if (result != null)
            {
                throw new AmbiguousMatchException("Ambiguous match found.");
            }

            result = toMatch;
        }

        return result;
    }

    @Override
    public PropertyInfo[] getProperties(int bindingAttr)
    {
        // No name means mode 0 and no name filter, and a null parameterTypes disables the
        // index-parameter count check.
        return this.findProperties(null, bindingAttr, null, false);
    }

    @Override
    public RuntimeType[] getGenericArguments()
    {
        return super.getGenericArguments();
    }

    @Override
    public Class getJavaClass()
    {
        return this.javaClass;
    }

    @Override
    public String getFullName()
    {
        // Class.getName of javaClass, so arrays use the JVM form such as "[I" and nested classes
        // are joined with "$".
        return this.getJavaClass().getName();
    }

    @Override
    protected final boolean hasElementTypeImpl()
    {
        return super.isArray() || super.isByRef() || super.isPointer();
    }

    @Override
    public Object invokeMember(
            String name,
            int invokeAttr,
            TypeFactory binder,
            Object target,
            Object[] args,
            ParameterInfo[] modifiers,
            CultureInfo culture,
            String[] namedParameters)
    {
        throw new NotImplementedException();
    }

    @Override
    public ImageSourceFactory getModule()
    {
        return ImageSourceFactory.getInstance();
    }

    @Override
    protected final MemberDeclaration declareMemberCore(
            String name,
            int bindingAttr,
            TypeFactory cursor2,
            int callConvention,
            RuntimeType[] types,
            ParameterInfo[] dls)
    {
        // callConvention reaches matchesSignature as its minVisibility argument.
        ExecutableInfo[] candidates = this.findMethods(name, bindingAttr, callConvention, types, false);
        if (candidates.length == 0)
        {
            return null;
        }

        ExecutableInfo result = null;

        // Without argument types a single candidate is returned as it is. With types null and
        // several candidates, all must share one signature or AmbiguousMatchException is thrown,
        // and the most derived one is returned; an empty types array with several candidates goes
        // on to the binder.
        if (types == null || types.length == 0)
        {
            if (candidates.length == 1)
            {
                return (MemberDeclaration) candidates[0];
            }

            if (types == null)
            {
                for (int i = 1; i < candidates.length; i++)
                {
                    if (!DefaultTypeFactory.sameSignature(candidates[i], candidates[0]))
                    {
                        throw new AmbiguousMatchException("Ambiguous match found.");
                    }
                }

                // All candidates share one signature.
                return TypeUtil.cast(DefaultTypeFactory.findMostDerived(candidates, candidates.length), MemberDeclaration.class);
            }

        }

        if (cursor2 == null)
        {
            // A null binder falls back to the factory shared through RuntimeType.
            cursor2 = RuntimeType.getFactory();
        }
        result = cursor2.selectMethod(bindingAttr, candidates, types, dls);

        return TypeUtil.cast(result, MemberDeclaration.class);
    }

    @Override
    public FieldInfo[] getDeclaredProperties(int bindingAttr)
    {
        // Returns the fields findFields selects with no name, so mode 0 and no starred-name test.
        return this.findFields(null, bindingAttr, false);
    }

    @Override
    public MemberInfo[] getMember(String name, int type, int visibilityFlags)
    {
        // type is a bit mask: 8 methods, 1 constructors, 16 properties, 2 the findEvents result, 4
        // fields, 32 or 128 nested types. Every finder runs with partial true, so a name ending in
        // "*" switches on the nameMatches filter.
        if (name == null)
        {
            throw new ArgumentNullException();
        }

        ExecutableInfo[] methods = new ExecutableInfo[0];
        ExecutableMember[] constructoruts = new ExecutableMember[0];
        PropertyInfo[] properties = new PropertyInfo[0];
        ConstructorInfo[] ctors = new ConstructorInfo[0];
        FieldInfo[] fields = new FieldInfo[0];
        RuntimeType[] nestedTypes = new RuntimeType[0];

        if ((type & 8) != 0)
        {
            methods = this.findMethods(name, visibilityFlags, 3, null, true);
        }

        if ((type & 1) != 0)
        {
            constructoruts = this.findConstructors(name, visibilityFlags, 3, null, true);
        }

        if ((type & 16) != 0)
        {
            properties = this.findProperties(name, visibilityFlags, null, true);
        }

        if ((type & 2) != 0)
        {
            ctors = this.findEvents(name, visibilityFlags, true);
        }

        if ((type & 4) != 0)
        {
            fields = this.findFields(name, visibilityFlags, true);
        }

        if ((type & (1 << 7 | 1 << 5)) != 0)
        {
            nestedTypes = this.findNestedClasses(name, visibilityFlags, true);
        }

        // A mask naming a single kind returns that finder's array directly; 9 merges methods then
        // constructors; any other value, including 0 or 32 | 128, goes to the concatenation below.
        switch (type)
        {
            case 8:
                return methods;
            case 1:
                return constructoruts;
            case 16:
                return properties;
            case 2:
                return ctors;
            case 4:
                return fields;
            case 32:
            case 128:
                return nestedTypes;
            default:
            {
                if (type == 9)
                {
                    ExecutableInfo[] results = new ExecutableInfo[methods.length + constructoruts.length];
                    System.arraycopy(methods, 0, results, 0, methods.length);
                    System.arraycopy(constructoruts, 0, results, methods.length, constructoruts.length);
                    return results;
                }

                // The order is fixed: methods, constructors, properties, events, fields, nested
                // types. Example: type 12 is 8 | 4, so the result holds the methods followed by
                // the fields; type 0 gives an empty array.
                MemberInfo[] all = new MemberInfo[methods.length
                        + constructoruts.length
                        + properties.length
                        + ctors.length
                        + fields.length
                        + nestedTypes.length];
                int offset = 0;

                if (methods.length > 0)
                {
                    System.arraycopy(methods, 0, all, offset, methods.length);
                }
                offset += methods.length;

                if (constructoruts.length > 0)
                {
                    System.arraycopy(constructoruts, 0, all, offset, constructoruts.length);
                }
                offset += constructoruts.length;

                if (properties.length > 0)
                {
                    System.arraycopy(properties, 0, all, offset, properties.length);
                }
                offset += properties.length;

                if (ctors.length > 0)
                {
                    System.arraycopy(ctors, 0, all, offset, ctors.length);
                }
                offset += ctors.length;

                if (fields.length > 0)
                {
                    System.arraycopy(fields, 0, all, offset, fields.length);
                }
                offset += fields.length;

                if (nestedTypes.length > 0)
                {
                    System.arraycopy(nestedTypes, 0, all, offset, nestedTypes.length);
                }

                return all;
            }

        }
    }

    @Override
    public RuntimeType getElementType()
    {
        // Only Java arrays report an element type, one level down: for int[][] it is the
        // descriptor of int[].
        return this.resolvedClass.isArray()
                ? TypeUtil.getType(this.resolvedClass.getComponentType())
                : null;
    }

    @Override
    public RuntimeType getDeclaringType()
    {
        return this.declaringType;
    }

    @Override
    public RuntimeType getUnderlyingType()
    {
        // The wrapper's descriptor for a primitive, otherwise this descriptor.
        return this.boxedType;
    }

    @Override
    public String getNamespace()
    {
        // Array levels are peeled off first, so int[][] and String[] report the package of their
        // innermost component; a primitive component is replaced by its wrapper, and a class
        // without a package gives an empty string.
        Class cls = this.getJavaClass();
        while (cls.isArray())
        {
            cls = cls.getComponentType();
        }

        Package pkg = (cls.isPrimitive() ? BitPackingWriter.wrapperOf(cls) : cls).getPackage();
        return pkg != null ? pkg.getName() : "";
    }

    @Override
    protected final int computeFlags()
    {
        return this.modifierFlags;
    }

    @Override
    protected final ExecutableMember declareConstructorImpl(int bindingAttr, TypeFactory binder, RuntimeType[] types, ParameterInfo[] dls)
    {
        // No name, visibility 3 and the given argument types narrow the constructor list.
        ExecutableMember[] candidates = this.findConstructors(null, bindingAttr, 3, types, false);
        Cursor2 tmp = binder != null ? binder : RuntimeType.getFactory();

        if (candidates.length == 0)
        {
            return null;
        }

        // A lone candidate is returned directly only when no types were given and it takes no
        // parameters.
        if (types.length == 0 && candidates.length == 1)
        {
            ParameterInfo[] paramInfo = candidates[0].getParameters();

            if (paramInfo == null || paramInfo.length == 0)
            {
                return candidates[0];
            }
        }

        ExecutableInfo res = null;

        // Bit 0x10000 requests exact binding through DefaultTypeFactory; otherwise the passed
        // binder, or the shared factory when none was given, chooses.
        if ((0x10000 & bindingAttr) != 0)
        {
            res = DefaultTypeFactory.exactBinding(candidates, types, dls);
        }

        else
        {
            res = tmp.selectMethod(bindingAttr, candidates, types, dls);
        }

        return TypeUtil.cast(res, ExecutableMember.class);
    }

    @Override
    public int getArrayRank()
    {
        // Anything that is not a Java array, including DynamicArray types, throws.
        if (!this.resolvedClass.isArray())
        {
            throw new ArgumentRangeException();
        }

        // Counts nested array levels: int[][][] gives 3.
        int rank = 0;
        Class eCls = this.resolvedClass;
        while (eCls.isArray())
        {
            rank++;
            eCls = eCls.getComponentType();
        }

        return rank;
    }

    @Override
    public Annotation[] getAnnotations()
    {
        return this.resolvedClass.getAnnotations();
    }

    @Override
    public boolean hasTypeParameters()
    {
        // Asks resolvedClass, so for a primitive the wrapper's type parameters are what count.
        return this.resolvedClass.getTypeParameters().length > 0;
    }

    @Override
    public FieldInfo findMember(String name, int bindingAttr)
    {
        // Finds one field by exact name: a trailing "*" is kept as written, and clashes between
        // declaring types are resolved below.
        if (name == null)
        {
            throw new ArgumentNullException();
        }

        final String[] fName = new String[] { name };
        final boolean[] fCaseInsensitive = new boolean[] { false };
        final int[] fToken = new int[] { 0 };
        parseSimpleName(bindingAttr, fName, fCaseInsensitive, fToken);
        name = fName[0];
        int token = fToken[0];

        GenericList<FieldMember> elements = this.getMemberCache().getFields(token, name);
        FieldMember result = null;
        // The toggle comes after parsing, so bit 1 chose case folding from the caller's original
        // value.
        bindingAttr = bindingAttr ^ 2;
        boolean multipleStaticFieldFound = false;

        int count = elements.size();
        for (int i = 0; i < count; i++)
        {
            FieldMember found = elements.getItem(i);

            // Match BindingFlags.
            if ((found.getIndex() & bindingAttr) != found.getIndex())
            {
                continue;
            }

            // A match from the same declaring type as the current result always throws. With
            // different types, the marker is set only when both declaring types have the extended
            // flag.
            if (result != null)
            {
                // Two matches from the same declaring type are ambiguous.
                if (found.getDeclaringType() == result.getDeclaringType())
                {
                    throw new AmbiguousMatchException("Ambiguous match found.");
                }

                else
                {
                    if ((result.getDeclaringType()).hasExtendedFlag()
                            && (found.getDeclaringType()).hasExtendedFlag())
                    {
                        multipleStaticFieldFound = true;
                    }
                }

            }

            // The newer match replaces the current one when there is none yet, when its declaring
            // type is a subclass of the current one's, or when the current one's declaring type
            // has the extended flag. Example: Base.x then Derived.x ends on Derived.x; Derived.x
            // then Base.x keeps Derived.x unless Derived has the extended flag.
            if (result == null
                    || (found.getDeclaringType()).isSubclassOf(result.getDeclaringType())
                    || result.getDeclaringType().hasExtendedFlag())
            {
                result = found;
            }
        }

        // After the scan, a marked clash still fails if the chosen field's declaring type has the
        // extended flag; when nothing matched the method returns null.
        if (multipleStaticFieldFound
                && result.getDeclaringType().hasExtendedFlag())
        {
            throw new AmbiguousMatchException("Ambiguous match found.");
        }

        return result;
    }
}
