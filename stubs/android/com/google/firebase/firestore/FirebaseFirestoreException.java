// Part of the Cloud Firestore stand-in: the error of a failed read or write.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    public FirebaseFirestoreException(@NonNull String detailMessage) {
        super(detailMessage);
    }
}
