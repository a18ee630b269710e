// Stand-in for Firestore's Query (not served): a collection narrowed by field-equals filters, run by get()
// against the stored documents and answered through a play-services Task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    private final FirebaseFirestore firestore;
    private final String path;
    private final Map<String, Object> equalTo;

    Query(FirebaseFirestore firestore, String path, Map<String, Object> equalTo) {
        this.firestore = firestore;
        this.path = path;
        this.equalTo = equalTo;
    }

    public Query whereEqualTo(String field, Object value) {
        Map<String, Object> filters = new LinkedHashMap<>(equalTo);
        filters.put(field, value);
        return new Query(firestore, path, filters);
    }

    /** The matching documents; the task's listeners run on the main thread, as with the real client. */
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> matches = new ArrayList<>();
        for (DocumentSnapshot d : firestore.documents(path)) {
            boolean match = true;
            for (Map.Entry<String, Object> f : equalTo.entrySet()) {
                match &= Objects.equals(d.get(f.getKey()), f.getValue());
            }
            if (match) {
                matches.add((QueryDocumentSnapshot) d);
            }
        }
        return Tasks.forResult(new QuerySnapshot(matches));
    }
}
