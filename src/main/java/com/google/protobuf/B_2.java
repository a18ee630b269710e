/*
 * Presents a series of ByteBuffers, pulled one at a time from iterator, as a single InputStream.
 * b() loads the next buffer. c() moves the read position o forward and calls b() once the current
 * buffer is used up. Both read methods draw from the current buffer: through the backing array q
 * when the buffer has one, and through UnsafeUtil otherwise. The stream reports its end once
 * currentIndex equals m, and reads assume b() has already loaded a buffer into l.
 */
package com.google.protobuf;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Iterator;

public final class B_2 extends InputStream {
    public int m;
    public int currentIndex;
    public int o;
    public ByteBuffer l;
    public byte[] q;
    public boolean hasArray;
    public int r;
    public long s;
    public Iterator<ByteBuffer> iterator;

    public final boolean b() {
        // The counter goes up before hasNext is checked, so an exhausted iterator still moves
        // currentIndex forward.
        this.currentIndex++;
        Iterator<ByteBuffer> it = this.iterator;
        if (!it.hasNext()) {
            return false;
        }
        ByteBuffer next = it.next();
        this.l = next;
        this.o = next.position();
        if (this.l.hasArray()) {
            this.hasArray = true;
            this.q = this.l.array();
            // Array indices are o plus this offset, because array() returns the whole backing
            // array, whose start may lie before the buffer's index 0.
            this.r = this.l.arrayOffset();
        } else {
            this.hasArray = false;
            ByteBuffer byteBuffer = this.l;
            this.s = UnsafeUtil.c.j(UnsafeUtil.g, byteBuffer);
            this.q = null;
        }
        return true;
    }

    public final void c(int i) {
        int i2 = this.o + i;
        this.o = i2;
        if (i2 == this.l.limit()) {
            b();
        }
    }

    @Override // java.io.InputStream
    public final int read() {
        if (this.currentIndex == this.m) {
            return -1;
        }
        if (this.hasArray) {
            int i = this.q[this.o + this.r] & 255;
            c(1);
            return i;
        }
        int i2 = UnsafeUtil.c.e(this.o + this.s) & 255;
        c(1);
        return i2;
    }

    @Override // java.io.InputStream
    public final int read(byte[] bArr, int i, int i2) {
        if (this.currentIndex == this.m) {
            return -1;
        }
        int limit = this.l.limit();
        int i3 = this.o;
        int i4 = limit - i3;
        // A read never crosses a buffer boundary. With limit 10, o at 7 and 5 bytes asked, only 3
        // are copied, and c(3) then reaches the limit and loads the next buffer.
        if (i2 > i4) {
            i2 = i4;
        }
        if (this.hasArray) {
            System.arraycopy(this.q, this.r + i3, bArr, i, i2);
        } else {
            // The buffer's own position is moved for the bulk get and then restored, so o stays
            // the only read cursor.
            int position = this.l.position();
            ((Buffer) this.l).position(this.o);
            this.l.get(bArr, i, i2);
            ((Buffer) this.l).position(position);
        }
        c(i2);
        return i2;
    }
}
