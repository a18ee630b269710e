/*
 * Immutable key/value pair that writes itself into a JSONObject as one string property, with
 * value-based equals and hashCode so entries with the same key and value compare and hash alike.
 */
package app.integrity;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import strings.SecureStrings;

public final class JsonStringEntry implements JsonWritable {
    public final String key;
    public final String value;

    public JsonStringEntry(String key, String value) {
        this.key = key;
        // A null value is replaced with a fixed string from SecureStrings, so value is never null
        // after construction and writeJson never puts a null value.
        if (value == null) {
            this.value = SecureStrings.decrypt(SecureStrings.decode("DABAE95B"));
            return;
        }
        this.value = value;
    }

    @Override
    public final void writeJson(JSONObject json) throws JSONException {
        json.put(this.key, this.value);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        JsonStringEntry that = (JsonStringEntry)o;

        return Objects.equals(this.key, that.key) && Objects.equals(this.value, that.value);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(key, value);
    }
}
