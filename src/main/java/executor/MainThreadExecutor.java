package executor;

import java.util.concurrent.Executor;

/**
 * 메인 스레드에서 작업을 실행하는 Executor 구현입니다.
 */
final class MainThreadExecutor implements Executor {

    @Override
    public void execute(final Runnable command) {
        // The singleton is looked up on every call, so its current delegate is always used.
        TaskExecutor.getInstance().postToMainThread(command);
    }

}
