// Stand-in for a Firebase Realtime Database snapshot (the database is a server, not served here): the data read at one location.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    /** The children in the order of the query that read them (key order otherwise). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> kids = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                kids.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
            }
        }
        return kids;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public String getKey() {
        return ref.getKey();
    }

    public <T> T getValue(Class<T> type) {
        // Numbers come back as stored, so asking for another numeric type (Long for a stored
        // Integer) throws ClassCastException here, where Firebase converts it; a failed bean build
        // throws IllegalArgumentException rather than Firebase's DatabaseException.
        return type.cast(convert(value, type));
    }

    /** Fits a stored value to a type: a map becomes a bean of it. */
    private static Object convert(Object v, Class<?> t) {
        if (!(v instanceof Map) || t.isInstance(v)) {
            return v;
        }
        try {
            Constructor<?> c = t.getDeclaredConstructor();
            c.setAccessible(true);
            Object bean = c.newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                String name = (String) e.getKey();
                Method setter = null;
                for (Method m : t.getMethods()) {
                    if (m.getName().equals("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1))
                            && m.getParameterCount() == 1) {
                        setter = m;
                    }
                }
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getParameterTypes()[0]));
                } else {
                    Field f = field(t, name);
                    if (f != null) {
                        f.setAccessible(true);
                        f.set(bean, convert(e.getValue(), f.getType()));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot make a " + t.getName(), e);
        }
    }

    private static Field field(Class<?> t, String name) {
        for (Class<?> c = t; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
