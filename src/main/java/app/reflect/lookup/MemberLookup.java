/*
 * Answers reflective queries about one Class: its public methods, public constructors, interfaces
 * and getter/setter pairs, each narrowed by a name string and an int through NameMatcher. Each
 * query builds its list once and stores it in a lazily created KeyedCache keyed by the name string
 * alone, so n takes no part in the key. getMethods and getConstructors read the Class arrays into
 * the MemberCollector on first use. getProperties builds on getMethods(n, null), prunes overridden
 * methods, pairs the results and caches the whole set under a null key before narrowing it by
 * name. getParameterAnnotationsArray is static and gathers one parameter's annotations into a
 * typed array.
 */
package app.reflect.lookup;

import app.array.DecimalRounder;
import app.array.ItemFilter;
import app.array.ListControl;
import app.array.SystemType;
import app.collect.ObjectUtil;
import app.collections.dictionary.ObjectList;
import app.system.env.TypeMatcher;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;

class MemberLookup
{
    Class type;
    private MemberCollector classMembers;
    /**
     * Each cache stays null until its query method first runs; a null key is used for unfiltered
     * lists.
     */
    private KeyedCache<MethodPair> pairs;
    private KeyedCache<ConstructorMember> constructorCache;
    private KeyedCache<ReflectedMethod> methodCache;
    private KeyedCache<ReflectClass> interfaceCache;
    
    public MemberLookup(final Class type) {
        this.classMembers = new MemberCollector(this, (byte)0);
        this.type = type;
        // collect() is called only after type has been assigned.
        this.classMembers.collect();
    }
    
    // Adds the method unless an overriding method from a more specific type is already present.
    private void addMethod(final ObjectList<ReflectedMethod> list, final ReflectedMethod reflectedMethod) {
        // A method already in the list ends the call without change.
        if (list.containsItem(reflectedMethod)) {
            return;
        }
        ReflectedMethod key = null;
        final Iterator<ReflectedMethod> iterator = list.iterator();
        while (iterator.hasNext()) {
            final ReflectedMethod reflectedMethod2 = iterator.next();
            // Only the first entry that overrides the new method is considered.
            if (overrides(reflectedMethod2, reflectedMethod)) {
                key = reflectedMethod2;
                break;
            }
        }
        if (key != null) {
            // When the new method's declaring type isAssignableFrom the found entry's declaring
            // type, the entry is swapped for the new method; otherwise the new method is dropped
            // and the list stays as it was.
            if (!reflectedMethod.getDeclaringType().isAssignableFrom(key.getDeclaringType())) {
                return;
            }
            list.removeItem(key);
        }
        list.addItem(reflectedMethod);
    }
    
    /**
     * Returns a new list holding the accepted methods in their original order; the input list is
     * not changed.
     */
    private static ObjectList<ReflectedMethod> filter(final ObjectList<ReflectedMethod> list, final ItemFilter<ReflectedMethod> itemFilter) {
        final ObjectList<ReflectedMethod> list2 = new ObjectList<ReflectedMethod>();
        final Iterator<ReflectedMethod> iterator = list.iterator();
        while (iterator.hasNext()) {
            final ReflectedMethod reflectedMethod = iterator.next();
            if (itemFilter.accepts(reflectedMethod)) {
                list2.addItem(reflectedMethod);
            }
        }
        return list2;
    }
    
    /**
     * A null array adds nothing, a null filter keeps every annotation, and annotations already in
     * the list are skipped.
     */
    private static void addAnnotations(final Annotation[] array, final ObjectList<Object> list, final ItemFilter<Annotation> itemFilter) {
        if (array == null) {
            return;
        }
        for (int length = array.length, i = 0; i < length; ++i) {
            final Annotation annotation = array[i];
            if ((itemFilter == null || itemFilter.accepts(annotation)) && !list.containsItem(annotation)) {
                list.addItem(annotation);
            }
        }
    }
    
    /**
     * Recurses into the superclass first, then checks the class itself, then its direct
     * interfaces, so interfaces found higher in the superclass chain come earlier in the list. The
     * starting class is included when it is itself an interface whose simple name matches.
     */
    private void collectInterfaces(final NameMatcher nameMatcher, final Class clazz, final ObjectList<ReflectClass> list) {
        if (clazz.getSuperclass() != null) {
            this.collectInterfaces(nameMatcher, clazz.getSuperclass(), list);
        }
        if (clazz.isInterface() && nameMatcher.matches(clazz.getSimpleName())) {
            final ReflectClass reflectClass;
            // Duplicate suppression relies on containsItem comparing a fresh ReflectClass against
            // earlier ones, since one interface can be reached along several paths.
            if (!list.containsItem(reflectClass = new ReflectClass(clazz))) {
                list.addItem(reflectClass);
            }
        }
        final Class[] interfaces = clazz.getInterfaces();
        for (int length = interfaces.length, i = 0; i < length; ++i) {
            this.collectInterfaces(nameMatcher, interfaces[i], list);
        }
    }
    
