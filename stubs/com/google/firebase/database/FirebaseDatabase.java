// Stand-in for the Firebase Realtime Database client (a server, not served here): an in-memory tree per process.
package com.google.firebase.database;

import android.app.ActivityThread;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public class FirebaseDatabase {
    private static final Map<Object, FirebaseDatabase> ALL = new WeakHashMap<>();
    private static final String CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPush;
    // The whole tree: nested TreeMaps of String, Number and Boolean leaves. Maps are never
    // changed once in the tree (writes copy the path), so snapshots can share them.
    private Object root;

    /** One database per running Application, so each new Application starts with an empty tree. */
    public static synchronized FirebaseDatabase getInstance() {
        return ALL.computeIfAbsent(ActivityThread.currentApplication(), a -> new FirebaseDatabase());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }

    /** 10 characters of a strictly rising counter based on the clock, then 10 random ones. */
    static synchronized String pushKey() {
        // Firebase keys have 8 time characters and 12 random ones. Here 10 time characters of the
        // shifted clock keep keys sorting in creation order.
        lastPush = Math.max(System.currentTimeMillis() << 12, lastPush + 1);
        char[] k = new char[20];
        for (int i = 0; i < 20; i++) {
            k[i] = CHARS.charAt(i < 10 ? (int) (lastPush >>> (6 * (9 - i))) & 63 : RANDOM.nextInt(64));
        }
        return new String(k);
    }

    synchronized Object read(String path) {
        Object node = root;
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
            }
        }
        return node;
    }

    synchronized void write(String path, Object value) {
        root = put(root, path.isEmpty() ? new String[0] : path.split("/"), 0, value);
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] path, int i, Object value) {
        if (i == path.length) {
            return value;
        }
        TreeMap<String, Object> copy = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = put(copy.get(path[i]), path, i + 1, value);
        if (child == null) {
            copy.remove(path[i]);
        } else {
            copy.put(path[i], child);
        }
        return copy.isEmpty() ? null : copy;
    }
}
