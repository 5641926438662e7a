package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The accessibility action added in API 36.1 (id 16908383). It is not in the SDK this app compiles
 * against, so the platform's constant is looked up among AccessibilityAction's static fields.
 */
public final class Api36Actions {
    public static final int ACTION_ID = 16908383;

    private Api36Actions() {
    }

    /** The platform action with that id, or a new unlabeled action with it when none is declared. */
    public static AccessibilityNodeInfo.AccessibilityAction create() {
        for (Field field : AccessibilityNodeInfo.AccessibilityAction.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers())
                    && field.getType() == AccessibilityNodeInfo.AccessibilityAction.class) {
                try {
                    AccessibilityNodeInfo.AccessibilityAction action =
                            (AccessibilityNodeInfo.AccessibilityAction) field.get(null);
                    if (action != null && action.getId() == ACTION_ID) {
                        return action;
                    }
                } catch (IllegalAccessException ignored) {
                    // Public fields are readable; a field that is not is skipped.
                }
            }
        }
        return new AccessibilityNodeInfo.AccessibilityAction(ACTION_ID, null);
    }
}
