// Part of the Cloud Firestore stand-in: turns the app's objects into stored values and back
// (bean properties: getX/isX/setX and public fields), compares and orders stored values.
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Values {
    private Values() {
    }

    // ---- app object -> stored value ----

    static Map<String, Object> toDocument(Object data) {
        Object stored = toStored(data);
        if (!(stored instanceof Map)) {
            throw new IllegalArgumentException("A document must be a map or an object with properties, not " + data);
        }
        @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) stored;
        return map;
    }

    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        // Firestore's mapper rejects a Character with an exception instead of storing it as a
        // one-character string.
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof FieldValue) {
            return value;
        }
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // Keys of any type are turned into strings here, while Firestore's mapper throws
                // for a map whose keys are not strings.
                out.put(String.valueOf(e.getKey()), toStored(e.getValue()));
            }
            return out;
        }
        // Sets and other collections, and object arrays below, become lists here, while
        // Firestore's mapper accepts only List and throws for both.
        if (value instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object o : (Collection<?>) value) {
                out.add(toStored(o));
            }
            return out;
        }
        if (value instanceof Object[]) {
            List<Object> out = new ArrayList<>();
            for (Object o : (Object[]) value) {
                out.add(toStored(o));
            }
            return out;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Property p : properties(value.getClass()).values()) {
            if (!p.readable()) {
                continue;
            }
            Object v = p.get(value);
            // The time filled in is this device's clock at the moment of conversion, not the
            // server's time of the write as in Firestore.
            if (v == null && p.serverTimestamp) {
                v = new Date();
            }
            out.put(p.name, toStored(v));
        }
        return out;
    }

    // ---- stored value -> app object ----

    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        @SuppressWarnings("unchecked") T t = (T) fromStored(data, type);
        return t;
    }

    static Object fromStored(Object value, Type type) {
        Class<?> raw = rawClass(type);
        if (value == null) {
            return null;
        }
        if (raw == Object.class) {
            return copy(value);
        }
        if (raw == String.class) {
            return expect(value, String.class, raw);
        }
        if (raw == Boolean.class || raw == boolean.class) {
            return expect(value, Boolean.class, raw);
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
            Number n = expect(value, Number.class, raw);
            // Narrowing casts wrap silently, so a stored 3000000000 read into an int gives
            // -1294967296, where Firestore's mapper throws for a value out of int range.
            if (raw == Integer.class || raw == int.class) return n.intValue();
            if (raw == Long.class || raw == long.class) return n.longValue();
            if (raw == Double.class || raw == double.class) return n.doubleValue();
            if (raw == Float.class || raw == float.class) return n.floatValue();
            if (raw == Short.class || raw == short.class) return n.shortValue();
            if (raw == Byte.class || raw == byte.class) return n.byteValue();
            return n;
        }
        if (raw == Date.class) {
            return new Date(expect(value, Date.class, raw).getTime());
        }
        if (raw.isEnum()) {
            String name = expect(value, String.class, raw);
            for (Object constant : raw.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(name)) {
                    return constant;
                }
            }
            throw new RuntimeException("No constant " + name + " in " + raw.getName());
        }
        if (Map.class.isAssignableFrom(raw)) {
            Map<String, Object> out = new LinkedHashMap<>();
            Map<?, ?> map = expect(value, Map.class, raw);
            for (Map.Entry<?, ?> e : map.entrySet()) {
                out.put((String) e.getKey(), fromStored(e.getValue(), typeArgument(type, 1)));
            }
            return out;
        }
        if (raw.isAssignableFrom(ArrayList.class) || raw.isAssignableFrom(LinkedHashSet.class)) {
            Collection<Object> out = raw.isAssignableFrom(ArrayList.class) ? new ArrayList<>() : new LinkedHashSet<>();
            List<?> list = expect(value, List.class, raw);
            for (Object o : list) {
                out.add(fromStored(o, typeArgument(type, 0)));
            }
            return out;
        }
        Map<?, ?> map = expect(value, Map.class, raw);
        Object bean;
        try {
            Constructor<?> constructor = raw.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(raw.getName() + " needs a constructor without arguments", e);
        }
        Map<String, Property> props = properties(raw);
        for (Map.Entry<?, ?> e : map.entrySet()) {
            Property p = props.get(e.getKey());
            // A key with no writable property is skipped without a word, while Firestore's mapper
            // logs a warning about the missing setter or field.
            if (p != null && p.writable()) {
                p.set(bean, fromStored(e.getValue(), p.writeType()));
            }
        }
        return bean;
    }

    private static <V> V expect(Object value, Class<V> stored, Class<?> target) {
        if (!stored.isInstance(value)) {
            throw new RuntimeException("Cannot turn a " + value.getClass().getSimpleName() + " into " + target.getName());
        }
        return stored.cast(value);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return rawClass(((ParameterizedType) type).getRawType());
        if (type instanceof WildcardType) return rawClass(((WildcardType) type).getUpperBounds()[0]);
        if (type instanceof TypeVariable) return rawClass(((TypeVariable<?>) type).getBounds()[0]);
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            return index < args.length ? args[index] : Object.class;
        }
        return Object.class;
    }

    // ---- bean properties ----

    private static final Map<Class<?>, Map<String, Property>> PROPERTIES = new ConcurrentHashMap<>();

    static final class Property {
        final String name;
        Method getter;
        Method setter;
        Field field;
        boolean serverTimestamp;

        Property(String name) {
            this.name = name;
        }

        boolean readable() {
            return getter != null || (field != null && Modifier.isPublic(field.getModifiers()));
        }

        boolean writable() {
            return setter != null || field != null;
        }

        Type writeType() {
            return setter != null ? setter.getGenericParameterTypes()[0] : field.getGenericType();
        }

        Object get(Object bean) {
            try {
                return getter != null ? getter.invoke(bean) : field.get(bean);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot read " + name, e);
            }
        }

        void set(Object bean, Object value) {
            Class<?> target = setter != null ? setter.getParameterTypes()[0] : field.getType();
            if (value == null && target.isPrimitive()) {
                return;
            }
            try {
                if (setter != null) {
                    setter.invoke(bean, value);
                } else {
                    field.setAccessible(true);
                    field.set(bean, value);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot set " + name, e);
            }
        }
    }

    static Map<String, Property> properties(Class<?> type) {
        Map<String, Property> cached = PROPERTIES.get(type);
        if (cached != null) {
            return cached;
        }
        Map<String, Property> props = new LinkedHashMap<>();
        for (Method m : type.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class) {
                continue;
            }
            String n = m.getName();
            Class<?> r = m.getReturnType();
            if (m.getParameterTypes().length == 0 && n.startsWith("get") && n.length() > 3 && r != void.class) {
                property(props, n.substring(3)).getter = m;
            } else if (m.getParameterTypes().length == 0 && n.startsWith("is") && n.length() > 2
                    && (r == boolean.class || r == Boolean.class)) {
                property(props, n.substring(2)).getter = m;
            } else if (m.getParameterTypes().length == 1 && n.startsWith("set") && n.length() > 3) {
                property(props, n.substring(3)).setter = m;
            }
        }
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                Property p = props.get(f.getName());
                if (p == null && Modifier.isPublic(mod)) {
                    p = new Property(f.getName());
                    props.put(p.name, p);
                }
                if (p != null && p.field == null) {
                    p.field = f;
                }
            }
        }
        for (Property p : props.values()) {
            p.serverTimestamp = (p.getter != null && p.getter.isAnnotationPresent(ServerTimestamp.class))
                    || (p.field != null && p.field.isAnnotationPresent(ServerTimestamp.class));
        }
        PROPERTIES.put(type, props);
        return props;
    }

    private static Property property(Map<String, Property> props, String methodSuffix) {
        // A suffix starting with two capitals keeps its case, so getURL gives the property "URL",
        // whereas Firestore's mapper lowercases the whole leading run of capitals and names it
        // "url"; getName gives "name" in both.
        String name = methodSuffix.length() > 1 && Character.isUpperCase(methodSuffix.charAt(1))
                && Character.isUpperCase(methodSuffix.charAt(0))
                ? methodSuffix
                : Character.toLowerCase(methodSuffix.charAt(0)) + methodSuffix.substring(1);
        Property p = props.get(name);
        if (p == null) {
            p = new Property(name);
            props.put(name, p);
        }
        return p;
    }

    // ---- stored values: copy, compare, order ----

    static Map<String, Object> copyMap(Map<String, Object> map) {
        @SuppressWarnings("unchecked") Map<String, Object> copy = (Map<String, Object>) copy(map);
        return copy;
    }

    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put((String) e.getKey(), copy(e.getValue()));
            }
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) value) {
                out.add(copy(o));
            }
            return out;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    /** Equality as Firestore's queries see it: numbers by value, maps and lists member by member. */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            // NaN never equals NaN here, so whereEqualTo with NaN matches nothing, while Firestore
            // turns such a filter into an is-NaN test that matches NaN values.
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        if (a instanceof Map && b instanceof Map) {
            Map<?, ?> ma = (Map<?, ?>) a, mb = (Map<?, ?>) b;
            if (ma.size() != mb.size()) return false;
            for (Map.Entry<?, ?> e : ma.entrySet()) {
                if (!mb.containsKey(e.getKey()) || !same(e.getValue(), mb.get(e.getKey()))) return false;
            }
            return true;
        }
        if (a instanceof List && b instanceof List) {
            List<?> la = (List<?>) a, lb = (List<?>) b;
            if (la.size() != lb.size()) return false;
            for (int i = 0; i < la.size(); i++) {
                if (!same(la.get(i), lb.get(i))) return false;
            }
            return true;
        }
        return a == null ? b == null : a.equals(b);
    }

    static boolean contains(List<?> list, Object value) {
        for (Object o : list) {
            if (same(o, value)) return true;
        }
        return false;
    }

    /** Order of values of different kinds: null, booleans, numbers, dates, strings, lists, maps. */
    static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 1: return Boolean.compare((Boolean) a, (Boolean) b);
            // Double.compare sorts NaN above every number, while Firestore orders NaN before all
            // other numbers.
            case 2: return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3: return ((Date) a).compareTo((Date) b);
            case 4: return ((String) a).compareTo((String) b);
            case 5: {
                List<?> la = (List<?>) a, lb = (List<?>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            }
            // Maps are ordered by their string forms, where Firestore compares them key by key in
            // sorted key order.
            case 6: return String.valueOf(a).compareTo(String.valueOf(b));
            default: return 0;
        }
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Date) return 3;
        if (v instanceof String) return 4;
        if (v instanceof List) return 5;
        return 6;
    }
}
