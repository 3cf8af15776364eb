package dralanor.configuration.internal;

public class PreTickEvent {
}
