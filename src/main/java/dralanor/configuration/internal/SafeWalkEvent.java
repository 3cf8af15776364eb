package dralanor.configuration.internal;

import lombok.Getter;
import lombok.Setter;

/**
 * Asked when the player moves: safe keeps the player from walking off block edges, as sneaking does.
 */
@Getter
@Setter
public class SafeWalkEvent {
    private boolean safe;
}
