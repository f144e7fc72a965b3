/*
 * Adapter that forwards each message from the MessageCallback interface, unchanged, to the script
 * fragment's sendScript.
 */
package app.ui2;

import app.callback.MessageCallback;

class MessageCallbackForwarder implements MessageCallback {
    final ScriptFragment fragment;

    @Override
    public void onMessage(String message) {
        fragment.sendScript(message);
    }

    MessageCallbackForwarder(ScriptFragment fragment) {
        this.fragment = fragment;
    }
}
