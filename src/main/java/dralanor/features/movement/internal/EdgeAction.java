/*
 * Lists the three ways the on-edge mode can react near an edge, each with its shown label.
 */
package dralanor.features.movement.internal;

import lombok.Getter;

import dralanor.history.DisplayNamed;

@Getter
public enum EdgeAction implements DisplayNamed {
    STOP("Stop"),
    INVERT("Invert"),
    CENTER("Center");

    EdgeAction(String label) {
        this.label = label;
    }

    private final String label;

    @Override
    public String getDisplayName() {
        return this.label;
    }
}
