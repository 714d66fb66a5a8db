// Stand-in for the Firebase Realtime Database client's DatabaseError (see FirebaseDatabase); the stand-in's
// reads never fail, so nothing creates one.
package com.google.firebase.database;

/**
 * Unlike Firebase's, has no getCode.
 */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
