package dralanor.configuration.internal;

public class WorldChangeEvent {
}
