// Stand-in for the Firebase Realtime Database client's DatabaseReference (see FirebaseDatabase).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {
    DatabaseReference(List<String> path) {
        super(path, false, Integer.MAX_VALUE);
    }

    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(this.path);
        childPath.addAll(FirebaseDatabase.split(path));
        return new DatabaseReference(childPath);
    }

    // Stores a String, number or boolean here, creating the nodes above it; null removes the node
    public void setValue(Object value) {
        // Applied at once and returns no Task, unlike Firebase.
        FirebaseDatabase.set(path, value);
    }
}
