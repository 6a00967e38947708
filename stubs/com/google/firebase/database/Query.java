// Stand-in for a Firebase Realtime Database query (the database is a server, not served here): sorts, filters and limits the in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final String path;
    private final boolean byValue;
    private final String equal;
    private final int last;

    Query(FirebaseDatabase db, String path, boolean byValue, String equal, int last) {
        this.db = db;
        this.path = path;
        this.byValue = byValue;
        this.equal = equal;
        this.last = last;
    }

    public Query orderByKey() {
        // Firebase throws when a second ordering is set on one query; here the later call simply
        // replaces the earlier one.
        return new Query(db, path, false, equal, last);
    }

    public Query orderByValue() {
        return new Query(db, path, true, equal, last);
    }

    public Query equalTo(String value) {
        return new Query(db, path, byValue, value, last);
    }

    /**
     * Firebase throws for a limit of zero or less; here 0 or any negative limit means no limit at
     * all.
     */
    public Query limitToLast(int limit) {
        return new Query(db, path, byValue, equal, limit);
    }

    /** Reads the data when the main looper gets to it, never inside this call. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        // This stub never calls onCancelled, unlike Firebase, which calls it when the read is
        // refused.
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot()));
    }

    @SuppressWarnings("unchecked")
    DataSnapshot snapshot() {
        DatabaseReference ref = new DatabaseReference(db, path);
        Object node = db.read(path);
        if (!(node instanceof Map) || (!byValue && equal == null && last == 0)) {
            return new DataSnapshot(ref, node);
        }
        List<Map.Entry<String, Object>> kids = new ArrayList<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            if (equal == null || equal.equals(byValue ? e.getValue() : e.getKey())) {
                kids.add(e);
            }
        }
        if (byValue) {
            kids.sort(Comparator.comparing((Map.Entry<String, Object> e) -> e.getValue(), Query::compareValues)
                    .thenComparing(Map.Entry::getKey));
        }
        Map<String, Object> picked = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : kids.subList(last > 0 ? Math.max(0, kids.size() - last) : 0, kids.size())) {
            picked.put(e.getKey(), e.getValue());
        }
        return new DataSnapshot(ref, picked);
    }

    /** Value order: false, true, numbers, strings, then objects (which tie, so their keys decide). */
    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb || ra == 3) {
            return Integer.compare(ra, rb);
        }
        if (ra == 1) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    private static int rank(Object v) {
        return v instanceof Boolean ? 0 : v instanceof Number ? 1 : v instanceof String ? 2 : 3;
    }
}
