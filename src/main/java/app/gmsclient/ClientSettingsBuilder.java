package app.gmsclient;

import android.accounts.Account;
import android.view.View;

import com.google.android.gms.common.api.Scope;

import java.util.Collection;
import java.util.Map;

/**
 * Collects values for ClientSettings; fields left unset go through as null, 0 or false.
 */
public final class ClientSettingsBuilder {
    private Account account;
    private k.d_2<Scope> scopes;
    private Map<u2.k_2<?>, OptionScopes> optionsMap;
    private String realClientPackageName;
    private String realClientClassName;
    private View view;
    private int gravity = 0;
    private boolean hasAuthSelection;
    private k3.b_2 clientOptions = k3.b_2.l;

    public final ClientSettingsBuilder setAccount(Account account) {
        this.account = account;
        return this;
    }

    public final ClientSettingsBuilder addScopes(Collection<Scope> scopes) {
        // The scope set is created lazily, so with no addScopes call build passes null, which
        // ClientSettings treats as empty.
        if (this.scopes == null) {
            this.scopes = new k.d_2<>();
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
        return new ClientSettings(this.account, this.scopes, this.optionsMap, this.gravity, this.view, this.realClientPackageName, this.realClientClassName, this.clientOptions, this.hasAuthSelection);
    }
}
