/*
 * Lazily creates one shared ExecutorProvider on the first call; synchronized, so concurrent first
 * calls create only one.
 */
package app.executor;

public class ExecutorSingleton {
    private static ExecutorProvider sInstance;

    public synchronized static ExecutorProvider getInstance() {
        if (sInstance == null) {
            sInstance = new SingleThreadExecutorProvider();
        }
        return sInstance;
    }
}
