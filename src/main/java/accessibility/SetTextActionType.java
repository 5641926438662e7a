/*
 * Marker type for the arguments of the set-text action.
 */
package accessibility;

import common.ActionArguments;

public abstract class SetTextActionType extends ActionArguments {
}
