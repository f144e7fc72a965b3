/*
 * Value object describing a target by action, package, component and user id, and able to build
 * the matching Intent. equals and hashCode compare the same four fields, so identities built from
 * equal inputs act as the same map key.
 */
package app.gmsclient;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.util.Strings;

public final class ClientIdentity {
    private final String action;
    private final String packageName;
    private final ComponentName component;
    private final int userId;

    /**
     * Empty strings become null, so new ClientIdentity("", "", 0) equals one built with a null
     * action and package, and createIntent treats it as having no action.
     */
    public ClientIdentity(String action, String packageName, int userId) {
        this.action = Strings.emptyToNull(action);
        this.packageName = Strings.emptyToNull(packageName);
        // This constructor always leaves component null.
        this.component = null;
        this.userId = userId;
    }

    public final Intent createIntent(Context context) {
        // With an action, the Intent is implicit and limited to packageName; without one, it is
        // built from the component field alone.
        return this.action != null ? (new Intent(this.action)).setPackage(this.packageName) : (new Intent()).setComponent(this.component);
    }

    @Override
    public final boolean equals(Object that) {
        if(this == that) {
            return true;
        } else if(!(that instanceof ClientIdentity)) {
            return false;
        } else {
            ClientIdentity identity = (ClientIdentity) that;
            return Objects.equal(this.action, identity.action) && Objects.equal(this.packageName, identity.packageName) && Objects.equal(this.component, identity.component) && this.userId == identity.userId;
        }
    }

    public final ComponentName getComponent() {
        return this.component;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final int getUserId() {
        return this.userId;
    }

    @Override
    public final int hashCode() {
        // Hashes exactly the fields that equals compares, which keeps the two consistent.
        return Objects.hashCode(new Object[]{this.action, this.packageName, this.component, Integer.valueOf(this.userId)});
    }

    @Override
    public final String toString() {
        String str = this.action;
        return str == null ? this.component.flattenToString() : str;
    }
}
