/*
 * Runs each task later on the Looper thread that created this executor, by posting it to a
 * Handler.
 */
package app.jsbridge;

import android.os.Handler;

import java.util.concurrent.Executor;

public class HandlerExecutor implements Executor {

    private final Handler handler = new Handler();

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
