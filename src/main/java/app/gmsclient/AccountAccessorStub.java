/*
 * Turns a binder into an AccountAccessor, and is the base class for in-process implementations
 * registered under the IAccountAccessor descriptor.
 */
package app.gmsclient;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.common.zzb;

public abstract class AccountAccessorStub extends zzb implements AccountAccessor {
    public static AccountAccessor asInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
        // A same-process object registered under the descriptor is returned as it is, so calls
        // skip Parcel marshalling; any other binder is wrapped in a proxy.
        if (queryLocalInterface instanceof AccountAccessor) {
            return (AccountAccessor) queryLocalInterface;
        }
        return new AccountAccessorProxy(iBinder);
    }

    protected AccountAccessorStub() {
        // Passes the interface descriptor to the base class.
        super("com.google.android.gms.common.internal.IAccountAccessor");
    }

}
