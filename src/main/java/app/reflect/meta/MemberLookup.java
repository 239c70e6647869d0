/*
 * Builds and caches reflective views of one Java class: fields, constructors, methods, interfaces,
 * nested classes and name-paired method properties, plus static helpers that gather annotations
 * for classes, methods, fields and parameters. On construction the MemberSnapshot walks the
 * superclass chain once and stores merged field, method and constructor arrays. Each get* method
 * filters that snapshot with a NameMatcher and stores the resulting list in a per-kind KeyedCache
 * keyed by the name filter. getMethodCandidates builds on getMethods, drops overridden methods and
 * pairs the rest. The annotation helpers share addAnnotations and addAnnotationsChecked, which
 * de-duplicate into a GenericList before copying into an array typed by the requested annotation
 * type.
 */
package app.reflect.meta;

import app.arrays.dynamic.Blending;
import app.arrays.dynamic.Flagged;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.ValueMatcher;
import app.dex.util.access.TypeUtil;
import app.mapping.GenericList;
import app.mapping.IntMap;
import app.reflect.signatures.SignatureMatcher;
import core.reflect.errors.AmbiguousMatchException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Iterator;

// Reflects the members of one class and caches the lookups by name.
class MemberLookup {
    /**
     * Assigns type before load() because MemberSnapshot reads MemberLookup.this.type. snapshot is
     * already non-null here, since field initializers run before the constructor body. All
     * reflection over the class hierarchy therefore happens once, eagerly, in this constructor.
     */
    public MemberLookup(Class type) {
        this.type = type;
        snapshot.load();
    }

    /**
     * Reduces a method list so that, for each name-and-parameter signature, the entry from the
     * most derived declaring type survives. Every pair is visited; when method overrides other
     * from a subclass, method is offered in other's place. addIfNotOverridden ignores repeats and
     * keeps a listed entry unless the newcomer comes from a subclass. Example: A.run() and its
     * override B.run(), with B extending A, end up as the single B.run(). Cost is quadratic in the
     * list size, with a further linear scan per offer.
     */
    private GenericList<MethodInfo> removeOverridden(GenericList<MethodInfo> list) {
        GenericList<MethodInfo> result = new GenericList();

        for (MethodInfo method : list) {
            for (MethodInfo other : list) {
                if (overrides(method, other) && method.getDeclaringType().isSubclassOf(other.getDeclaringType())) {
                    other = method;
                }

                addIfNotOverridden(result, other);
            }
        }

        return result;
    }

