// Stand-in for a Firebase Realtime Database location (the database is a server, not served here): reads and writes one path of the in-memory tree.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, false, null, 0);
    }

    /**
     * This stub accepts any segment, where Firebase throws on path segments holding '.', '#', '$',
     * '[' or ']'.
     */
    public DatabaseReference child(String path) {
        StringBuilder b = new StringBuilder(this.path);
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                b.append(b.length() == 0 ? "" : "/").append(part);
            }
        }
        return new DatabaseReference(db, b.toString());
    }

    public DatabaseReference push() {
        return child(FirebaseDatabase.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public void setValue(Object value) {
        db.write(path, store(value));
    }

    public void removeValue() {
        db.write(path, null);
    }

    /** Leaves as they are, maps and beans (through their getters) as sorted maps; empty is null. */
    private static Object store(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Number) {
            return v;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                put(map, String.valueOf(e.getKey()), e.getValue());
            }
        } else {
            for (Method m : v.getClass().getMethods()) {
                String n = m.getName();
                int skip = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
                if (skip > 0 && n.length() > skip && m.getParameterCount() == 0
                        && !Modifier.isStatic(m.getModifiers()) && m.getDeclaringClass() != Object.class) {
                    try {
                        put(map, Character.toLowerCase(n.charAt(skip)) + n.substring(skip + 1), m.invoke(v));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException("Cannot read " + n, e);
                    }
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        Object stored = store(value);
        if (stored != null) {
            map.put(key, stored);
        }
    }
}