    /**
     * Visits every ordered pair of methods, so the work grows with the square of the list size.
     * For each pair (a, b), b goes through addMethod, but a goes in its place when a overrides b
     * and a's declaring type isAssignableFrom b's.
     */
    private ObjectList<ReflectedMethod> removeOverridden(final ObjectList<ReflectedMethod> list) {
        final ObjectList<ReflectedMethod> list2 = new ObjectList<ReflectedMethod>();
        final Iterator<ReflectedMethod> iterator = list.iterator();
        while (iterator.hasNext()) {
            final ReflectedMethod reflectedMethod = iterator.next();
            final Iterator<ReflectedMethod> iterator2 = list.iterator();
            while (iterator2.hasNext()) {
                ReflectedMethod reflectedMethod2;
                if (overrides(reflectedMethod, reflectedMethod2 = iterator2.next()) && reflectedMethod.getDeclaringType().isAssignableFrom(reflectedMethod2.getDeclaringType())) {
                    reflectedMethod2 = reflectedMethod;
                }
                this.addMethod(list2, reflectedMethod2);
            }
        }
        return list2;
    }
    
    static Object[] getParameterAnnotationsArray(final ParameterInfo parameterInfo, final SystemType trueTypeFont) {
        // An empty array of the requested runtime class, used only so toArray returns an array of
        // that element type.
        final Object[] array = (Object[])Array.newInstance(trueTypeFont.getRuntimeClass(), 0);
        final ObjectList<Object> list = new ObjectList<Object>();
        // A type matching ObjectUtil.typeOf(Object.class) disables filtering, so every
        // annotation is kept.
        final AnnotationFilter accepts = !trueTypeFont.isSameType(ObjectUtil.typeOf(Object.class)) ? new AnnotationFilter(trueTypeFont) : null;
        Annotation[] array2 = parameterInfo.getAnnotations();
        // For a MethodMember or an ExecutableMember the annotations come from the reflected method
        // or constructor at the parameter's index, replacing those from getAnnotations().
        if (parameterInfo.getMember() instanceof MethodMember) {
            array2 = ((MethodMember)parameterInfo.getMember()).getMethod().getParameterAnnotations()[parameterInfo.getIndex()];
        }
        else if (parameterInfo.getMember() instanceof ExecutableMember) {
            array2 = ((ExecutableMember)parameterInfo.getMember()).getConstructor().getParameterAnnotations()[parameterInfo.getIndex()];
        }
        addAnnotations(array2, list, accepts);
        return list.toArray(array);
    }
    
    /**
     * Two methods match when getName4 compares equal under sameText and the parameter types match,
     * but a method never matches itself.
     */
    private static boolean overrides(final ReflectedMethod reflectedMethod, final ReflectedMethod reflectedMethod2) {
        return ListControl.sameText(reflectedMethod.getName4(), reflectedMethod2.getName4()) && TypeMatcher.matchesParameters(reflectedMethod.method, reflectedMethod2.method.getParameterTypes()) && reflectedMethod != reflectedMethod2;
    }
    
