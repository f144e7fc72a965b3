/*
 * Holds a scope set that ClientSettings merges into its all-scopes union.
 */
package app.gmsclient;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class OptionScopes {

    public Set<Scope> scopes;
}
