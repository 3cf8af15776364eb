package dralanor.features;

public enum ModuleState {
    TOGGLE, HOLD
}
