// Stand-in for a Cloud Firestore document, which is not served here: it reads and writes the
// in-memory store of FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore store;
    private final String path;

    DocumentReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public Task<Void> set(Map<String, Object> data) {
        synchronized (store) {
            // Keeps a shallow copy, so nested maps or lists stay shared with the caller, unlike
            // Firestore, which serializes the data.
            store.documents.put(path, new HashMap<>(data));
        }
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        synchronized (store) {
            Map<String, Object> data = store.documents.get(path);
            return Tasks.forResult(new DocumentSnapshot(data == null ? null : new HashMap<>(data)));
        }
    }

    public Task<Void> delete() {
        synchronized (store) {
            store.documents.remove(path);
        }
        return Tasks.forResult(null);
    }
}
