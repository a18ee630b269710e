// Stand-in for StompProtocolAndroid's Stomp (ua.naiksoftware.stomp, not served): makes a STOMP client for
// a websocket URL.
package ua.naiksoftware.stomp;

public class Stomp {

    /** The websocket implementation under the client: Java-WebSocket. */
    public enum ConnectionProvider {
        JWS
    }

    public static StompClient over(ConnectionProvider provider, String uri) {
        return new StompClient(uri);
    }
}
