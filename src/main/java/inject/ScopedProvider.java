/*
 * Wraps a provider so that its get result is computed once and cached for all later calls. get
 * uses double-checked locking on volatile fields and drops the delegate after the first successful
 * call. If the delegate throws, nothing is cached, and the next call tries again.
 */
package inject;

public final class ScopedProvider<T> implements javax.inject.Provider<T> {
    /**
     * A private sentinel, so a cached null still counts as provided.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile javax.inject.Provider<T> delegate;
    private volatile Object instance = UNINITIALIZED;

    private ScopedProvider(javax.inject.Provider<T> delegate) {
        this.delegate = delegate;
    }

    public static <P extends javax.inject.Provider<T>, T> javax.inject.Provider<T> create(P delegate) {
        Preconditions.checkNotNull(delegate);
        // An already scoped provider is returned unchanged instead of being wrapped twice.
        if (delegate instanceof ScopedProvider) {
            return delegate;
        }
        return new ScopedProvider<>(delegate);
    }

    /**
     * The lock is reentrant, so a delegate that calls back into get may cache a value first; the
     * outer result must then be that same object.
     */
    public static Object checkNotRecursive(Object oldInstance, Object newInstance) {
        boolean isProvided = (oldInstance != UNINITIALIZED);
        if (isProvided && (oldInstance != newInstance)) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: " + oldInstance +
                            " & " + newInstance + ". This is likely due to a circular dependency.");
        }
        return newInstance;
    }

    @Override
    public T get() {
        Object result = this.instance;
        Object uninitializedWhenCalled = UNINITIALIZED;
        if (result == uninitializedWhenCalled) {
            // double-checked locking; the delegate is released once the instance is cached
            synchronized (this) {
                result = this.instance;
                if (result == uninitializedWhenCalled) {
                    result = this.delegate.get();
                    this.instance = checkNotRecursive(this.instance, result);
                    this.delegate = null;
                }
            }
        }
        return (T) result;
    }

}
