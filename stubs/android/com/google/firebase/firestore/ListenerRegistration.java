// Part of the Cloud Firestore stand-in: a snapshot listener that can be stopped.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
