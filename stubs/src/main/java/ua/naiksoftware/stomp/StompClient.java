// Stand-in for StompProtocolAndroid's StompClient (not served): STOMP 1.1 over a Java-WebSocket connection.
// connect() opens the socket and sends CONNECT with the given headers; every topic asked for is SUBSCRIBEd
// once the server answers CONNECTED, and its MESSAGE frames are handed to the topic's subscribers.
package ua.naiksoftware.stomp;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.processors.PublishProcessor;
import ua.naiksoftware.stomp.dto.LifecycleEvent;
import ua.naiksoftware.stomp.dto.StompHeader;
import ua.naiksoftware.stomp.dto.StompMessage;

public class StompClient {

    private final String uri;
    private final PublishProcessor<StompMessage> messages = PublishProcessor.create();
    private final PublishProcessor<LifecycleEvent> lifecycle = PublishProcessor.create();
    /** destination -> subscription id */
    private final Map<String, String> topics = new LinkedHashMap<>();
    private WebSocketClient socket;
    private volatile boolean connected;

    StompClient(String uri) {
        this.uri = uri;
    }

    /** The MESSAGE frames sent to destination; subscribing asks the server for them. */
    public Flowable<StompMessage> topic(String destination) {
        // Each call to topic in this stub returns a fresh deferred stream whose subscription id
        // stays in topics for good, and cancelling it sends no UNSUBSCRIBE frame. The library's
        // StompClient shares one stream per destination and sends UNSUBSCRIBE once that stream
        // ends.
        return Flowable.defer(() -> {
            subscribe(destination);
            return messages.filter(m -> destination.equals(m.findStompHeader(StompHeader.DESTINATION)));
        });
    }

    /** OPENED, CLOSED and ERROR of the connection. */
    public Flowable<LifecycleEvent> lifecycle() {
        return lifecycle;
    }

    public void connect(List<StompHeader> headers) {
        List<StompHeader> connectHeaders = new ArrayList<>();
        connectHeaders.add(new StompHeader(StompHeader.VERSION, "1.1,1.0"));
        connectHeaders.add(new StompHeader(StompHeader.HEART_BEAT, "0,0"));
        if (headers != null) {
            connectHeaders.addAll(headers);
        }
        socket = new WebSocketClient(URI.create(uri)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED, null));
                send(new StompMessage("CONNECT", connectHeaders, null).compile());
            }

            @Override
            public void onMessage(String text) {
                if (text.trim().isEmpty()) {
                    return; // heart-beat
                }
                StompMessage message = StompMessage.from(text);
                if ("CONNECTED".equals(message.getStompCommand())) {
                    connected = true;
                    synchronized (topics) {
                        for (Map.Entry<String, String> t : topics.entrySet()) {
                            sendSubscribe(t.getKey(), t.getValue());
                        }
                    }
                } else if ("MESSAGE".equals(message.getStompCommand())) {
                    messages.onNext(message);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                connected = false;
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED, null));
            }

            @Override
            public void onError(Exception e) {
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, e));
            }
        };
        socket.connect();
    }

    /** Closes the connection; its topics get no more messages. */
    public void disconnect() {
        if (socket != null) {
            socket.close();
        }
    }

    private void subscribe(String destination) {
        synchronized (topics) {
            if (topics.containsKey(destination)) {
                return;
            }
            String id = "sub-" + topics.size();
            topics.put(destination, id);
            if (connected) {
                sendSubscribe(destination, id);
            }
        }
    }

    private void sendSubscribe(String destination, String id) {
        List<StompHeader> headers = new ArrayList<>();
        headers.add(new StompHeader(StompHeader.ID, id));
        headers.add(new StompHeader(StompHeader.DESTINATION, destination));
        socket.send(new StompMessage("SUBSCRIBE", headers, null).compile());
    }
}
