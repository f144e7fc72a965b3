package executor;

import java.util.concurrent.Executor;

/**
 * 디스크 I/O 작업을 실행하는 Executor 구현입니다.
 */
final class DiskIoExecutor implements Executor {

    @Override
    public void execute(final Runnable command) {
        // The singleton is looked up on every call, so its current delegate is always used.
        TaskExecutor.getInstance().executeOnDiskIO(command);
    }

}