    /**
     * Adds method unless hasItem already finds it. If a listed entry has the same name and
     * parameters (overrides excludes the identical object), the newcomer wins only when its
     * declaring type is a subclass of that entry's; otherwise the list stays unchanged.
     */
    private void addIfNotOverridden(GenericList<MethodInfo> list, MethodInfo method) {
        if (!list.hasItem(method)) {
            MethodInfo overridden = null;

            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                MethodInfo candidate = (MethodInfo) iterator.next();
                // Only the first signature match is considered, so the list is expected to hold at
                // most one entry per signature, which this method itself maintains.
                if (overrides(candidate, method)) {
                    overridden = candidate;
                    break;
                }
            }

            if (overridden != null) {
                // only a method of a subclass replaces the one already listed
                if (!method.getDeclaringType().isSubclassOf(overridden.getDeclaringType())) {
                    return;
                }

                list.removeItem(overridden);
            }

            list.addItem(method);
        }
    }

    /**
     * Returns the annotations of the described class, optionally including those found up its
     * super types, as an array whose component type is type's Java class. A descriptor with a
     * declaring type gets an empty array straight away. Passing the runtime type of Object
     * disables filtering, so every annotation is returned; any other type installs an
     * AnnotationFilter.
     */
    static Object[] getClassAnnotations(JavaClassDescriptor javaClassDescriptor, RuntimeType type, boolean premapCheck) {
        // The zero-length array only carries the component type; toArray uses it so the caller can
        // cast the result to an array of the annotation type.
        Object[] objects = (Object[]) Array.newInstance(type.getJavaClass(), 0);
        if (javaClassDescriptor.getDeclaringType() != null) {
            return objects;
        } else {
            GenericList<Object> annotationList = new GenericList();
            AnnotationFilter annotationFilter = null;
            if (!type.isSameType(TypeUtil.toRuntimeType(Object.class))) {
                annotationFilter = new AnnotationFilter(type);
            }

            addAnnotations(javaClassDescriptor.getAnnotations(), annotationList, annotationFilter);
            if (premapCheck) {
                // The hierarchy walk starts at the descriptor itself, so its own annotations are
                // offered again; hasItem in addAnnotationsChecked keeps them from appearing twice.
                // Annotations found this way also pass the Flagged check, unlike the direct ones.
                addAnnotationsUpHierarchy(javaClassDescriptor, annotationList, annotationFilter);
            }

            return annotationList.toArray(objects);
        }
    }

    /**
     * Collects a method's own annotations; with includeInherited it also walks same-named
     * functions declared on the super types. Object as runtimeType means no filter.
     */
    static Object[] getMethodAnnotations(MethodInfo methodInfo, RuntimeType runtimeType, boolean includeInherited) {
        Object[] objects = (Object[]) Array.newInstance(runtimeType.getJavaClass(), 0);
        // A nullable, non-synthetic MethodInfo is replaced by its enclosing group cast to
        // MethodInfo, and that object's annotations are read instead.
        if (methodInfo.isNullable() && !methodInfo.isSynthetic()) {
            methodInfo = TypeUtil.castTo(methodInfo.getEnclosingGroup(), MethodInfo.class);
        }

        GenericList<Object> annotationList = new GenericList();
        AnnotationTypeFilter annotationFilter = null;
        if (!runtimeType.isSameType(TypeUtil.toRuntimeType(Object.class))) {
            annotationFilter = new AnnotationTypeFilter(runtimeType);
        }

        addAnnotations(methodInfo.getAnnotations(), annotationList, annotationFilter);
        if (includeInherited) {
            Type[] parameterTypes = methodInfo.getGenericParameterTypes();
            // One RuntimeType per generic parameter type forms the signature array that
            // declareFunction receives at each super type during the walk.
            RuntimeType[] runtimeTypes = new RuntimeType[parameterTypes.length];

            for (int i = 0; i < parameterTypes.length; ++i) {
                runtimeTypes[i] = TypeUtil.toRuntimeType(parameterTypes[i].getClass());
            }

            addInheritedAnnotations(methodInfo, runtimeTypes, annotationList, annotationFilter);
        }

        return annotationList.toArray(objects);
    }

    /**
     * Appends each annotation that passes the filter (a null filter passes all) and is not yet in
     * list; a null array adds nothing. Unlike addAnnotationsChecked, no Flagged meta-annotation is
     * consulted.
     */
    static void addAnnotations(Annotation[] annotations, GenericList<Object> list, ValueMatcher<Annotation> annotationTypeFilter) {
        if (annotations != null) {
            for (Annotation annotation : annotations) {
                if ((annotationTypeFilter == null || annotationTypeFilter.matches(annotation)) && !list.hasItem(annotation)) {
                    list.addItem(annotation);
                }
            }
        }

    }

    /**
     * Only the field's own annotations are used; fields get no hierarchy walk.
     */
    static Object[] getFieldAnnotations(FieldMember fieldMember, RuntimeType type) {
        Object[] objects = (Object[]) Array.newInstance(type.getJavaClass(), 0);
        GenericList<Object> annotationList = new GenericList();
        AnnotationTypeFilter annotatedTypeFilter = null;
        if (!type.isSameType(TypeUtil.toRuntimeType(Object.class))) {
            annotatedTypeFilter = new AnnotationTypeFilter(type);
        }

        addAnnotations(fieldMember.getAnnotations(), annotationList, annotatedTypeFilter);
        return annotationList.toArray(objects);
    }

    static Object[] getParameterAnnotations(ParameterInfo parameterInfo, RuntimeType type) {
        Object[] objects = (Object[]) Array.newInstance(type.getJavaClass(), 0);
        GenericList<Object> annotationList = new GenericList();
        AnnotationTypeMatcher annotationTypeMatcher = null;
        if (!type.isSameType(TypeUtil.toRuntimeType(Object.class))) {
            annotationTypeMatcher = new AnnotationTypeMatcher(type);
        }

        Annotation[] annotations = parameterInfo.getAnnotations();
        // For a method or constructor owner, the annotations come from the underlying
        // java.lang.reflect member at the parameter's index, replacing those ParameterInfo
        // returns; an index outside that array throws ArrayIndexOutOfBoundsException. Other owners
        // keep ParameterInfo's own annotations.
        if (parameterInfo.getDeclaringMember() instanceof MethodInfo) {
            annotations = ((MethodInfo) parameterInfo.getDeclaringMember()).getMethod().getParameterAnnotations()[parameterInfo.getIndex()];
        } else if (parameterInfo.getDeclaringMember() instanceof ExecutableMember) {
            annotations = ((ExecutableMember) parameterInfo.getDeclaringMember()).getConstructor().getParameterAnnotations()[parameterInfo.getIndex()];
        }

        addAnnotations(annotations, annotationList, annotationTypeMatcher);
        return annotationList.toArray(objects);
    }

    /**
     * Like addAnnotations, but the array must be non-null, so callers check for null first. It
     * also drops any annotation whose type carries a Flagged meta-annotation with enabled() false.
     * Annotations without Flagged are added whenever they pass the filter and are new.
     */
    static void addAnnotationsChecked(Annotation[] annotations, GenericList<Object> list,
                                      ValueMatcher<Annotation> annotationTypeFilter, boolean skipInternal) {
        for (Annotation annotation : annotations) {
            if ((annotationTypeFilter == null || annotationTypeFilter.matches(annotation))
                    && !list.hasItem(annotation)) {
                Annotation[] metaAnnotations = annotation.annotationType().getAnnotations();
                boolean enabled = true;

                // a Flagged meta-annotation decides whether the annotation is taken over
                for (Annotation metaAnnotation : metaAnnotations) {
                    if (metaAnnotation.annotationType().equals(Flagged.class)) {
                        enabled = ((Flagged) metaAnnotation).enabled();
                    }
                }

                if (enabled) {
                    list.addItem(annotation);
                }
            }
        }
    }

    /**
     * Two distinct MethodInfo objects count as overriding when their names are equal and the
     * first's method has the second's parameter types. Return and declaring types are not compared
     * here, so callers check the subclass relation themselves.
     */
    private static boolean overrides(MethodInfo methodInfo1, MethodInfo methodInfo2) {
        return Blending.equalsString(methodInfo1.getName(), methodInfo2.getName())
                && SignatureMatcher.parametersEqual(methodInfo1.method, methodInfo2.method.getParameterTypes())
                && methodInfo1 != methodInfo2;
    }

    /**
     * Returns a new list of the entries that predicate accepts, in their original order; the input
     * list is not modified.
     */
    private static GenericList<MethodInfo> filter(GenericList<MethodInfo> list, ValueMatcher<MethodInfo> predicate) {
        GenericList<MethodInfo> result = new GenericList();

        for (MethodInfo method : list) {
            if (predicate.matches(method)) {
                result.addItem(method);
            }
        }

        return result;
    }

    /**
     * Walks from member up through each super type, adding each level's annotations via
     * addAnnotationsChecked. At every step the next member is whatever superType.declareFunction
     * returns for the same name and signature array. The walk ends when a declaring type has no
     * super type or no function is returned. Annotations closer to member are added first, and
     * duplicates found higher up are skipped.
     */
    private static void addInheritedAnnotations(MethodInfo member, RuntimeType[] type,
                                                GenericList<Object> list, ValueMatcher<Annotation> predicate) {
        do {
            Annotation[] annotations = member.getAnnotations();
            if (annotations != null && annotations.length > 0) {
                addAnnotationsChecked(annotations, list, predicate, true);
            }

            RuntimeType superType = member.getDeclaringType().getSuperType();
            if (superType == null) {
                return;
            }

            member = (MethodInfo) superType.declareFunction(member.getName(), type);
        } while (member != null);

    }

    /**
     * Visits type and then each getSuperType() in turn until null, so the most derived type's
     * annotations come first in list.
     */
    private static void addAnnotationsUpHierarchy(RuntimeType type, GenericList<Object> list,
                                                  ValueMatcher<Annotation> predicate) {
        do {
            Annotation[] annotations = type.getAnnotations();
            if (annotations != null && annotations.length > 0) {
                addAnnotationsChecked(annotations, list, predicate, true);
            }

            type = type.getSuperType();
        } while (type != null);

    }

    /**
     * Recursively gathers the interfaces of type whose simple names pass nameMatcher. The
     * superclass chain is visited before type's own interfaces, so ancestors' interfaces come
     * first: for C extends B implements I, with B implements J, the list is [J, I].
     * Superinterfaces are reached through the same recursion, because getInterfaces on an
     * interface returns its parents and its getSuperclass is null. Repeats are dropped by hasItem
     * on the descriptor.
     */
    private void collectInterfaces(NameMatcher nameMatcher, Class type, GenericList<JavaClassDescriptor> list) {
        if (type.getSuperclass() != null) {
            collectInterfaces(nameMatcher, type.getSuperclass(), list);
        }

        if (type.isInterface() && nameMatcher.matches(type.getSimpleName())) {
            JavaClassDescriptor descriptor = new JavaClassDescriptor(type);
            if (!list.hasItem(descriptor)) {
                list.addItem(descriptor);
            }
        }

        Class[] interfaces = type.getInterfaces();

        for (Class implemented : interfaces) {
            collectInterfaces(nameMatcher, implemented, list);
        }

    }

    /**
     * Returns FieldMember wrappers for the snapshot's fields whose names pass the matcher,
     * creating the cache on first use. The cache key is nameFilter alone, so a later call with the
     * same filter but other modifiers gets the list built the first time. A null filter is stored
     * in the cache's null slot; an empty filter is matched like null but cached under the empty
     * string.
     */
    public final GenericList<FieldMember> getFields(int modifiers, String nameFilter) {
        if (this.fieldCache == null) {
            this.fieldCache = new KeyedCache<>();
        }

        GenericList<FieldMember> fieldList = this.fieldCache.get(nameFilter);
        if (fieldList == null) {
            // Empty and null filters both become a null pattern; with mode 1 that matches every
            // non-null name.
            String pattern = Blending.isNullOrEmpty(nameFilter) ? null : nameFilter;

            NameMatcher nameMatcher = new NameMatcher(pattern, modifiers);
            fieldList = new GenericList();
            MemberSnapshot memberSnapshot = this.snapshot;
            // load() normally fills this array; the public-field lookup is used only if it is
            // still null.
            if (memberSnapshot.fields == null) {
                memberSnapshot.fields = this.type.getFields();
            }

            Field[] fields = memberSnapshot.fields;

            for (Field field : fields) {
                if (nameMatcher.matches(field.getName())) {
                    int fieldModifiers = field.getModifiers();
                    boolean isPublic = Modifier.isPublic(fieldModifiers);
                    boolean isStatic = Modifier.isStatic(fieldModifiers);
                    // A field counts as inherited when a superclass of type declares it. Snapshot
                    // fields include superclass non-private fields, and a hidden field and the
                    // field hiding it are both listed.
                    boolean inherited = !field.getDeclaringClass().equals(this.type);
                    int accessFlags = JavaClassDescriptor.computeAccessFlags(isPublic, inherited, isStatic);
                    FieldMember fieldMember = new FieldMember(field, accessFlags);
                    fieldList.addItem(fieldMember);
                }
            }

            this.fieldCache.put(nameFilter, fieldList);
        }

        return fieldList;
    }

    /**
     * Constructors are never flagged as inherited. Constructor.getName() returns the declaring
     * class's binary name, so a name filter is compared against that name. The snapshot holds
     * declared constructors of every access level.
     */
    public final GenericList<ConstructorMember> getConstructors(int modifiers, String nameFilter) {
        if (this.constructorCache == null) {
            this.constructorCache = new KeyedCache<>();
        }

        GenericList<ConstructorMember> constructorList = this.constructorCache.get(nameFilter);
        if (constructorList == null) {
            String pattern = Blending.isNullOrEmpty(nameFilter) ? null : nameFilter;

            NameMatcher nameMatcher = new NameMatcher(pattern, modifiers);
            constructorList = new GenericList();
            MemberSnapshot memberSnapshot = this.snapshot;
            if (memberSnapshot.constructors == null) {
                memberSnapshot.constructors = this.type.getConstructors();
            }

            Constructor<?>[] constructors = memberSnapshot.constructors;

            for (Constructor<?> constructor : constructors) {
                if (nameMatcher.matches(constructor.getName())) {
                    int constructorModifiers = constructor.getModifiers();
                    boolean isPublic = Modifier.isPublic(constructorModifiers);
                    boolean inherited = false;
                    boolean isStatic = Modifier.isStatic(constructorModifiers);
                    int accessFlags = JavaClassDescriptor.computeAccessFlags(isPublic, inherited, isStatic);
                    ConstructorMember constructorMember = new ConstructorMember(constructor, accessFlags);
                    constructorList.addItem(constructorMember);
                }
            }

            this.constructorCache.put(nameFilter, constructorList);
        }

        return constructorList;
    }

    /**
     * Unlike getFields, every method gets inherited = false, even when a superclass declares it.
     * The snapshot has already replaced superclass methods with same-signature subclass
     * declarations, and it leaves out bridge methods and Object's methods.
     */
    public final GenericList<MethodInfo> getMethods(int modifiers, String nameFilter) {
        if (this.methodCache == null) {
            this.methodCache = new KeyedCache<>();
        }

        GenericList<MethodInfo> methodList = this.methodCache.get(nameFilter);
        if (methodList == null) {
            String pattern = Blending.isNullOrEmpty(nameFilter) ? null : nameFilter;

            NameMatcher nameMatcher = new NameMatcher(pattern, modifiers);
            methodList = new GenericList();
            MemberSnapshot memberSnapshot = this.snapshot;
            if (memberSnapshot.methods == null) {
                memberSnapshot.methods = this.type.getMethods();
            }

            Method[] methods = memberSnapshot.methods;

            for (Method method : methods) {
                if (nameMatcher.matches(method.getName())) {
                    int methodModifiers = method.getModifiers();
                    boolean isPublic = Modifier.isPublic(methodModifiers);
                    boolean inherited = false;
                    boolean isStatic = Modifier.isStatic(methodModifiers);
                    int accessFlags = JavaClassDescriptor.computeAccessFlags(isPublic, inherited, isStatic);
                    MethodInfo methodInfo = new MethodInfo(method, accessFlags);
                    methodList.addItem(methodInfo);
                }
            }

            this.methodCache.put(nameFilter, methodList);
        }

        return methodList;
    }

    /**
     * Cached like the other lookups. collectInterfaces builds the list starting from type itself,
     * which is included only when type is an interface.
     */
    public final GenericList<JavaClassDescriptor> getInterfaces(int modifiers, String nameFilter) {
        if (this.interfaceCache == null) {
            this.interfaceCache = new KeyedCache<>();
        }

        GenericList<JavaClassDescriptor> interfaceList = this.interfaceCache.get(nameFilter);
        if (interfaceList == null) {
            String pattern = Blending.isNullOrEmpty(nameFilter) ? null : nameFilter;

            NameMatcher nameMatcher = new NameMatcher(pattern, modifiers);
            interfaceList = new GenericList();
            this.collectInterfaces(nameMatcher, this.type, interfaceList);
            this.interfaceCache.put(nameFilter, interfaceList);
        }

        return interfaceList;
    }

    /**
     * Lists the member classes declared directly by type, as getDeclaredClasses returns them,
     * filtered by simple name; member classes of superclasses are not included.
     */
    public final GenericList<JavaClassDescriptor> getDeclaredClasses(int modifiers, String nameFilter) {
        if (this.nestedClassCache == null) {
            this.nestedClassCache = new KeyedCache<>();
        }

        GenericList<JavaClassDescriptor> classList = this.nestedClassCache.get(nameFilter);
        if (classList == null) {
            String pattern = Blending.isNullOrEmpty(nameFilter) ? null : nameFilter;

            NameMatcher nameMatcher = new NameMatcher(pattern, modifiers);
            classList = new GenericList();
            Class[] declaredClasses = this.type.getDeclaredClasses();

            for (Class declaredClass : declaredClasses) {
                if (nameMatcher.matches(declaredClass.getSimpleName())) {
                    JavaClassDescriptor descriptor = new JavaClassDescriptor(declaredClass);
                    if (!classList.hasItem(descriptor)) {
                        classList.addItem(descriptor);
                    }
                }
            }

            this.nestedClassCache.put(nameFilter, classList);
        }

        return classList;
    }

    /**
     * Pairs methods into PropertyMember objects and caches the pairing. The complete unfiltered
     * list lives in the cache's null slot and is built once from getMethods(modifiers, null):
     * ExportableFilter and PropertyFilter pick two groups, and removeOverridden thins each group.
     * Each exported method is matched to at most one property method, leftovers become
     * single-method properties, and same-named properties are merged by the subclass rule. The
     * requested list is that full list filtered by name.
     */
    public final GenericList<PropertyMember> getMethodCandidates(int modifiers, String nameFilter) {
        if (this.methodOverrideCache == null) {
            this.methodOverrideCache = new KeyedCache<>();
        }

        GenericList<PropertyMember> result = this.methodOverrideCache.get(nameFilter);
        if (result == null) {
            KeyedCache<PropertyMember> propertyCache = this.methodOverrideCache;
            String unfiltered = null;
            GenericList<PropertyMember> allProperties = propertyCache.get(null);
            if (allProperties == null) {
                GenericList<MethodInfo> methods = this.getMethods(modifiers, null);
                GenericList<MethodInfo> exportedMethods = filter(methods, new ExportableFilter(this));
                GenericList<MethodInfo> propertyMethods = filter(methods, new PropertyFilter(this));
                exportedMethods = this.removeOverridden(exportedMethods);
                propertyMethods = this.removeOverridden(propertyMethods);
                GenericList<PropertyMember> pairs = new GenericList();
                Iterator exportedIterator = exportedMethods.iterator();

                while (exportedIterator.hasNext()) {
                    MethodInfo exported = (MethodInfo) exportedIterator.next();
                    GenericList<MethodInfo> matches = new GenericList();
                    Iterator candidateIterator = propertyMethods.iterator();

                    while (candidateIterator.hasNext()) {
                        MethodInfo candidate = (MethodInfo) candidateIterator.next();
                        boolean matched = false;
                        String exportedName = exported.getName();
                        String candidateName = candidate.getName();
                        // same name after the prefix, same declaring type
                        if (Blending.equalsString(Blending.substringFrom(exportedName, exported.prefixLength), Blending.substringFrom(candidateName, candidate.prefixLength))
                                && exported.getDeclaringType() == candidate.getDeclaringType()) {
                            ParameterInfo exportedReturn = exported.getReturnTypeInfo();
                            ParameterInfo candidateReturn = candidate.getReturnTypeInfo();
                            // the exported method returns a value, the candidate returns void
                            if (!TypeUtil.toRuntimeType(Void.TYPE).isSameType(exportedReturn.getOwner())
                                    && TypeUtil.toRuntimeType(Void.TYPE).isSameType(candidateReturn.getOwner())) {
                                // Example: an exported getSize() returning int and a property
                                // setSize(int) returning void, each with prefixLength 3, both
                                // reduce to "Size". If one class declares both, the candidate must
                                // accept [int], which is the exported parameters followed by the
                                // exported return type.
                                ParameterInfo[] parameters = exported.getParameters();
                                GenericList<RuntimeType> parameterTypes = new GenericList();

                                for (ParameterInfo parameter : parameters) {
                                    parameterTypes.addItem(parameter.getOwner());
                                }

                                parameterTypes.addItem(exportedReturn.getOwner());
                                Object typeArray = parameterTypes.toArray(new RuntimeType[0]);
                                matched = SignatureMatcher.parameterTypesMatch(candidate, (RuntimeType[]) typeArray);
                            }
                        }

                        if (matched) {
                            matches.addItem(candidate);
                        }
                    }

                    // Two or more candidates fitting one exported method throw
                    // AmbiguousMatchException, which leaves no full list cached, so the next call
                    // rebuilds it.
                    if (matches.size() > 1) {
                        throw new AmbiguousMatchException();
                    }

                    MethodInfo partner;
                    if (matches.size() == 1) {
                        partner = matches.getItem(0);
                    } else {
                        partner = null;
                    }

                    if (partner != null) {
                        // Removing the partner stops it from pairing with another exported method
                        // and from reappearing among the leftovers below.
                        propertyMethods.removeItem(partner);
                    }

                    int accessFlags = exported.accessFlags;
                    PropertyMember propertyMember = new PropertyMember(exported, partner, accessFlags);
                    pairs.addItem(propertyMember);
                }

                // Property methods left without a partner become properties whose first
                // constructor argument is null.
                for (Iterator iterator = propertyMethods.iterator(); iterator.hasNext(); ) {
                    MethodInfo unpaired = (MethodInfo) iterator.next();
                    int accessFlags = unpaired.accessFlags;
                    pairs.addItem(new PropertyMember(null, unpaired, accessFlags));
                }

                allProperties = new GenericList();
                Iterator pairIterator = pairs.iterator();

                while (pairIterator.hasNext()) {
                    PropertyMember property = (PropertyMember) pairIterator.next();
                    if (!allProperties.hasItem(property) && !allProperties.hasItem(property)) {
                        PropertyMember existing = null;
                        Iterator existingIterator = allProperties.iterator();

                        while (existingIterator.hasNext()) {
                            PropertyMember current = (PropertyMember) existingIterator.next();
                            // Names are compared with String.equals, so at most one property per
                            // name remains in allProperties.
                            if (current.getName().equals(property.getName())) {
                                existing = current;
                                break;
                            }
                        }

                        if (existing != null) {
                            // a property of the same name is only replaced from a subclass
                            RuntimeType existingType = (existing.getSetter() != null ? existing.getSetter() : existing.getGetter()).getDeclaringType();
                            // Each side's declaring type is taken from getSetter() when present,
                            // else from getGetter(). A same-named property from an unrelated type
                            // or a supertype is dropped, and the one already kept stays.
                            boolean isSubclass = (property.getSetter() != null ? property.getSetter() : property.getGetter()).getDeclaringType().isSubclassOf(existingType);
                            if (!isSubclass) {
                                continue;
                            }

                            allProperties.removeItem(existing);
                        }

                        allProperties.addItem(property);
                    }
                }

                // Cached under the null key so later filters reuse the pairing instead of
                // rebuilding it.
                this.methodOverrideCache.put(null, allProperties);
            }

            // unfiltered is always null here, so an empty filter falls back to a null pattern.
            String pattern = !Blending.isNullOrEmpty(nameFilter) ? nameFilter : unfiltered;

            NameMatcher nameMatcher = new NameMatcher(pattern, modifiers);
            result = new GenericList();
            Iterator propertyIterator = allProperties.iterator();

            while (propertyIterator.hasNext()) {
                PropertyMember property = (PropertyMember) propertyIterator.next();
                if (nameMatcher.matches(property.getName())) {
                    result.addItem(property);
                }
            }

            // With a null nameFilter, this put replaces the full list in the null slot with its
            // name-filtered copy, and later calls then reuse that copy as the full list.
            this.methodOverrideCache.put(nameFilter, result);
        }

        return result;
    }

    /**
     * One cache per lookup kind, each created lazily by its getter; methodOverrideCache holds the
     * pairing built by getMethodCandidates.
     */
    private KeyedCache<FieldMember> fieldCache;
    private KeyedCache<ConstructorMember> constructorCache;
    private KeyedCache<MethodInfo> methodCache;
    private KeyedCache<JavaClassDescriptor> nestedClassCache;
    private KeyedCache<JavaClassDescriptor> interfaceCache;
    private KeyedCache<PropertyMember> methodOverrideCache;
    /**
     * Holds the reflected arrays that load() fills in the constructor.
     */
    private MemberSnapshot snapshot = new MemberSnapshot();
    private Class type;

    /**
     * Tests names against a pattern using a mode taken from the caller's modifiers argument. Mode
     * 1 accepts any non-null name when the pattern is null, and otherwise a name equal by
     * Blending.equalsString. Mode 2 delegates to Blending.equalsNullSafe with the flag 3. Any
     * other mode accepts every name, so with mode 0 the pattern "foo" still matches "bar".
     */
    static final class NameMatcher {
        public NameMatcher(String nameFilter, int modifiers) {
            this.mode = modifiers;
            this.pattern = nameFilter;
        }

        public final boolean matches(String nameToMatch) {
            if (this.mode == 1) {
                return this.pattern == null && nameToMatch != null || Blending.equalsString(this.pattern, nameToMatch);
            } else {
                return this.mode == 2 ? Blending.equalsNullSafe(this.pattern, nameToMatch, (short) 3) : true;
            }
        }

        private String pattern;
        private int mode;

    }

    /**
     * Small map from a filter string to a list; put and get both synchronize on a private lock. A
     * null key has its own slot, which each put overwrites. A named key keeps its first value
     * while present, since put ignores keys already held. At most ten named keys are kept in
     * insertion order, so after putting k1 to k11, get(k1) returns null.
     */
    final class KeyedCache<T> {
        final void put(String key, GenericList<T> value) {
            synchronized (this.lock) {
                if (key == null) {
                    this.nullKeyValue = value;
                } else if (!this.entries.containsKey(key)) {
                    this.entries.put(key, value);
                    this.recentKeys.addItem(key);
                    // keep at most 10 named entries, dropping the oldest
                    if (this.recentKeys.size() > 10) {
                        String oldestKey = this.recentKeys.getItem(0);
                        this.entries.remove(oldestKey);
                        this.recentKeys.removeAt(0);
                    }
                }

            }
        }

        /**
         * Returns null when the key is absent or evicted; the get* methods treat that as a miss
         * and rebuild the list.
         */
        final GenericList<T> get(String key) {
            synchronized (this.lock) {
                if (key == null) {
                    return this.nullKeyValue;
                } else {
                    // tryGet writes into the one-element array, which stays null on a miss.
                    GenericList<T>[] out = new GenericList[] {null};
                    this.entries.tryGet(key, out);
                    return out[0];
                }
            }
        }

        private final Object lock;
        private final IntMap<String, GenericList<T>> entries;
        private GenericList<T> nullKeyValue;
        private final GenericList<String> recentKeys;

        private KeyedCache() {
            this.lock = new Object();
            this.entries = new IntMap<>();
            this.nullKeyValue = null;
            this.recentKeys = new GenericList();
        }

    }

    /**
     * Holds the merged field, method and constructor arrays for the outer class's type, filled
     * once by load().
     */
    final class MemberSnapshot {
        private MemberSnapshot() {}

        /**
         * Recurses to the top non-Object superclass first, so ancestors' members are collected
         * before descendants'. Private fields and methods are kept only when the lookup type
         * itself declares them, and bridge methods are skipped. Fields are appended without
         * de-duplication.
         */
        private void collectMembers(Class type,
                                    GenericList<Field> fieldList,
                                    GenericList<Method> methodList) {
            // Stopping before Object leaves Object's own members out unless the lookup type is
            // Object itself.
            if (type.getSuperclass() != null && type.getSuperclass() != Object.class) {
                this.collectMembers(type.getSuperclass(), fieldList, methodList);
            }

            Field[] declaredFields = type.getDeclaredFields();

            for (Field field : declaredFields) {
                if (type.equals(MemberLookup.this.type) || !Modifier.isPrivate(field.getModifiers())) {
                    fieldList.addItem(field);
                }
            }

            Method[] declaredMethods = type.getDeclaredMethods();

            for (Method method : declaredMethods) {
                if ((!Modifier.isPrivate(method.getModifiers()) || type.equals(MemberLookup.this.type)) && !method.isBridge()) {
                    boolean found = false;
                    Method[] previous = new Method[1];
                    Iterator iterator = methodList.iterator();

                    // a declaration in a subclass replaces the one with the same signature
                    while (iterator.hasNext()) {
                        Method method1 = (Method) iterator.next();
                        if (method1.getName().equals(method.getName())) {
                            // Only the first earlier method with the same name and equal parameter
                            // types is replaced; return types are not compared.
                            found = SignatureMatcher.parametersEqual(method1, method.getParameterTypes());
                            if (found) {
                                previous[0] = method1;
                                break;
                            }
                        }
                    }

                    // previous[0] was just found in this list, so removeItem is expected to
                    // succeed; a false result throws IllegalStateException.
                    if (found && !methodList.removeItem(previous[0])) {
                        throw new IllegalStateException();
                    }

                    // Appended at the end, so a replacing declaration takes a later position than
                    // its ancestor's members.
                    methodList.addItem(method);
                }
            }

        }

        /**
         * The MemberLookup constructor calls this, and afterwards all three arrays are non-null.
         * Constructors come from getDeclaredConstructors of the type alone, including non-public
         * ones, because constructors are not inherited.
         */
        final void load() {
            GenericList<Field> fieldList = new GenericList();
            GenericList<Method> methodList = new GenericList();
            this.collectMembers(MemberLookup.this.type, fieldList, methodList);
            this.fields = fieldList.toArray(new Field[0]);
            this.constructors = MemberLookup.this.type.getDeclaredConstructors();
            this.methods = methodList.toArray(new Method[0]);
        }

        Method[] methods;
        Field[] fields;
        Constructor[] constructors;

    }
}
