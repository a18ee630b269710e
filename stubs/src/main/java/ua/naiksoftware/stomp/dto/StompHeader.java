// Stand-in for StompProtocolAndroid's StompHeader (not served): one "key:value" header of a STOMP frame.
package ua.naiksoftware.stomp.dto;

public class StompHeader {

    public static final String VERSION = "accept-version";
    public static final String HEART_BEAT = "heart-beat";
    public static final String DESTINATION = "destination";
    public static final String ID = "id";

    private final String key;
    private final String value;

    public StompHeader(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
