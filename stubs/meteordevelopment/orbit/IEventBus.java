// Stand-in for the orbit event bus library (not served by a registry): written from the client's callers.
package meteordevelopment.orbit;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;

public interface IEventBus {
    /** Gives the bus access to the (possibly private) handlers of classes under a package. */
    void registerLambdaFactory(String packagePrefix, LambdaFactory factory);

    void subscribe(Object object);

    void unsubscribe(Object object);

    /** Calls every subscribed handler whose parameter type is the event's, highest priority first. */
    <T> T post(T event);

    @FunctionalInterface
    interface LambdaFactory {
        MethodHandles.Lookup create(Method lookupInMethod, Class<?> klass) throws Throwable;
    }
}
