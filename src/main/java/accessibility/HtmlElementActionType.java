/*
 * Marker type for the arguments of HTML element navigation actions.
 */
package accessibility;

import common.ActionArguments;

public abstract class HtmlElementActionType extends ActionArguments {
}
