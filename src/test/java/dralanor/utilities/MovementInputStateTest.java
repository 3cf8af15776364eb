package dralanor.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class MovementInputStateTest {
    @Test
    void onlyTheSignCountsOpposingKeysCancelAndReversedSwapsEachPair() {
        MovementInputState state = new MovementInputState(0.7F, -1.0F);
        assertEquals(MovementInputState.FORWARD_RIGHT, state);
        assertEquals(1.0F, state.getForwardAxis());
        assertEquals(-1.0F, state.getStrafeAxis());

        MovementInputState opposed = new MovementInputState(true, true, true, false);
        assertEquals(0.0F, opposed.getForwardAxis());
        assertEquals(1.0F, opposed.getStrafeAxis());
        assertFalse(new MovementInputState(true, true, true, true).isMoving());

        assertEquals(MovementInputState.BACKWARD_RIGHT, MovementInputState.FORWARD_LEFT.reversed());
    }
}
