/*
 * A list of strings whose elements may stay raw bytes until they are read as text.
 */
package com.google.protobuf;

import java.util.List;

public interface LazyStringList extends List {
    public abstract Object getRaw(int index);

    public abstract List<?> F();

    LazyStringList getUnmodifiableView();

    void add(ByteString value);
}
