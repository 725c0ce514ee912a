// Part of the Cloud Firestore stand-in: the documents of one collection that pass the filters, in
// the asked order (then by id), up to a limit; read once or followed by a snapshot listener.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseFirestore db;
    final String path;
    private final List<Object[]> filters;
    private final List<String> orderBy;
    private final long limit;

    Query(FirebaseFirestore db, String path) {
        this(db, path, new ArrayList<>(), new ArrayList<>(), -1);
    }

    private Query(FirebaseFirestore db, String path, List<Object[]> filters, List<String> orderBy, long limit) {
        this.db = db;
        this.path = path;
        this.filters = filters;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    @NonNull
    public Query whereEqualTo(@NonNull String field, @Nullable Object value) {
        return filter(field, false, value);
    }

    @NonNull
    public Query whereArrayContains(@NonNull String field, @NonNull Object value) {
        return filter(field, true, value);
    }

    @NonNull
    public Query orderBy(@NonNull String field) {
        List<String> order = new ArrayList<>(orderBy);
        order.add(field);
        return new Query(db, path, filters, order, limit);
    }

    @NonNull
    public Query limit(long limit) {
        // Zero or a negative limit is accepted here, a negative one meaning no limit, whereas
        // Firestore throws for any limit that is not positive.
        return new Query(db, path, filters, orderBy, limit);
    }

    @NonNull
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> docs = run();
        // Returns an already completed task, where Firestore completes it later.
        return Tasks.forResult(new QuerySnapshot(docs, QuerySnapshot.changes(new ArrayList<>(), docs, order())));
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(MetadataChanges.EXCLUDE, listener);
    }

    /** Sends the result now and again after every write that changes it, on the main thread. */
    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull MetadataChanges metadataChanges,
                                                    @NonNull EventListener<QuerySnapshot> listener) {
        return db.watch(new FirebaseFirestore.Watch(db) {
            private List<QueryDocumentSnapshot> last = new ArrayList<>();

            @Override
            void refresh(boolean first) {
                List<QueryDocumentSnapshot> now = run();
                List<DocumentChange> changes = QuerySnapshot.changes(last, now, order());
                if (!first && changes.isEmpty()) {
                    return;
                }
                last = now;
                QuerySnapshot snapshot = new QuerySnapshot(now, changes);
                db.post(() -> {
                    if (active) {
                        // Every event here passes a null error; Firestore can instead end a
                        // listener by passing an error.
                        listener.onEvent(snapshot, null);
                    }
                });
            }
        });
    }

    private Query filter(String field, boolean arrayContains, Object value) {
        List<Object[]> f = new ArrayList<>(filters);
        // Filters are only collected, so a second whereArrayContains is accepted, while Firestore
        // throws when a query holds more than one array-contains filter.
        f.add(new Object[]{field, arrayContains, Values.toStored(value)});
        return new Query(db, path, f, orderBy, limit);
    }

    private List<QueryDocumentSnapshot> run() {
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : db.collectionDocuments(path).entrySet()) {
            if (matches(e.getValue())) {
                out.add(new QueryDocumentSnapshot(e.getKey(), e.getValue()));
            }
        }
        Collections.sort(out, order());
        return limit >= 0 && out.size() > limit ? new ArrayList<>(out.subList(0, (int) limit)) : out;
    }

    private boolean matches(Map<String, Object> doc) {
        for (Object[] f : filters) {
            Object value = doc.get(f[0]);
            boolean ok = (Boolean) f[1]
                    ? value instanceof List && Values.contains((List<?>) value, f[2])
                    : doc.containsKey(f[0]) && Values.same(value, f[2]);
            if (!ok) {
                return false;
            }
        }
        for (String field : orderBy) {
            if (!doc.containsKey(field)) {
                return false;
            }
        }
        return true;
    }

    private Comparator<DocumentSnapshot> order() {
        return (a, b) -> {
            for (String field : orderBy) {
                int c = Values.compare(a.fields().get(field), b.fields().get(field));
                if (c != 0) {
                    return c;
                }
            }
            return a.path().compareTo(b.path());
        };
    }
}
