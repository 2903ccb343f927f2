/*
 * Wraps a byte array as a Glide Resource so that raw bytes can be handed around and sized like any
 * other resource; the array is returned directly and never released.
 */
package app.bytes;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.util.Objects;

public final class ByteArrayResource implements Resource<byte[]> {
    public final byte[] bytes;

    public ByteArrayResource(byte[] bytes) {
        // A null array fails here with NullPointerException rather than later in get or getSize.
        this.bytes = Objects.requireNonNull(bytes, "Argument must not be null");
    }

    @Override
    @NonNull
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    @NonNull
    public byte[] get() {
        return this.bytes;
    }

    @Override
    public int getSize() {
        // The reported size is the array length in bytes.
        return this.bytes.length;
    }

    @Override
    public void recycle() {
    }
}
