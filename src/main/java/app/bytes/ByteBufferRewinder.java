/*
 * Lets Glide reread a ByteBuffer from its start: the factory wraps a buffer in a rewinder, and
 * each rewindAndGet moves the position back to zero and returns that same shared buffer.
 */
package app.bytes;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferRewinder implements DataRewinder<ByteBuffer> {
    public final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer byteBuffer) {
        super();
        this.buffer = byteBuffer;
    }

    @Override
    @NonNull
    public ByteBuffer rewindAndGet() {
        ((Buffer) this.buffer).position(0);
        return this.buffer;
    }

    @Override
    public void cleanup() {
    }

    public static final class ByteBufferRewinderFactory implements DataRewinder.Factory {
        @Override
        @NonNull
        public DataRewinder build(Object buf) {
            // Glide picks this factory by getDataClass, so the argument is expected to be a
            // ByteBuffer; any other type fails with ClassCastException.
            ByteBuffer byteBuffer = (ByteBuffer) buf;
            return new ByteBufferRewinder(byteBuffer);
        }

        @Override
        @NonNull
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }
    }
}
