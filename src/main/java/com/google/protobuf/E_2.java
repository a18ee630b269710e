/*
 * Holds a message either as a MessageLite value or as ByteString b; both are volatile and are
 * first filled under this object's lock. getValue fills value from a default instance, and b()
 * fills the bytes from value. equals compares by bytes or by message, depending on which sides
 * have a value.
 */
package com.google.protobuf;

public class E_2 {
    static {
        ExtensionRegistryLite.getEmptyRegistry();
    }

    public volatile ByteString b;
    public volatile MessageLite value;

    public final MessageLite getValue(MessageLite defaultInstance) {
        if (this.value == null) {
            synchronized (this) {
                // Rechecked under the lock so that only one thread sets the pair. With a null
                // default, value stays null while b becomes empty.
                if (this.value == null) {
                    try {
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        this.value = defaultInstance;
                        this.b = ByteString.EMPTY;
                    } catch (InvalidProtocolBufferException unused) {
                        this.value = defaultInstance;
                        this.b = ByteString.EMPTY;
                    }
                }
            }
        }
        return this.value;
    }

    public final ByteString b() {
        if (this.b != null) {
            return this.b;
        }
        synchronized (this) {
            if (this.b == null) {
                // With no value the bytes are empty; otherwise the serialized message is kept in b
                // and reused on later calls.
                this.b = this.value == null ? ByteString.EMPTY : this.value.toByteString();
                return this.b;
            }
            return this.b;
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof E_2)) {
            return false;
        }
        E_2 lazyField = (E_2) obj;
        MessageLite messageLite = this.value;
        MessageLite messageLite2 = lazyField.value;
        if (messageLite == null && messageLite2 == null) {
            return b().equals(lazyField.b());
        }
        if (messageLite != null && messageLite2 != null) {
            return messageLite.equals(messageLite2);
        }
        // When only one side holds a message, the other side is resolved with that message's
        // default instance before comparing.
        if (messageLite != null) {
            return messageLite.equals(lazyField.getValue(messageLite.getDefaultInstanceForType()));
        }
        return getValue(messageLite2.getDefaultInstanceForType()).equals(messageLite2);
    }

    public int hashCode() {
        // Every instance hashes to 1, so fields that equals treats as equal hash alike, whichever
        // form was compared.
        return 1;
    }
}
