package app.cache;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

/**
 * The cache of one type of value of a {@link CacheManager}: a map from keys of one class to entries of one
 * class. The map notes when each key was last put or looked up, so that entries left unused can be removed.
 *
 * @param <K> the class of the keys
 * @param <V> the class of the entries
 */
public class TypedCache<K extends CacheKey, V extends Cacheable<?>> {

    private final Class<K> keyClass;
    private final Class<V> valueClass;
    private final Map<Object, Long> lastUse = new ConcurrentHashMap<>();
    private final Map<K, V> map = new ConcurrentHashMap<K, V>() {
        @Override
        public V get(Object key) {
            V value = super.get(key);
            if (value != null) {
                touch(key);
            }
            return value;
        }

        @Override
        public V put(K key, V value) {
            touch(key);
            return super.put(key, value);
        }

        @Override
        public V computeIfAbsent(K key, Function<? super K, ? extends V> load) {
            touch(key);
            return super.computeIfAbsent(key, load);
        }

        @Override
        public V remove(Object key) {
            lastUse.remove(key);
            return super.remove(key);
        }
    };
    private long lastCleanup = System.currentTimeMillis();

    public TypedCache(Class<K> keyClass, Class<V> valueClass) {
        this.keyClass = keyClass;
        this.valueClass = valueClass;
    }

    private void touch(Object key) {
        lastUse.put(key, System.currentTimeMillis());
    }

    /**
     * The map of this cache, seen with the given key and entry classes.
     *
     * @return null when the classes are not those the cache holds
     */
    @SuppressWarnings("unchecked")
    public <D, T extends D, R> Map<T, R> getMap(Class<? extends D> keyClass, Class<R> valueClass) {
        if (keyClass != (Object) this.keyClass || valueClass != (Object) this.valueClass) {
            return null;
        }
        return (Map<T, R>) map;
    }

    /**
     * Removes the entries not used since {@code stale}.
     *
     * @param stale the time (milliseconds) before which an entry's last use makes it stale
     * @param now the current time
     */
    public synchronized void removeStale(long stale, long now) {
        map.keySet().removeIf(key -> {
            if (lastUse.getOrDefault(key, 0L) >= stale) {
                return false;
            }
            lastUse.remove(key);
            return true;
        });
    }

    /**
     * Removes all entries when forced, else those not used since the previous cleanup.
     *
     * @param removed counts every entry removed
     * @param softRemoved counts the entries removed by an unforced cleanup
     */
    public synchronized void cleanup(boolean force, AtomicLong removed, AtomicLong softRemoved) {
        long since = force ? Long.MAX_VALUE : lastCleanup;
        int before = map.size();
        removeStale(since, System.currentTimeMillis());
        int count = before - map.size();
        removed.addAndGet(count);
        if (!force) {
            softRemoved.addAndGet(count);
        }
        lastCleanup = System.currentTimeMillis();
    }

    public synchronized void clear() {
        map.clear();
        lastUse.clear();
    }

    public int size() {
        return map.size();
    }

    public Set<Map.Entry<K, V>> entries() {
        return map.entrySet();
    }
}
