/*
 * Supplies Fresco with a pool factory whose byte buffers live in Java arrays, for hosts where the
 * native memory library does not load. forThisHost probes that library and returns either null,
 * which leaves Fresco's own pools, or this factory. getPooledByteBufferFactory then hands out a
 * HeapByteBufferFactory, whose output streams collect bytes in a ByteArrayOutputStream and turn
 * them into HeapByteBuffer objects. Those buffers are read-only and throw ClosedException once
 * closed.
 */
package com.ss.android.image;

import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferFactory;
import com.facebook.common.memory.PooledByteBufferOutputStream;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.nativecode.ImagePipelineNativeLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fresco's pools, with encoded images kept on the Java heap instead of in native memory chunks.
 * Used where Fresco's native library cannot be loaded (a JVM host such as Robolectric), so
 * fetched covers still reach the platform decoder.
 */
public class HeapPoolFactory extends PoolFactory {

    /**
     * Created on the first request and reused afterwards.
     */
    private PooledByteBufferFactory heapFactory;

    public HeapPoolFactory() {
        // Default pool configuration; only the byte buffer factory below is replaced.
        super(PoolConfig.newBuilder().build());
    }

    /** True when Fresco's native memory library loads here (then its own pools are used). */
    public static boolean isNativeAvailable() {
        try {
            // loadLibrary throws UnsatisfiedLinkError when the library is missing; catching
            // Throwable turns that error and any exception into false.
            System.loadLibrary(ImagePipelineNativeLoader.DSO_NAME);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** For the pipeline config: heap pools where the native library is missing, else null (Fresco's own). */
    public static PoolFactory forThisHost() {
        // Null tells the pipeline config to keep Fresco's default pools.
        return isNativeAvailable() ? null : new HeapPoolFactory();
    }

    @Override
    public PooledByteBufferFactory getPooledByteBufferFactory() {
        if (heapFactory == null) {
            heapFactory = new HeapByteBufferFactory();
        }
        return heapFactory;
    }

    /** Makes byte buffers backed by plain arrays. */
    static class HeapByteBufferFactory implements PooledByteBufferFactory {

        @Override
        public PooledByteBuffer newByteBuffer(int size) {
            return new HeapByteBuffer(new byte[size], size);
        }

        @Override
        public PooledByteBuffer newByteBuffer(InputStream inputStream) throws IOException {
            // Starts at 16 KiB and grows as the stream is copied in.
            HeapOutputStream out = new HeapOutputStream(16 * 1024);
            copy(inputStream, out);
            return out.toByteBuffer();
        }

        @Override
        public PooledByteBuffer newByteBuffer(byte[] bytes) {
            // Copies the array, so later changes to the caller's array cannot alter the buffer.
            return new HeapByteBuffer(bytes.clone(), bytes.length);
        }

        @Override
        public PooledByteBuffer newByteBuffer(InputStream inputStream, int initialCapacity) throws IOException {
            // The capacity is only a starting size; the stream grows past it as needed.
            HeapOutputStream out = new HeapOutputStream(initialCapacity);
            copy(inputStream, out);
            return out.toByteBuffer();
        }

        @Override
        public PooledByteBufferOutputStream newOutputStream() {
            return new HeapOutputStream(16 * 1024);
        }

        @Override
        public PooledByteBufferOutputStream newOutputStream(int initialCapacity) {
            return new HeapOutputStream(initialCapacity);
        }

        private static void copy(InputStream in, HeapOutputStream out) throws IOException {
            // Copies 16 KiB at a time until read returns -1; the input stream is left open for its
            // owner.
            byte[] chunk = new byte[16 * 1024];
            int read;
            while ((read = in.read(chunk)) != -1) {
                out.write(chunk, 0, read);
            }
        }
    }

    /** An output stream whose bytes become a heap buffer. */
    static class HeapOutputStream extends PooledByteBufferOutputStream {

        private final ByteArrayOutputStream bytes;

        HeapOutputStream(int initialCapacity) {
            // Clamped to at least 1 because ByteArrayOutputStream rejects a negative size; a hint
            // of 0 or -5 becomes 1.
            bytes = new ByteArrayOutputStream(Math.max(1, initialCapacity));
        }

        @Override
        public void write(int b) {
            bytes.write(b);
        }

        @Override
        public void write(byte[] buffer, int offset, int count) {
            bytes.write(buffer, offset, count);
        }

        @Override
        public PooledByteBuffer toByteBuffer() {
            // toByteArray copies the bytes, so later writes to this stream do not change a buffer
            // already returned.
            return new HeapByteBuffer(bytes.toByteArray(), bytes.size());
        }

        @Override
        public int size() {
            return bytes.size();
        }
    }

    /** A read-only buffer over a byte array. */
    static class HeapByteBuffer implements PooledByteBuffer {

        /**
         * Not final because close sets it to null, which is the closed mark that checkOpen and
         * isClosed test.
         */
        private byte[] data;
        private final int size;

        HeapByteBuffer(byte[] data, int size) {
            this.data = data;
            this.size = size;
        }

        @Override
        public int size() {
            checkOpen();
            return size;
        }

        @Override
        public byte read(int offset) {
            checkOpen();
            // Bounds are checked against size rather than the array length.
            if (offset < 0 || offset >= size) {
                throw new ArrayIndexOutOfBoundsException(offset);
            }
            return data[offset];
        }

        @Override
        public void read(int offset, byte[] buffer, int bufferOffset, int length) {
            checkOpen();
            // With size 10, offset 8 and length 4, the end would be 12, which is past 10, so the
            // read throws with index 12.
            if (offset < 0 || length < 0 || offset + length > size) {
                throw new ArrayIndexOutOfBoundsException(offset + length);
            }
            System.arraycopy(data, offset, buffer, bufferOffset, length);
        }

        @Override
        public long getNativePtr() {
            // There is no native memory behind a heap buffer, so there is no pointer to give.
            throw new UnsupportedOperationException("heap buffer has no native pointer");
        }

        @Override
        public synchronized void close() {
            data = null;
        }

        @Override
        public synchronized boolean isClosed() {
            return data == null;
        }

        private void checkOpen() {
            if (data == null) {
                throw new PooledByteBuffer.ClosedException();
            }
        }
    }
}
