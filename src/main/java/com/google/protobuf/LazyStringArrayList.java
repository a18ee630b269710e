/*
 * A mutable list of strings whose slots may hold a String, a ByteString or a byte array. Writes go
 * through the inherited ensureIsMutable check and bump modCount. get decodes raw slots as UTF-8
 * and stores the decoded String back when the bytes are valid. getRaw and F expose the slots
 * undecoded, and addAll uses F to copy another LazyStringList's raw slots.
 */
package com.google.protobuf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LazyStringArrayList extends AbstractProtobufList implements LazyStringList, RandomAccess {
    public final ArrayList list;
    public LazyStringArrayList(ArrayList<Object> arrayList) {
        this.list = arrayList;
    }


    @Override 
    public final void add(int i, Object obj) {
        // Any argument that is not a String fails this cast with ClassCastException; raw bytes
        // enter only through add(ByteString).
        String str = (String) obj;
        ensureIsMutable();
        this.list.add(i, str);
        this.modCount++;
    }

    @Override 
    public final boolean addAll(int i, Collection collection) {
        ensureIsMutable();
        if (collection instanceof LazyStringList) {
            // Taking the other list's raw slots avoids decoding its bytes just to copy them.
            collection = ((LazyStringList) collection).F();
        }
        boolean addAll = this.list.addAll(i, collection);
        this.modCount++;
        return addAll;
    }

    public LazyStringArrayList(int i) {
        this(new ArrayList(i));
    }

    @Override 
    public final void add(ByteString byteString) {
        ensureIsMutable();
        this.list.add(byteString);
        this.modCount++;
    }

    @Override 
    public final boolean addAll(Collection collection) {
        // Appends by inserting at the current size.
        return addAll(this.list.size(), collection);
    }

    @Override 
    public final void clear() {
        ensureIsMutable();
        this.list.clear();
        this.modCount++;
    }

    @Override 
    public final Object get(int i) {
        List list = this.list;
        Object obj = list.get(i);
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof ByteString) {
            ByteString byteString = (ByteString) obj;
            String str = byteString.toStringUtf8();
            // Invalid UTF-8 is left raw so its original bytes survive, while the decoded copy,
            // with replacement characters, is still returned. The write-back skips ensureIsMutable
            // and modCount, so it also happens on a read-only list.
            if (byteString.isValidUtf8()) {
                list.set(i, str);
            }
            return str;
        }
        byte[] bArr = (byte[]) obj;
        String str2 = new String(bArr, Internal.UTF_8);
        Utf8.Processor processor = Utf8.processor;
        int length = bArr.length;
        if (Utf8.processor.isValidUtf8(bArr, 0, length)) {
            list.set(i, str2);
        }
        return str2;
    }

    @Override // com.google.protobuf.Internal.ProtobufList, com.google.protobuf.AbstractProtobufList
    public final Internal.ProtobufList mutableCopyWithCapacity(int i) {
        List list = this.list;
        // Refuses a capacity below the current size; for example, size 5 with i of 3 throws.
        if (i < list.size()) {
            throw new IllegalArgumentException();
        }
        ArrayList arrayList = new ArrayList(i);
        arrayList.addAll(list);
        return new LazyStringArrayList(arrayList);
    }

    @Override 
    public final Object remove(int i) {
        ensureIsMutable();
        Object remove = this.list.remove(i);
        this.modCount++;
        // Removed slots are decoded before returning, the same way set does, so callers always get
        // a String.
        if (remove instanceof String) {
            return (String) remove;
        }
        if (remove instanceof ByteString) {
            return ((ByteString) remove).toStringUtf8();
        }
        return new String((byte[]) remove, Internal.UTF_8);
    }

    @Override // com.google.protobuf.LazyStringList
    public final Object getRaw(int i) {
        return this.list.get(i);
    }

    @Override // com.google.protobuf.LazyStringList
    public final List<?> F() {
        // A read-only view over the live raw slots, so later changes to this list show through it.
        return Collections.unmodifiableList(this.list);
    }

    @Override // com.google.protobuf.LazyStringList
    public final LazyStringList getUnmodifiableView() {
        // A list already made immutable is its own unmodifiable view; a mutable one is wrapped.
        return isMutable ? new UnmodifiableLazyStringList(this) : this;
    }

    @Override
    public final Object set(int i, Object obj) {
        String str = (String) obj;
        ensureIsMutable();
        Object obj2 = this.list.set(i, str);
        if (obj2 instanceof String) {
            return (String) obj2;
        }
        if (obj2 instanceof ByteString) {
            return ((ByteString) obj2).toStringUtf8();
        }
        return new String((byte[]) obj2, Internal.UTF_8);
    }

    @Override 
    public final int size() {
        return this.list.size();
    }

    static {
        new LazyStringArrayList(10).isMutable = false;
    }
}
