package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * The accessibility action added in API 36.1 (id 16908383). It is not in the SDK this app compiles
 * against; an action equals another by id, so one made with that id stands for the platform's.
 */
public final class Api36Actions {
    public static final int ACTION_ID = 16908383;

    private Api36Actions() {
    }

    public static AccessibilityNodeInfo.AccessibilityAction create() {
        return new AccessibilityNodeInfo.AccessibilityAction(ACTION_ID, null);
    }
}
