/*
 * Declares one step of the smoothing chain, which returns the angles to carry on with, given the
 * request, the previous angles and the target.
 */
package dralanor.protocol.internal.internal;

import dralanor.protocol.RotationRequest;
import dralanor.protocol.group_m.Angles;

/**
 * One step of turning from the last angles towards a request's target; smoothers are applied in
 * list order.
 */
public interface RotationSmoother {
    Angles smooth(RotationRequest request, Angles lastAngles, Angles target);
}
