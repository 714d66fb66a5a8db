// Stand-in for the Firebase Realtime Database client's DataSnapshot (see FirebaseDatabase).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    // A leaf value, a Map of the children in their order, or null
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /**
     * Numbers come back as they were stored, so an Integer stays an Integer, unlike Firebase,
     * which gives whole numbers back as Long.
     */
    public Object getValue() {
        return value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            ((Map<?, ?>) value).forEach((childKey, child) -> children.add(new DataSnapshot((String) childKey, child)));
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public boolean hasChild(String path) {
        return child(path).getValue() != null;
    }

    public DataSnapshot child(String path) {
        DataSnapshot snapshot = this;
        for (String childKey : FirebaseDatabase.split(path)) {
            Object node = snapshot.value instanceof Map ? ((Map<?, ?>) snapshot.value).get(childKey) : null;
            snapshot = new DataSnapshot(childKey, node);
        }
        return snapshot;
    }
}
