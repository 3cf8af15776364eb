package dralanor.events;

public enum RotationFixMode {
    OFF,
    STRICT,
    SILENT
}
