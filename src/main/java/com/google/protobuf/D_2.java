/*
 * Makes lazily held message values behave like the messages they resolve to. D_2 hands equals,
 * hashCode and toString to getValue(null) inherited from E_2. LazyIterator wraps a map's entry
 * iterator so that any entry whose value is a D_2 comes back as a LazyEntry. LazyEntry resolves
 * that value when read and swaps in a new message when written.
 */
package com.google.protobuf;

import java.util.Iterator;
import java.util.Map;

public final class D_2 extends E_2 {

    public static final class LazyIterator<K> implements Iterator {
        public final Iterator<Map.Entry<K, Object>> iterator;

        public LazyIterator(Iterator<Map.Entry<K, Object>> it) {
            this.iterator = it;
        }

        @Override // java.util.Iterator
        public final boolean hasNext() {
            return this.iterator.hasNext();
        }

        @Override // java.util.Iterator
        public final Object next() {
            Map.Entry<K, Object> next = this.iterator.next();
            // Only D_2 values are wrapped; every other entry is returned as is, and remove edits
            // the underlying map directly.
            if (next.getValue() instanceof D_2) {
                LazyEntry lazyEntry = new LazyEntry();
                lazyEntry.entry = next;
                return lazyEntry;
            }
            return next;
        }

        @Override // java.util.Iterator
        public final void remove() {
            this.iterator.remove();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        return getValue(null).equals(obj);
    }

    @Override
    public final int hashCode() {
        return getValue(null).hashCode();
    }

    @Override
    public final String toString() {
        return getValue(null).toString();
    }

    public static final class LazyEntry<K> implements Map.Entry<K, Object> {
        public Map.Entry<K, D_2> entry;

        @Override // java.util.Map.Entry
        public final K getKey() {
            return this.entry.getKey();
        }

        @Override // java.util.Map.Entry
        public final Object getValue() {
            D_2 value = this.entry.getValue();
            // A null D_2 gives null here instead of failing on the call below.
            if (value == null) {
                return null;
            }
            return value.getValue(null);
        }

        @Override // java.util.Map.Entry
        public final Object setValue(Object obj) {
            if (obj instanceof MessageLite) {
                D_2 value = this.entry.getValue();
                MessageLite messageLite = (MessageLite) obj;
                // The message held before the swap is returned, and it may be null if the field
                // was never resolved. Clearing b makes E_2.b() rebuild the bytes from the new
                // message.
                MessageLite messageLite2 = value.value;
                value.b = null;
                value.value = messageLite;
                return messageLite2;
            }
            throw new IllegalArgumentException("LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
        }
    }
}
