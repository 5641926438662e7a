package supplier;

import android.content.Context;

/** Supplies a vendor's open (device) identifier for this app. */
public interface IdSupplier {
    String getOpenId(Context context);
}
