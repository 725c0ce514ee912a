// Part of the Cloud Firestore stand-in: array edits applied to a field when a document is updated.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class FieldValue {
    private final boolean union;
    private final List<Object> elements = new ArrayList<>();

    private FieldValue(boolean union, Object[] elements) {
        this.union = union;
        for (Object e : elements) {
            this.elements.add(Values.toStored(e));
        }
    }

    /** Adds each element that the array does not hold yet. */
    @NonNull
    public static FieldValue arrayUnion(@NonNull Object... elements) {
        return new FieldValue(true, elements);
    }

    /** Removes every instance of each element from the array. */
    @NonNull
    public static FieldValue arrayRemove(@NonNull Object... elements) {
        return new FieldValue(false, elements);
    }

    /** The field's new value, given its current one (a field that is not an array counts as empty). */
    Object applyTo(Object current) {
        List<Object> out = new ArrayList<>();
        if (current instanceof List) {
            out.addAll((List<?>) current);
        }
        for (Object e : elements) {
            if (union && !Values.contains(out, e)) {
                out.add(e);
            }
            if (!union) {
                for (int i = out.size() - 1; i >= 0; i--) {
                    if (Values.same(out.get(i), e)) {
                        out.remove(i);
                    }
                }
            }
        }
        return out;
    }
}
