/*
 * Marker type for the arguments of the scroll-to-position action.
 */
package accessibility;

import common.ActionArguments;

public abstract class ScrollToPositionActionType extends ActionArguments {
}
