package com.gardatia.emm.uunetprotocol.scope;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Identity scope of a DAO with a fixed capacity: keeps the most recently used entities by key, so
 * load returns the same instance that was inserted, updated or loaded before, until it is
 * evicted or removed.
 */
public class IdentityFixScope<K> {
    private final Map<K, Object> map;

    public IdentityFixScope(final int capacity) {
        map = new LinkedHashMap<K, Object>(capacity + 1, 1f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, Object> eldest) {
                return size() > capacity;
            }
        };
    }

    public synchronized Object get(K key) {
        return map.get(key);
    }

    public synchronized void put(K key, Object entity) {
        map.put(key, entity);
    }

    public synchronized void remove(K key) {
        map.remove(key);
    }

    public synchronized void clear() {
        map.clear();
    }
}
