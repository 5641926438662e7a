/*
 * Marker type for the arguments of granularity movement actions.
 */
package accessibility;

import common.ActionArguments;

public abstract class GranularityActionType extends ActionArguments {
}
