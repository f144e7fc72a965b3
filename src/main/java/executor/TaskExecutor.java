package executor;

import androidx.arch.core.executor.DefaultTaskExecutor;

import java.util.concurrent.Executor;

/**
 * {@link TaskExecutor}는 작업을 내부 위임 대상에 전달하여 실행합니다.
 */
public class TaskExecutor extends androidx.arch.core.executor.TaskExecutor {

    /**
     * Volatile so that the unlocked check in getInstance never sees a partly built instance.
     */
    private volatile static TaskExecutor instance;
    private final static Executor mainThreadExecutor = new MainThreadExecutor();
    private final static Executor diskIoExecutor = new DiskIoExecutor();
    private androidx.arch.core.executor.TaskExecutor defaultDelegate = new DefaultTaskExecutor();
    /**
     * All work is forwarded to this delegate, which starts as the default delegate.
     */
    private androidx.arch.core.executor.TaskExecutor delegate = defaultDelegate;

    private TaskExecutor() {
    }

    /**
     * {@link TaskExecutor}의 singleton 인스턴스를 가져옵니다.
     *
     * @return {@link TaskExecutor}의 instance.
     */
    public static TaskExecutor getInstance() {
        // Fast path without locking once the instance exists.
        if (instance != null) {
            return instance;
        }

        synchronized (TaskExecutor.class) {
            // Checked again under the lock, because another thread may have created the instance
            // in between.
            if (instance == null) {
                instance = new TaskExecutor();
            }
        }
        return instance;
    }

    /**
     * 디스크 I/O 작업을 실행합니다.
     *
     * @param runnable The runnable task to execute.
     */
    @Override
    public void executeOnDiskIO(Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }

    /**
     * 현재 스레드가 메인 스레드인지 확인합니다.
     *
     * @return True이면 메인 스레드, False이면 기타 백그라운드 스레드
     */
    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    /**
     * 메인 스레드에서 작업을 실행합니다.
     *
     * @param runnable The runnable task to execute.
     */
    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }


}
