/*
 * Marker type for the arguments of the set-progress action.
 */
package accessibility;

import common.ActionArguments;

public abstract class SetProgressActionType extends ActionArguments {
}
