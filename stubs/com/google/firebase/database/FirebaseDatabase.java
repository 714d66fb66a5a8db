// Stand-in for the Firebase Realtime Database client, which no registry reachable here serves: one tree of
// data for the whole process takes the place of the server.
package com.google.firebase.database;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    // The root node: a Map of children, or null while the database is empty
    private static Object root;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(split(path));
    }

    /**
     * Firebase's getReference throws on '.', '#', '$', '[' or ']' in a path; this split checks
     * nothing.
     */
    static List<String> split(String path) {
        return Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toList();
    }

    static synchronized void set(List<String> path, Object value) {
        root = put(root, path, 0, value);
    }

    // Returns the node as it is now, copied, or null where there is nothing
    static synchronized Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    // Writes value under path below node and returns the new node; empty nodes are removed
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) return value;
        Map<String, Object> children = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>();
        Object child = put(children.get(path.get(depth)), path, depth + 1, value);
        if (child == null) children.remove(path.get(depth));
        else children.put(path.get(depth), child);
        return children.isEmpty() ? null : children;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> copy = new TreeMap<>();
        ((Map<?, ?>) node).forEach((key, child) -> copy.put((String) key, copy(child)));
        return copy;
    }
}
