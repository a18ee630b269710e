// Stand-in for Firestore's public API (com.google.firebase.firestore, not served): the database, answering
// queries from the documents stored in memory with setDocuments (the start command and the tests store
// there the clinic records of the clinic server stand-in).
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    /** collection path -> its documents (document id -> fields), in the order stored. */
    private static final Map<String, Map<String, Map<String, Object>>> COLLECTIONS = new ConcurrentHashMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /** The app's database: one store for every app. */
    public static FirebaseFirestore getInstance(FirebaseApp app) {
        return INSTANCE;
    }

    /**
     * Replaces the documents of a collection. Each map is one document: its "id" entry is the document
     * id (a number is given when it has none), the other entries its fields.
     */
    public static void setDocuments(String collectionPath, List<Map<String, Object>> documents) {
        Map<String, Map<String, Object>> docs = new LinkedHashMap<>();
        for (Map<String, Object> d : documents) {
            Map<String, Object> fields = new LinkedHashMap<>(d);
            Object id = fields.remove("id");
            docs.put(id == null ? String.valueOf(docs.size() + 1) : id.toString(), fields);
        }
        COLLECTIONS.put(collectionPath, docs);
    }

    public CollectionReference collection(String collectionPath) {
        String[] segments = collectionPath.split("/");
        if (segments.length % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but "
                    + collectionPath + " has " + segments.length);
        }
        return new CollectionReference(this, collectionPath);
    }

    /** The stored documents of a collection (id -> fields); none when nothing was stored. */
    List<DocumentSnapshot> documents(String collectionPath) {
        List<DocumentSnapshot> list = new ArrayList<>();
        Map<String, Map<String, Object>> docs = COLLECTIONS.get(collectionPath);
        if (docs != null) {
            for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
                list.add(new QueryDocumentSnapshot(e.getKey(), new LinkedHashMap<>(e.getValue())));
            }
        }
        return list;
    }
}
