// Stand-in for the Firebase Realtime Database client's Query (see FirebaseDatabase).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final List<String> path;
    private final boolean byValue;
    private final int limit;

    Query(List<String> path, boolean byValue, int limit) {
        this.path = path;
        this.byValue = byValue;
        this.limit = limit;
    }

    public Query orderByValue() {
        return new Query(path, true, limit);
    }

    /**
     * A limit of zero or less gives an empty result here rather than the exception Firebase
     * throws.
     */
    public Query limitToLast(int limit) {
        return new Query(path, byValue, limit);
    }

    // Reads the data as it is now and hands it to the listener afterwards on the main thread
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        // This read never fails, so onCancelled is never called, unlike Firebase, which calls it
        // when a read is denied.
        Object value = FirebaseDatabase.get(path);
        if (value instanceof Map) {
            List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) value).entrySet());
            if (byValue) children.sort(Comparator.comparing(Map.Entry::getValue, Query::compareValues));
            Map<String, Object> chosen = new LinkedHashMap<>();
            children.stream().skip(Math.max(0, children.size() - limit)).forEach(child -> chosen.put(child.getKey(), child.getValue()));
            value = chosen;
        }
        DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    // The server's value order: booleans, then numbers, then strings, then nodes
    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) return rank;
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object value) {
        if (value instanceof Boolean) return 0;
        if (value instanceof Number) return 1;
        if (value instanceof String) return 2;
        return 3;
    }
}
