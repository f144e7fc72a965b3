/*
 * Steps of one navigation attempt: start, retry with another pair, final result, login needed, and
 * finish.
 */
package app.template;

public abstract class NavigationCallback {
    abstract public void onStart();
    abstract public void onRetry(int templateId, int moduleId);
    abstract public void onResult(int templateId, int moduleId);
    abstract public void onLoginRequired();
    abstract public void onFinish();
}
