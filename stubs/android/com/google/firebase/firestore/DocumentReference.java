// Part of the Cloud Firestore stand-in: one document of the in-memory store.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    @NonNull
    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(db, path + "/" + collectionPath);
    }

    /** Replaces the whole document with the fields of a map or of an object's properties. */
    @NonNull
    public Task<Void> set(@NonNull Object data) {
        Map<String, Object> fields = Values.toDocument(data);
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            if (e.getValue() instanceof FieldValue) {
                e.setValue(((FieldValue) e.getValue()).applyTo(null));
            }
        }
        db.write(path, fields);
        // The task comes back already complete, where Firestore completes it only after the write
        // is acknowledged.
        return Tasks.forResult(null);
    }

    /** Changes the given fields of an existing document; fails when there is none. */
    @NonNull
    public Task<Void> update(@NonNull Map<String, Object> data) {
        synchronized (db) {
            Map<String, Object> fields = db.read(path);
            if (fields == null) {
                return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path));
            }
            // Each key is stored as one top-level field name, so "a.b" makes a field of that name,
            // where Firestore updates b inside map a.
            for (Map.Entry<String, Object> e : data.entrySet()) {
                Object value = e.getValue();
                fields.put(e.getKey(), value instanceof FieldValue
                        ? ((FieldValue) value).applyTo(fields.get(e.getKey()))
                        : Values.toStored(value));
            }
            db.write(path, fields);
        }
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> update(@NonNull String field, @Nullable Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(field, value);
        // An unpaired last argument is dropped, while Firestore rejects an odd count with an
        // exception.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(data);
    }

    @NonNull
    public Task<Void> delete() {
        db.write(path, null);
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(path, db.read(path)));
    }

    /** Sends the document now and again after every write that changes it, on the main thread. */
    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull EventListener<DocumentSnapshot> listener) {
        return db.watch(new FirebaseFirestore.Watch(db) {
            private Map<String, Object> last;

            @Override
            void refresh(boolean first) {
                Map<String, Object> now = db.read(path);
                if (!first && Values.same(now, last)) {
                    return;
                }
                last = now;
                DocumentSnapshot snapshot = new DocumentSnapshot(path, now);
                db.post(() -> {
                    if (active) {
                        listener.onEvent(snapshot, null);
                    }
                });
            }
        });
    }
}
