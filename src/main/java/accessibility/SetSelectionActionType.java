/*
 * Marker type for the arguments of the set-selection action.
 */
package accessibility;

import common.ActionArguments;

public abstract class SetSelectionActionType extends ActionArguments {
}
