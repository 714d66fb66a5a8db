// Stand-in for Firebase Storage's StorageReference, which no registry reachable here serves: the app only
// declares a field of this type.
package com.google.firebase.storage;

/**
 * Empty; Firebase's has child and putFile.
 */
public class StorageReference {
}
