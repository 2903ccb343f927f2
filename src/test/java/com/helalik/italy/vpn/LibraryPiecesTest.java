/*
 * Unit tests for small library pieces: the ImageHeaderParserChain helpers, FactoryPools with
 * EntryState marks, ByteBufferRewinder, and two view bindings. The image-header checks put a
 * parser that consumes bytes and then gives up ahead of one that answers, and feed them a stream
 * that does not support mark. A correct answer therefore shows that the helper itself gives each
 * parser the data from the start. Null streams and chains in which no parser knows are expected to
 * give UNKNOWN or -1 rather than throw.
 */
package com.helalik.italy.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import androidx.core.util.Pools;
import app.bytes.ByteBufferRewinder;
import app.ui.binding.LogcatBinding;
import app.ui.binding.SubSettingsBinding;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.ImageHeaderParserChain;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pools.EntryState;
import pools.FactoryPools;

/** The library pieces that callers use. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * Header bytes used as input; the first assertion expects DefaultImageHeaderParser to report
     * them as PNG_A.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R',
            0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0};

    /** A parser that reads ahead and knows nothing, so the next parser must start at the mark again. */
    private static final ImageHeaderParser READS_AND_GIVES_UP = new ImageHeaderParser() {
        // Both stream methods read 8 bytes before giving up, so any later parser would see a
        // shifted stream unless the helper restores the start.
        @Override public ImageType getType(InputStream is) throws IOException { is.read(new byte[8]); return ImageType.UNKNOWN; }
        @Override public ImageType getType(ByteBuffer bb) { return ImageType.UNKNOWN; }
        @Override public int getOrientation(InputStream is, ArrayPool pool) throws IOException { is.read(new byte[8]); return -1; }
        @Override public int getOrientation(ByteBuffer bb, ArrayPool pool) { return -1; }
    };

    /**
     * markSupported returns false, so the caller's stream can't be reset by mark; the helpers are
     * still expected to hand each parser the start.
     */
    private static InputStream unmarkable(byte[] data) {
        return new FilterInputStream(new ByteArrayInputStream(data)) {
            @Override public boolean markSupported() { return false; }
        };
    }

    @Test
    public void imageHeaderHelpersAskEachParserFromTheStart() throws IOException {
        // Array pool passed to the helpers, sized at 1024 * 1024.
        ArrayPool pool = new LruArrayPool(1024 * 1024);
        assertEquals(ImageType.PNG_A, ImageHeaderParserChain.getType(Arrays.asList(READS_AND_GIVES_UP, new DefaultImageHeaderParser()), unmarkable(PNG), pool));
        // With only the parser that gives up, the result is UNKNOWN, and a null stream also gives
        // UNKNOWN rather than an exception.
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserChain.getType(Arrays.asList(READS_AND_GIVES_UP), unmarkable(PNG), pool));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserChain.getType(Arrays.asList(READS_AND_GIVES_UP), null, pool));

        ImageHeaderParser sixIfAtStart = new ImageHeaderParser() {
            @Override public ImageType getType(InputStream is) { return ImageType.UNKNOWN; }
            @Override public ImageType getType(ByteBuffer bb) { return ImageType.UNKNOWN; }
            // Returns 6 only when the first byte it reads is 0x89, the first element of PNG, so it
            // tells whether the stream was back at the start.
            @Override public int getOrientation(InputStream is, ArrayPool p) throws IOException { return is.read() == 0x89 ? 6 : -1; }
            @Override public int getOrientation(ByteBuffer bb, ArrayPool p) { return -1; }
        };
        assertEquals(6, ImageHeaderParserChain.getOrientation(Arrays.asList(READS_AND_GIVES_UP, sixIfAtStart), unmarkable(PNG), pool));
        // A markable ByteArrayInputStream is used here, and -1 is expected when no parser knows
        // the orientation.
        assertEquals(-1, ImageHeaderParserChain.getOrientation(Arrays.asList(READS_AND_GIVES_UP), new ByteArrayInputStream(PNG), pool));
        assertEquals(-1, ImageHeaderParserChain.getOrientation(Arrays.asList(sixIfAtStart), null, pool));
    }

    /**
     * Returns its own Basic state so the test can read the released flag directly.
     */
    static final class Pooled implements FactoryPools.Poolable {
        final EntryState.Basic state = new EntryState.Basic();
        @Override public EntryState getPoolEntry() { return state; }
    }

    @Test
    public void factoryPoolMakesWhenEmptyAndMarksReleasedEntries() {
        // Pool capacity is 1 and Pooled::new is the factory, so acquire on an empty pool makes a
        // new instance.
        Pools.Pool<Pooled> pool = FactoryPools.create(1, Pooled::new);
        Pooled first = pool.acquire();
        assertNotNull(first);
        // Release into the empty pool succeeds and sets the released mark; a second release is
        // refused because the single slot is taken.
        assertTrue(pool.release(first));
        assertTrue(first.state.released);
        assertFalse("a full pool refuses more", pool.release(new Pooled()));
        // Acquire hands back the pooled instance itself and clears its released mark.
        assertSame(first, pool.acquire());
        assertFalse(first.state.released);
    }

    @Test
    public void byteBufferRewinderRereadsFromTheStart() throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{1, 2, 3});
        // Two reads move the position to 2; rewindAndGet must return the same buffer set back to
        // position 0, so the next get yields 1.
        buffer.get();
        buffer.get();
        ByteBufferRewinder.ByteBufferRewinderFactory factory = new ByteBufferRewinder.ByteBufferRewinderFactory();
        assertEquals(ByteBuffer.class, factory.getDataClass());
        ByteBuffer again = (ByteBuffer) factory.build(buffer).rewindAndGet();
        assertSame(buffer, again);
        assertEquals(1, again.get());
    }

    @Test
    public void bindingsInflateTheirLayouts() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        LogcatBinding logcat = LogcatBinding.inflate(inflater);
        // Each binding's fields must point at the views of the inflated layout, checked through
        // their parent links and through getRoot.
        assertSame(logcat.textLogcat.getParent(), logcat.scrollLogcat);
        assertSame(logcat.rootView, logcat.progressWaiting.getParent());
        SubSettingsBinding settings = SubSettingsBinding.inflate(inflater);
        assertSame(settings.rootView, settings.getRoot());
        assertNotNull(settings.recyclerView.getParent());
    }
}
