/*
 * Turns a ModuleCheck outcome into a call on the owner's listener, always after onStart. An error
 * calls onCancel instead. A result leads either to onResult, carrying the module's AppConfig ints
 * for keys 131 and 132, or to onFallback.
 */
package app.template;

import android.content.Context;

import app.check.ModuleCheck;

import app.util.AppConfig;

import app.model.Module;

class NetworkStateCallback extends ModuleCheck {
    /* default */ final ActionHandler owner;
    NetworkStateCallback(ActionHandler handler, Context c, Module m) {
        super(c, m);
        owner = handler;
    }

    @Override
    public void onResult(boolean state) {
        owner.listener.onStart();
        AppConfig config = AppConfig.getInstance(owner.context);
        // Flag 2 reverses the outcome. With the flag set, a true state gives onResult and a false
        // state gives onFallback. With the flag clear, true gives onFallback and false gives
        // onResult.
        boolean require = config.isModuleFlagSet(owner.item, 2);
        if (state) {
            if (require) {
                int minVersion = config.getIntForModule(owner.item, 131);
                int maxVersion = config.getIntForModule(owner.item, 132);
                owner.listener.onResult(minVersion, maxVersion);
            }
            else {
                owner.listener.onFallback();
            }
        }
        else {
            if (require) {
                owner.listener.onFallback();
            }
            else {
                int minVersion = config.getIntForModule(owner.item, 131);
                int maxVersion = config.getIntForModule(owner.item, 132);
                owner.listener.onResult(minVersion, maxVersion);
            }
        }
    }

    @Override
    public void onError() {
        owner.listener.onCancel();
    }
}
