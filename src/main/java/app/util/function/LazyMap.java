package app.util.function;

import java.util.HashMap;
import java.util.Objects;

// HashMap that creates and stores a value for a missing key on lookup
public class LazyMap<K,V> extends HashMap<K,V> {
    public interface Factory<T> { T create(); }
    public interface Mapper<S,T> { T transform(S v); }
    public Mapper<K,V> mapper;

    public LazyMap(Factory<V> factory) {
        mapper = __ -> factory.create();
    }
    public LazyMap(Mapper<K,V> mapper) {
        this.mapper = mapper;
    }

    @Override
    public V get(Object key) {
        // A key mapped to null counts as missing, so it is created again.
        if (super.get(key) == null) {
            put((K) key, mapper.transform((K) key));
        }
        // Throws if the mapper returned null, so get never returns null.
        return Objects.requireNonNull(super.get(key));
    }
}
