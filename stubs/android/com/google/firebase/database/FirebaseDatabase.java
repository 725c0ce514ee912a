// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database, not served by
// Maven Central): one in-memory tree of values addressed by slash-separated paths.
package com.google.firebase.database;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    final Map<String, Object> root = new LinkedHashMap<>();

    private FirebaseDatabase() {
    }

    @NonNull
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The tree lives in memory only: there is no disk cache to turn on. */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    @NonNull
    public DatabaseReference getReference(@NonNull String path) {
        return new DatabaseReference(this, path);
    }
}
