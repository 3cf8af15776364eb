// Stand-in for the patched Minecraft 1.8.9 client (not served by any registry): only the members the client calls.
package net.minecraft.util;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Names to objects and back; iterates in registration order. */
public class RegistryNamespaced<K, V> implements Iterable<V> {
    private final Map<K, V> objects = new LinkedHashMap<>();
    private final Map<V, K> names = new IdentityHashMap<>();

    public void putObject(K key, V value) {
        objects.put(key, value);
        names.put(value, key);
    }

    public V getObject(K key) {
        return objects.get(key);
    }

    public K getNameForObject(V value) {
        return names.get(value);
    }

    public boolean containsKey(K key) {
        return objects.containsKey(key);
    }

    @Override
    public Iterator<V> iterator() {
        return objects.values().iterator();
    }
}
