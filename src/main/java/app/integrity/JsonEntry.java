/*
 * Key and JSON object pair that writes itself into a target JSONObject as a single entry,
 * replacing any value already held under that key.
 */
package app.integrity;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonEntry implements JsonWritable {
    public final String key;
    public final JSONObject value;

    public JsonEntry(String key, JSONObject value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void writeJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put(key, value);
    }
}
