// Part of the Cloud Firestore stand-in: receives a snapshot, or the error that ended the listening.
package com.google.firebase.firestore;

import androidx.annotation.Nullable;

public interface EventListener<T> {
    void onEvent(@Nullable T value, @Nullable FirebaseFirestoreException error);
}
