// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served by Maven Central):
// one in-process database that keeps documents in memory, answers the queries the app makes and
// delivers snapshot events on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    /** Document path ("SP_Recent/abc") to its fields; values are stored as Firestore would keep them. */
    private final Map<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Watch> watches = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private FirebaseFirestore() {
    }

    @NonNull
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    // ---- the store, used by the references, queries and listeners of this package ----

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : Values.copyMap(data);
    }

    /** Writes (or with null deletes) one document and tells every listener whose view changed. */
    synchronized void write(String path, Map<String, Object> data) {
        if (data == null) {
            documents.remove(path);
        } else {
            documents.put(path, data);
        }
        for (Watch watch : new ArrayList<>(watches)) {
            watch.refresh(false);
        }
    }

    /** The documents directly inside a collection path, keyed by path, in path order. */
    synchronized Map<String, Map<String, Object>> collectionDocuments(String collectionPath) {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        String prefix = collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> e : documents.entrySet()) {
            String rest = e.getKey().startsWith(prefix) ? e.getKey().substring(prefix.length()) : null;
            if (rest != null && !rest.isEmpty() && rest.indexOf('/') < 0) {
                out.put(e.getKey(), Values.copyMap(e.getValue()));
            }
        }
        return out;
    }

    synchronized ListenerRegistration watch(Watch watch) {
        watches.add(watch);
        watch.refresh(true);
        return watch;
    }

    synchronized void unwatch(Watch watch) {
        watches.remove(watch);
    }

    void post(Runnable event) {
        mainThread.post(event);
    }

    /** A snapshot listener: recomputes its view after each write and posts an event when it changed. */
    abstract static class Watch implements ListenerRegistration {
        final FirebaseFirestore db;
        volatile boolean active = true;

        Watch(FirebaseFirestore db) {
            this.db = db;
        }

        abstract void refresh(boolean first);

        @Override
        public void remove() {
            active = false;
            db.unwatch(this);
        }
    }
}
