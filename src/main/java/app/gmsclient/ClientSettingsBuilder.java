/*
 * Fluent builder that collects an account, scopes and real-client names, then passes them, with
 * defaults for everything else, into a ClientSettings.
 */
package app.gmsclient;

import android.accounts.Account;
import android.view.View;

import androidx.collection.ArraySet;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.signin.SignInOptions;

import java.util.Collection;
import java.util.Map;

public final class ClientSettingsBuilder {
    private Account account;
    private ArraySet<Scope> scopes;
    private Map<Api<?>, OptionScopes> optionsMap;
    private String realClientPackageName;
    private String realClientClassName;
    private View view;
    private int gravity = 0;
    private boolean hasAuthSelection;
    /**
     * Sign-in options default to SignInOptions.zaa, and no method here changes them.
     */
    private SignInOptions clientOptions = SignInOptions.zaa;

    public final ClientSettingsBuilder setAccount(Account account) {
        this.account = account;
        return this;
    }

    public final ClientSettingsBuilder addScopes(Collection<Scope> scopes) {
        // The ArraySet is created on first use. Repeated scopes collapse: addScopes([A]) followed
        // by addScopes([A, B]) holds {A, B}.
        if (this.scopes == null) {
            this.scopes = new ArraySet<>();
        }
        this.scopes.addAll(scopes);
        return this;
    }

    public final ClientSettingsBuilder setRealClientPackageName(String realClientPackageName) {
        this.realClientPackageName = realClientPackageName;
        return this;
    }

    public final ClientSettingsBuilder setRealClientClassName(String realClientClassName) {
        this.realClientClassName = realClientClassName;
        return this;
    }

    public final ClientSettings build() {
        // Scopes that were never set, and optionsMap, reach ClientSettings as null and become
        // empty there. The ArraySet is wrapped, not copied, so a later addScopes shows in a built
        // object's getScopes but not in its getAllScopes.
        return new ClientSettings(this.account, this.scopes, this.optionsMap, this.gravity, this.view, this.realClientPackageName, this.realClientClassName, this.clientOptions, this.hasAuthSelection);
    }
}