    // Pairs getters with setters whose names match after the first four characters.
    public ObjectList<MethodPair> getProperties(final int n, String text) {
        // s keeps the caller's text unchanged, because text is rewritten further down and s is the
        // cache key for the narrowed result.
        String s = text;
        if (this.pairs == null) {
            this.pairs = new KeyedCache<MethodPair>(this, (byte)0);
        }
        ObjectList<MethodPair> pairs;
        if ((pairs = this.pairs.get(text)) != null) {
            return pairs;
        }
        // The full, unfiltered pair list is computed once and stored under the null key; each
        // named query narrows that list.
        ObjectList<MethodPair> list = this.pairs.get((String)null);
        if (list == null) {
            final ObjectList<ReflectedMethod> methods = this.getMethods(n, null);
            final ObjectList<ReflectedMethod> filter = filter(methods, new MemberFilter(this));
            final ObjectList<ReflectedMethod> removeOverridden = this.removeOverridden(filter);
            // The MemberFilter candidates act as getters and the VarargsFilter candidates as
            // setters. Both are pruned of overridden methods independently.
            final ObjectList<ReflectedMethod> removeOverridden2 = this.removeOverridden(filter(methods, new VarargsFilter(this)));
            final ObjectList<MethodPair> list2 = new ObjectList<MethodPair>();
            final Iterator<ReflectedMethod> iterator = removeOverridden.iterator();
            while (iterator.hasNext()) {
                final ReflectedMethod reflectedMethod2 = iterator.next();
                final ObjectList<ReflectedMethod> list3 = new ObjectList<ReflectedMethod>();
                final Iterator<ReflectedMethod> iterator2 = removeOverridden2.iterator();
                while (iterator2.hasNext()) {
                    final ReflectedMethod reflectedMethod3 = iterator2.next();
                    String name;
                    String name2;
                    boolean signature;
                    // A candidate setter must share the first-four-character prefix of the name
                    // and have the very same declaring type instance.
                    if (ListControl.sameText(ListControl.prefix(name = reflectedMethod2.getName4(), 4), ListControl.prefix(name2 = reflectedMethod3.getName4(), 4)) && reflectedMethod2.getDeclaringType() == reflectedMethod3.getDeclaringType()) {
                        final ParameterInfo returnParameter = reflectedMethod2.getReturnParameter();
                        final ParameterInfo returnParameter2 = reflectedMethod3.getReturnParameter();
                        // A getter returning void, or a setter returning anything else, aborts the
                        // whole build with a DecimalRounder.
                        if (ObjectUtil.typeOf(Void.TYPE).isSameType(returnParameter.getOwner())) {
                            throw new DecimalRounder("bad getter signature");
                        }
                        if (!ObjectUtil.typeOf(Void.TYPE).isSameType(returnParameter2.getOwner())) {
                            throw new DecimalRounder("bad setter signature");
                        }
                        // The setter must accept the getter's parameter types followed by its
                        // return type; a getter int m(String) requires a setter taking (String,
                        // int).
                        final ParameterInfo[] parameterInfos = reflectedMethod2.loadParameterInfos();
                        final ObjectList<SystemType> list4 = new ObjectList<SystemType>();
                        for (int length = parameterInfos.length, i = 0; i < length; ++i) {
                            list4.addItem(parameterInfos[i].getOwner());
                        }
                        list4.addItem(returnParameter.getOwner());
                        signature = TypeMatcher.matchesSignature(reflectedMethod3, list4.toArray(new SystemType[0]));
                    }
                    else {
                        signature = false;
                    }
                    if (signature) {
                        list3.addItem(reflectedMethod3);
                    }
                }
                // Two or more matching setters for one getter raise AmbiguousMatchException; none
                // gives a pair with a null setter.
                if (list3.size() > 1) {
                    throw new AmbiguousMatchException();
                }
                final ReflectedMethod matchedMethod;
                if (list3.size() == 1) {
                    matchedMethod = list3.getAt(0);
                }
                else {
                    matchedMethod = null;
                }
                if (matchedMethod != null) {
                    // A claimed setter is removed so the leftover loop below does not emit it
                    // again as a setter-only pair.
                    removeOverridden2.removeItem(matchedMethod);
                }
                list2.addItem(new MethodPair(reflectedMethod2, matchedMethod, reflectedMethod2.index));
            }
            // Setters no getter claimed become pairs whose getter is null.
            final Iterator<ReflectedMethod> iterator3 = removeOverridden2.iterator();
            while (iterator3.hasNext()) {
                final ReflectedMethod reflectedMethod4 = iterator3.next();
                list2.addItem(new MethodPair(null, reflectedMethod4, reflectedMethod4.index));
            }
            final ObjectList<MethodPair> pairs2 = new ObjectList<MethodPair>();
            // Keeps one pair per member name, comparing declaring types, where the setter's type
            // is preferred and the getter's type is used when there is no setter.
            for (int length2 = list2.size(), j = 0; j < length2; ++j) {
                final MethodPair methodPair = list2.getAt(j);
                if (!pairs2.containsItem(methodPair) && !pairs2.containsItem(methodPair)) {
                    MethodPair settings = null;
                    for (int length3 = pairs2.size(), k = 0; k < length3; ++k) {
                        final MethodPair settings2 = pairs2.getAt(k);
                        if (settings2.getMemberName().equals(methodPair.getMemberName())) {
                            settings = settings2;
                            break;
                        }
                    }
                    if (settings != null) {
                        final SystemType declaringType = ((settings.getSecondMethod() != null) ? settings.getSecondMethod() : settings.getFirstMethod()).getDeclaringType();
                        // A later pair replaces the earlier one only when its declaring type
                        // isAssignableFrom the earlier one's; otherwise the later pair is skipped.
                        if (!((methodPair.getSecondMethod() != null) ? methodPair.getSecondMethod() : methodPair.getFirstMethod()).getDeclaringType().isAssignableFrom(declaringType)) {
                            continue;
                        }
                        pairs2.removeItem(settings);
                    }
                    pairs2.addItem(methodPair);
                }
            }
            this.pairs.put((String)null, pairs2);
            list = pairs2;
        }
        // Blank text reaches NameMatcher as null, the same form the other queries use for blank
        // names, while the cache key stays s.
        if (!ListControl.isBlank(text)) {
            text = s;
        }
        else {
            text = null;
        }
        final NameMatcher nameMatcher = new NameMatcher(text, n);
        pairs = new ObjectList<MethodPair>();
        // Narrows the cached full list by member name, keeping the stored order.
        for (int length4 = list.size(), l = 0; l < length4; ++l) {
            final MethodPair methodPair2 = list.getAt(l);
            if (nameMatcher.matches(methodPair2.getMemberName())) {
                pairs.addItem(methodPair2);
            }
        }
        // Stored under the original string, so two different blank strings are cached separately.
        this.pairs.put(s, pairs);
        return pairs;
    }
    
