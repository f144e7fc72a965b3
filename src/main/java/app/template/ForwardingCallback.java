/*
 * Passes load progress counts to the owner's handleResult and sends completion to its fallBack.
 */
package app.template;

class ForwardingCallback implements LoadCallback {
    /* default */ final ActionHandler owner;

    ForwardingCallback(ActionHandler handler) {
        owner = handler;
    }

    @Override
    public void onProgress(int soFar, int total) {
        owner.handleResult(soFar, total);
    }

    @Override
    public void onComplete() {
        owner.fallBack();
    }
}
