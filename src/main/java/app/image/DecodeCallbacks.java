package app.image;

import android.graphics.Bitmap;
import java.io.IOException;

/** Hooks a bitmap decode calls: before bounds are read, and when a bitmap is decoded. */
public interface DecodeCallbacks {
    /** The decode finished; bitmap may be null. Throws the stream's failure, if any. */
    void deliverBitmap(Bitmap bitmap, BitmapRecycler pool) throws IOException;

    /** Bounds are about to be read: keep the stream's buffered data markable. */
    void resetBuffer();
}
