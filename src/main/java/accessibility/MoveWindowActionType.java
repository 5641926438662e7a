/*
 * Marker type for the arguments of the move-window action.
 */
package accessibility;

import common.ActionArguments;

public abstract class MoveWindowActionType extends ActionArguments {
}