    /**
     * Builds the list on the first request for a given string and returns the cached list
     * afterwards.
     */
    public ObjectList<ReflectClass> getInterfaces(final int n, final String s) {
        if (this.interfaceCache == null) {
            this.interfaceCache = new KeyedCache<ReflectClass>(this, (byte)0);
        }
        ObjectList<ReflectClass> objectList;
        if ((objectList = this.interfaceCache.get(s)) == null) {
            objectList = new ObjectList<ReflectClass>();
            this.collectInterfaces(new NameMatcher(ListControl.isBlank(s) ? null : s, n), this.type, objectList);
            this.interfaceCache.put(s, objectList);
        }
        return objectList;
    }
    
    /**
     * Builds the matching constructors on the first request for a given string and returns the
     * cached list afterwards.
     */
    public ObjectList<ConstructorMember> getConstructors(final int n, final String s) {
        if (this.constructorCache == null) {
            this.constructorCache = new KeyedCache<ConstructorMember>(this, (byte)0);
        }
        ObjectList<ConstructorMember> objectList;
        if ((objectList = this.constructorCache.get(s)) == null) {
            final NameMatcher nameMatcher = new NameMatcher(ListControl.isBlank(s) ? null : s, n);
            objectList = new ObjectList<ConstructorMember>();
            final MemberCollector classMembers = this.classMembers;
            if (classMembers.constructors == null) {
                // Class.getConstructors yields only public constructors; the array is fetched once
                // and reused by later queries.
                classMembers.constructors = classMembers.owner.type.getConstructors();
            }
            for (int length = classMembers.constructors.length, i = 0; i < length; ++i) {
                final Constructor constructor = classMembers.constructors[i];
                // Constructor.getName is the declaring class's binary name, so the matcher tests
                // the class name rather than a member name.
                if (nameMatcher.matches(constructor.getName())) {
                    final int modifiers = constructor.getModifiers();
                    // The modifier value records public and static flags, and its second flag is
                    // always false.
                    objectList.addItem(new ConstructorMember(constructor, ReflectClass.computeModifiers(Modifier.isPublic(modifiers), false, Modifier.isStatic(modifiers))));
                }
            }
            this.constructorCache.put(s, objectList);
        }
        return objectList;
    }
    
    /**
     * Builds the matching public methods on the first request for a given string and returns the
     * cached list afterwards. getProperties calls this with a null string, so that list is cached
     * under the null key.
     */
    public ObjectList<ReflectedMethod> getMethods(final int n, final String s) {
        if (this.methodCache == null) {
            this.methodCache = new KeyedCache<ReflectedMethod>(this, (byte)0);
        }
        ObjectList<ReflectedMethod> objectList;
        if ((objectList = this.methodCache.get(s)) == null) {
            final NameMatcher nameMatcher = new NameMatcher(ListControl.isBlank(s) ? null : s, n);
            objectList = new ObjectList<ReflectedMethod>();
            final MemberCollector classMembers = this.classMembers;
            if (classMembers.methods == null) {
                // Class.getMethods returns public methods, inherited ones included; the array is
                // fetched once and reused.
                classMembers.methods = classMembers.owner.type.getMethods();
            }
            for (int length = classMembers.methods.length, i = 0; i < length; ++i) {
                final Method method = classMembers.methods[i];
                if (nameMatcher.matches(method.getName())) {
                    final int modifiers = method.getModifiers();
                    objectList.addItem(new ReflectedMethod(method, ReflectClass.computeModifiers(Modifier.isPublic(modifiers), false, Modifier.isStatic(modifiers))));
                }
            }
            // A later call with the same string but a different n returns this cached list
            // unchanged.
            this.methodCache.put(s, objectList);
        }
        return objectList;
    }
}
