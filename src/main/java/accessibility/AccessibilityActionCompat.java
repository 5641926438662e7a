/*
 * Builds a fixed table of accessibility actions when the class loads, each one wrapping a platform
 * AccessibilityNodeInfo.AccessibilityAction together with its integer id. Where the running
 * platform supplies a static action object, it is passed in directly. Legacy int-coded actions,
 * and newer actions whose SDK check fails, are given null, and the constructor then creates a
 * plain AccessibilityAction from the id with no label. Four scroll actions are kept in public
 * constants. Equality, hashing and toString all work from the wrapped action object rather than
 * from the id alone.
 */
package accessibility;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

import compat.Api34Actions;

import versions.BuildInfo;

public final class AccessibilityActionCompat {
    /**
     * Constants for the four scroll actions: forward and backward use the legacy int ids, up and
     * down use android.R.id resource ids with the platform's own objects.
     */
    public static final AccessibilityActionCompat SCROLL_FORWARD;
    public static final AccessibilityActionCompat SCROLL_BACKWARD;
    public static final AccessibilityActionCompat SCROLL_UP;
    public static final AccessibilityActionCompat SCROLL_DOWN;

    static {
        // Legacy actions pass null as the platform object, so the constructor builds each one from
        // its AccessibilityNodeInfo.ACTION_* int.
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_FOCUS, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_CLEAR_FOCUS, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_SELECT, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_CLEAR_SELECTION, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_CLICK, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_LONG_CLICK, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        // The third argument names the argument class for actions that take arguments, or null for
        // none. The next and previous variants of a move share one class.
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY, GranularityActionType.class);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY, GranularityActionType.class);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_NEXT_HTML_ELEMENT, HtmlElementActionType.class);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_PREVIOUS_HTML_ELEMENT, HtmlElementActionType.class);
        SCROLL_FORWARD = new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null);
        SCROLL_BACKWARD = new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_COPY, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_PASTE, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_CUT, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_SET_SELECTION, SetSelectionActionType.class);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_EXPAND, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_COLLAPSE, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_DISMISS, null);
        new AccessibilityActionCompat(null, AccessibilityNodeInfo.ACTION_SET_TEXT, SetTextActionType.class);
        // From here on the id is an android.R.id resource, and the platform's static
        // AccessibilityAction is passed in wherever the SDK has it.
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, ScrollToPositionActionType.class);
        SCROLL_UP = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, null);
        SCROLL_DOWN = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, null);
        // Below SDK 29 the object argument becomes null. On API 28, for example, this entry turns
        // into new AccessibilityAction(android.R.id.accessibilityActionPageUp, null). The same
        // gate repeats below with thresholds 26, 28, 30, 32, 33 and 34.
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null, android.R.id.accessibilityActionPageUp, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null, android.R.id.accessibilityActionPageDown, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null, android.R.id.accessibilityActionPageLeft, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null, android.R.id.accessibilityActionPageRight, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS, android.R.id.accessibilityActionSetProgress, SetProgressActionType.class);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 26 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW : null, android.R.id.accessibilityActionMoveWindow, MoveWindowActionType.class);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null, android.R.id.accessibilityActionShowTooltip, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null, android.R.id.accessibilityActionHideTooltip, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null, android.R.id.accessibilityActionPressAndHold, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null, android.R.id.accessibilityActionImeEnter, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null, android.R.id.accessibilityActionDragStart, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null, android.R.id.accessibilityActionDragDrop, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null, android.R.id.accessibilityActionDragCancel, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null, android.R.id.accessibilityActionShowTextSuggestions, null);
        // The Api34Actions call sits behind the SDK check, so it only runs on 34 and above.
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 34 ? Api34Actions.scrollInDirection() : null, android.R.id.accessibilityActionScrollInDirection, null);
        // Besides SDK 36, BuildInfo.level must reach 3600001 before Api36Actions.create() is
        // called. Otherwise the entry falls back to an action built from Api36Actions.ACTION_ID.
        int buildLevel = BuildInfo.level;
        // SDK_INT_FULL only exists from API 36 on, so SDK_INT is checked first.
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 36 && buildLevel >= 3600001 ? Api36Actions.create() : null, Api36Actions.ACTION_ID, null);
    }

    /**
     * The id as passed in; toString looks up the action name with it.
     */
    public final int actionId;
    /**
     * Never null once the constructor has run, because a null argument is replaced by a new
     * AccessibilityAction.
     */
    public final Object actionObject;

    public AccessibilityActionCompat(Object accessibilityNodeInfoAction, int id, Class argumentsType) {
        this.actionId = id;
        // The fallback action carries the id and a null label, which is why toString can only show
        // a label when a labelled platform object was passed in.
        this.actionObject = accessibilityNodeInfoAction == null ? new AccessibilityNodeInfo.AccessibilityAction(id, null) : accessibilityNodeInfoAction;
    }

    @Override
    public boolean equals(Object other) {
        // Only actionObject is compared, so two instances are equal exactly when their wrapped
        // actions are equal, whatever actionId each holds.
        if (other == null) {
            return false;
        }
        if (!(other instanceof AccessibilityActionCompat)) {
            return false;
        }
        Object otherObject = ((AccessibilityActionCompat) other).actionObject;
        if (this.actionObject == null) {
            if (otherObject != null) {
                return false;
            }
        } else if (!this.actionObject.equals(otherObject)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same field equals compares, so equal instances get equal hashes as HashMap
        // and HashSet require.
        if (this.actionObject != null) {
            return this.actionObject.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("AccessibilityActionCompat: ");
        // When the id has no known name and the wrapped action has a label, the label is printed
        // instead. For example, an unknown id wrapping an action labelled "Archive" gives
        // "AccessibilityActionCompat: Archive".
        String actionName = ActionNames.nameOf(this.actionId);
        if (actionName.equals("ACTION_UNKNOWN") && ((AccessibilityNodeInfo.AccessibilityAction) this.actionObject).getLabel() != null) {
            actionName = ((AccessibilityNodeInfo.AccessibilityAction) this.actionObject).getLabel().toString();
        }
        sb.append(actionName);
        return sb.toString();
    }
}
