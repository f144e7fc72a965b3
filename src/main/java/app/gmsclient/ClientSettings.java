/*
 * Holds settings for a client connection: an optional account, the requested scopes, per-API
 * option scopes, sign-in options and real-client names, plus a session id that can change. The
 * constructor turns null collections into empty ones and precomputes allScopes, the union of the
 * base scopes and each OptionScopes set.
 */
package app.gmsclient;

import android.accounts.Account;
import android.view.View;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.signin.SignInOptions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public final class ClientSettings {
    private final Account account;
    private final Set<Scope> scopes;
    private final Map<Api<?>, OptionScopes> optionsMap;
    private final View view;
    private final int gravity;
    private Integer sessionId;
    private final Set<Scope> allScopes;
    private final String realClientPackageName;
    private final String realClientClassName;
    private final SignInOptions clientOptions;
    private final boolean hasAuthSelection;

    public ClientSettings(Account accountName, Set<Scope> scopes, Map<Api<?>, OptionScopes> map, int gravity, View view,
                          String realClientPackageName, String realClientClassName, SignInOptions authOptions, boolean hasAuthSelection) {
        this.account = accountName;
        // A null scope set becomes an empty one, so getScopes never returns null.
        if(scopes == null)
            scopes = Collections.emptySet();
        // unmodifiableSet is a read-only view, not a copy, so later changes the caller makes to
        // the passed set still show through getScopes.
        this.scopes = Collections.unmodifiableSet(scopes);
        if(map == null)
            map = Collections.emptyMap();
        this.optionsMap = map;
        this.view = view;
        this.gravity = gravity;
        this.realClientPackageName = realClientPackageName;
        this.realClientClassName = realClientClassName;
        this.clientOptions = authOptions;
        this.hasAuthSelection = hasAuthSelection;

        // allScopes is copied once here: base {A} plus option scopes {B, A} gives {A, B}, and
        // later edits to either source leave it unchanged. An OptionScopes whose scopes field is
        // null makes addAll throw NullPointerException.
        Set<Scope> hashSet = new HashSet<>(this.scopes);
        for(OptionScopes optionScopes : map.values()) {
            hashSet.addAll(optionScopes.scopes);
        }

        this.allScopes = Collections.unmodifiableSet(hashSet);
    }

    public final Account getEffectiveAccount() {
        // With no account set, each call builds a new placeholder Account of type com.google.
        return this.account != null ? this.account : new Account("<<default account>>", "com.google");
    }

    @Nullable
    public final Account getAccountOrNull() {
        return this.account;
    }

    public final Set<Scope> getAllScopes() {
        return this.allScopes;
    }

    @Nullable
    public final Integer getSessionId() {
        return this.sessionId;
    }

    @Nullable
    public final String getRealClientClassName() {
        return this.realClientClassName;
    }

    @Nullable
    public final String getRealClientPackageName() {
        return this.realClientPackageName;
    }

    public final Set<Scope> getScopes() {
        return this.scopes;
    }

    @Nullable
    public final SignInOptions getClientOptions() {
        return this.clientOptions;
    }

    /**
     * sessionId is the only field that can change after construction.
     */
    public final void setSessionId(Integer num) {
        this.sessionId = num;
    }
}
