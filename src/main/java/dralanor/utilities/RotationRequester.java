/*
 * RequestQueue drops a requester's queued request on the client thread once isToggled returns
 * false.
 */
package dralanor.utilities;

public interface RotationRequester {

    boolean isToggled();

}
