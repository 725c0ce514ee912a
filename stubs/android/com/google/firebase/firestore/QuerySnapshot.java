// Part of the Cloud Firestore stand-in: the result of a query and what changed since the last one.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents;
    private final List<DocumentChange> changes;

    QuerySnapshot(List<QueryDocumentSnapshot> documents, List<DocumentChange> changes) {
        this.documents = documents;
        this.changes = changes;
    }

    @NonNull
    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return new ArrayList<>(documents).iterator();
    }

    @NonNull
    public List<DocumentChange> getDocumentChanges() {
        return new ArrayList<>(changes);
    }

    @NonNull
    public List<DocumentChange> getDocumentChanges(@NonNull MetadataChanges metadataChanges) {
        // The setting is ignored: with INCLUDE, Firestore would also list changes that touch only
        // metadata, which this store never makes.
        return getDocumentChanges();
    }

    /**
     * The changes from one sorted result to the next: removals first, then additions and
     * modifications in the new order, each placed by the query's order among the documents so far.
     */
    static List<DocumentChange> changes(List<QueryDocumentSnapshot> before, List<QueryDocumentSnapshot> after,
                                        Comparator<DocumentSnapshot> order) {
        List<DocumentChange> out = new ArrayList<>();
        List<QueryDocumentSnapshot> work = new ArrayList<>(before);
        for (QueryDocumentSnapshot old : before) {
            if (indexOf(after, old.path()) < 0) {
                int i = indexOf(work, old.path());
                work.remove(i);
                out.add(new DocumentChange(DocumentChange.Type.REMOVED, old, i, -1));
            }
        }
        for (QueryDocumentSnapshot doc : after) {
            int oldIndex = indexOf(work, doc.path());
            if (oldIndex >= 0 && Values.same(work.get(oldIndex).fields(), doc.fields())) {
                continue;
            }
            if (oldIndex >= 0) {
                work.remove(oldIndex);
            }
            int newIndex = 0;
            while (newIndex < work.size() && order.compare(work.get(newIndex), doc) < 0) {
                newIndex++;
            }
            work.add(newIndex, doc);
            out.add(new DocumentChange(oldIndex >= 0 ? DocumentChange.Type.MODIFIED : DocumentChange.Type.ADDED,
                    doc, oldIndex, newIndex));
        }
        return out;
    }

    private static int indexOf(List<QueryDocumentSnapshot> docs, String path) {
        for (int i = 0; i < docs.size(); i++) {
            if (docs.get(i).path().equals(path)) {
                return i;
            }
        }
        return -1;
    }
}
