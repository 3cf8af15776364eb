package dralanor.configuration.internal;

public class RunTickEvent {
}
