package dralanor.configuration.internal;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import dralanor.utilities.MovementInputState;

/**
 * The local player's movement keys after they are read and before they are applied.
 */
@Getter
@Setter
@AllArgsConstructor
public class MovementInputEvent {
    private MovementInputState movementInputState;
    private boolean jumping;
    private boolean sneaking;
}
