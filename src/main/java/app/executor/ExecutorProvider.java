/*
 * Supplies a ScheduledExecutorService to callers through a single getter.
 */
package app.executor;

import java.util.concurrent.ScheduledExecutorService;

public interface ExecutorProvider {
    ScheduledExecutorService getScheduledExecutor();
}
