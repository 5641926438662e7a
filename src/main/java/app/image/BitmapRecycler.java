/*
 * Pools bitmaps for reuse: put keeps a mutable bitmap not already in the list while fewer than
 * maxCount are held.
 */
package app.image;

import android.graphics.Bitmap;
import java.util.ArrayList;
import java.util.List;

/** Keeps up to maxCount mutable bitmaps for reuse; others handed back are recycled. */
public final class BitmapRecycler {
    public final int maxCount;
    public final List<Bitmap> pooled = new ArrayList<>();

    public BitmapRecycler(int maxCount) {
        this.maxCount = maxCount;
    }

    public synchronized void put(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            throw new IllegalStateException("Cannot pool recycled bitmap");
        }
        // Immutable bitmaps and any bitmap put once maxCount are held are recycled; with maxCount
        // 0, every bitmap put is recycled.
        if (bitmap.isMutable() && pooled.size() < maxCount && !pooled.contains(bitmap)) {
            pooled.add(bitmap);
        } else {
            bitmap.recycle();
        }
    }
}
