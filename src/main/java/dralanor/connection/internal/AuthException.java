/*
 * A checked exception for authentication failures, carrying a message and optionally the
 * underlying cause.
 */
package dralanor.connection.internal;

public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }

    public AuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
