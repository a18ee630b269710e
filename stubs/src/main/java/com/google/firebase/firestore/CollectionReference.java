// Stand-in for Firestore's CollectionReference (not served): the query over all documents of a collection.
package com.google.firebase.firestore;

import java.util.Collections;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, Collections.emptyMap());
    }
}
