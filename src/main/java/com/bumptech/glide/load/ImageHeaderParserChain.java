package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Runs a list of ImageHeaderParsers over one stream, giving each parser the same starting bytes.
 */
public final class ImageHeaderParserChain {
  /**
   * Asks each parser in order for the orientation and returns the first answer other than -1. A
   * null stream gives -1.
   */
  public static int getOrientation(@NonNull List<ImageHeaderParser> parsers,
      @Nullable InputStream is, @NonNull ArrayPool byteArrayPool) throws IOException {
    if (is == null) {
      return -1;
    }

    // Parsers need mark and reset, so a stream without them is wrapped in a buffered one backed by
    // pooled arrays.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    // Mark the current position in the stream so that we can reset the stream to this position
    // before each parser reads it.
    is.mark(MARK_POSITION);

    // Order matters: the first parser with an answer wins, and the later parsers are not asked.
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int orientation;
      // An exception from a parser propagates after the reset, so the remaining parsers are not
      // tried.
      try {
        orientation = parser.getOrientation(is, byteArrayPool);
      } finally {
        // Reset sits in finally so the next parser starts at the mark even if this one throws.
        is.reset();
      }
      if (orientation != -1) {
        return orientation;
      }
    }

    // This is also the result for an empty parser list.
    return -1;
  }

  /**
   * Same pattern as getOrientation, but for the image type. UNKNOWN means the next parser is tried.
   */
  @NonNull
  public static ImageHeaderParser.ImageType getType(@NonNull List<ImageHeaderParser> parsers,
      @Nullable InputStream is, @NonNull ArrayPool byteArrayPool) throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    // The stream is wrapped for the same reason as in getOrientation.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    // Mark the current position in the stream so that we can reset the stream to this position
    // before each parser reads it.
    is.mark(MARK_POSITION);

    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageHeaderParser.ImageType type;
      try {
        // Unlike getOrientation, getType is not handed the array pool.
        type = parser.getType(is);
      } finally {
        // As in getOrientation, this reset runs even when the parser throws.
        is.reset();
      }
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * 5 MiB, which is 5,242,880 bytes. A parser that reads further than this may make reset fail.
   */
  private static final int MARK_POSITION = 5 * 1024 * 1024;

}
