package app.lazy;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import inject.Provider;

/**
 * Collects providers and resolves them once, on the first get; providers added after that are
 * resolved right away.
 */
class LazySet<T> implements Provider<Set<T>> {
    private volatile Set<T> result = null;
    private volatile Set<Provider<T>> pending = Collections.newSetFromMap(new ConcurrentHashMap<>());

    LazySet(Collection<Provider<T>> pending) {
        this.pending.addAll(pending);
    }

    static LazySet<?>fromCollection(Collection<Provider<?>> c) {
        // The collection must actually be a Set, or this cast throws ClassCastException.
        return new LazySet<>((Set<Provider<Object>>) (Set<?>) c);
    }

    private synchronized void resolveAll() {
        Set<T> resolved = Collections.newSetFromMap(new ConcurrentHashMap<>());
        pending.forEach(s -> resolved.add(s.get()));
        result = resolved;
        // Nothing reads pending again, since result is non-null from here on.
        pending = null;
    }

    synchronized void addSupplier(Provider<T> s) {
        if (result == null) {
            pending.add(s);
        } else {
            result.add(s.get());
        }
    }

    @Override
    public Set<T> get() {

        // Once "result" is resolved, no further checks are needed
        // So we don't need to synchronize on every call
        if (result == null) {
            synchronized(this) {
                // Check again under the lock, another thread may have resolved it meanwhile
                if (result == null) {
                    // resolveAll assigns result only once every provider is resolved.
                    resolveAll();
                }
            }
        }

        // Callers only get a read-only view
        return Collections.unmodifiableSet(result);
    }
}
