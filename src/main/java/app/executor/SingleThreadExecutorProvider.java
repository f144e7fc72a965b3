/*
 * Returns a newly created single-thread scheduled executor on every call, so separate calls never
 * share an executor.
 */
package app.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

final class SingleThreadExecutorProvider implements ExecutorProvider {

    @Override
    public final ScheduledExecutorService getScheduledExecutor() {
        return Executors.newSingleThreadScheduledExecutor();
    }
}
