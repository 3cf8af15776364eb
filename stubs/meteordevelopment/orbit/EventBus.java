// Stand-in for the orbit event bus library (not served by a registry): written from the client's callers.
package meteordevelopment.orbit;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus implements IEventBus {
    private record Listener(Object owner, Method method, int priority, MethodHandle handle, boolean[] removed) {
    }

    private final Map<String, LambdaFactory> factories = new LinkedHashMap<>();
    private final Map<Class<?>, List<Listener>> listeners = new ConcurrentHashMap<>();

    @Override
    public void registerLambdaFactory(String packagePrefix, LambdaFactory factory) {
        factories.put(packagePrefix, factory);
    }

    @Override
    public void subscribe(Object object) {
        for (Listener listener : listenersOf(object)) {
            List<Listener> list = listeners.computeIfAbsent(listener.method().getParameterTypes()[0], k -> new CopyOnWriteArrayList<>());
            if (list.stream().anyMatch(l -> l.owner() == object && l.method().equals(listener.method()))) continue;
            list.add(listener);
            list.sort(Comparator.comparingInt(Listener::priority).reversed());
        }
    }

    @Override
    public void unsubscribe(Object object) {
        for (List<Listener> list : listeners.values()) {
            for (Listener listener : list) {
                // A handler taken off during a post gets no more calls from that post.
                if (listener.owner() == object) listener.removed()[0] = true;
            }
            list.removeIf(l -> l.owner() == object);
        }
    }

    @Override
    public <T> T post(T event) {
        List<Listener> list = listeners.get(event.getClass());
        if (list == null) return event;
        for (Listener listener : list) {
            if (listener.removed()[0]) continue;
            try {
                listener.handle().invoke(listener.owner(), event);
            } catch (RuntimeException | Error e) {
                throw e;
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        }
        return event;
    }

    private List<Listener> listenersOf(Object object) {
        List<Listener> found = new ArrayList<>();
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                EventHandler handler = method.getAnnotation(EventHandler.class);
                if (handler == null || method.getParameterCount() != 1 || Modifier.isStatic(method.getModifiers())) continue;
                try {
                    found.add(new Listener(object, method, handler.priority(), lookupFor(c).unreflect(method), new boolean[1]));
                } catch (Throwable t) {
                    throw new IllegalStateException("No access to handler " + method + "; register a lambda factory for its package", t);
                }
            }
        }
        return found;
    }

    private MethodHandles.Lookup lookupFor(Class<?> klass) throws Throwable {
        for (Map.Entry<String, LambdaFactory> entry : factories.entrySet()) {
            if (klass.getName().startsWith(entry.getKey())) {
                Method privateLookupIn = MethodHandles.class.getMethod("privateLookupIn", Class.class, MethodHandles.Lookup.class);
                return entry.getValue().create(privateLookupIn, klass);
            }
        }
        return MethodHandles.publicLookup();
    }
}
