// Part of the Cloud Firestore stand-in: whether metadata-only changes raise events (an in-memory
// store has no pending writes, so both settings behave alike).
package com.google.firebase.firestore;

public enum MetadataChanges {
    EXCLUDE,
    INCLUDE
}
