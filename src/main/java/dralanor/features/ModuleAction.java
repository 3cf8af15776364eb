package dralanor.features;

/**
 * One step of an undoable change.
 */
@FunctionalInterface
public interface ModuleAction {
    void apply();
}
