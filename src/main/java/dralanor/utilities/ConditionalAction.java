package dralanor.utilities;

/**
 * An action a rotation request carries along; the client reads no member of it.
 */
public interface ConditionalAction {
}
