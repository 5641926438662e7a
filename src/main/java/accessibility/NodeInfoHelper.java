/*
 * Static wrappers that pass straight through to platform calls: the node's unique id, whether its
 * text is selectable, and the typed Bundle.getParcelable overload, which reads the value stored
 * under key as an ActivityResult.
 */
package accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.activity.result.ActivityResult;

public abstract class NodeInfoHelper {
    public static String getUniqueId(AccessibilityNodeInfo node) {
        return node.getUniqueId();
    }

    public static boolean isTextSelectable(AccessibilityNodeInfo node) {
        return node.isTextSelectable();
    }

    public static Object getParcelableResult(Bundle result, String key) {
        return result.getParcelable(key, ActivityResult.class);
    }
}
