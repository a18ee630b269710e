// Stand-in for Firestore's DocumentSnapshot (not served): one document's id and fields.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> fields;

    DocumentSnapshot(String id, Map<String, Object> fields) {
        this.id = id;
        this.fields = fields;
    }

    public String getId() {
        return id;
    }

    public Object get(String field) {
        return fields.get(field);
    }

    /** The field's text, null when the document has no such field; a field of another type throws. */
    public String getString(String field) {
        Object value = fields.get(field);
        if (value != null && !(value instanceof String)) {
            throw new RuntimeException("Field '" + field + "' is not a String");
        }
        return (String) value;
    }
}
