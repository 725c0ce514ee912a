// Part of the Realtime Database stand-in: one location in the in-memory tree.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String[] keys;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.keys = path.replaceAll("^/+|/+$", "").split("/+");
    }

    /** Puts the value at this location (replacing what was there); null removes it. */
    @NonNull
    public Task<Void> setValue(@Nullable Object value) {
        synchronized (database) {
            Map<String, Object> node = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                Object child = node.get(keys[i]);
                if (!(child instanceof Map)) {
                    if (value == null) {
                        return Tasks.forResult(null);
                    }
                    child = new LinkedHashMap<String, Object>();
                    node.put(keys[i], child);
                }
                @SuppressWarnings("unchecked") Map<String, Object> next = (Map<String, Object>) child;
                node = next;
            }
            if (value == null) {
                node.remove(keys[keys.length - 1]);
            } else {
                node.put(keys[keys.length - 1], value);
            }
        }
        // The task is already complete on return, unlike Firebase, whose task completes once the
        // server has the write.
        return Tasks.forResult(null);
    }
}
