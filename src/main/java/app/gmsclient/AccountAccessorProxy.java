/*
 * Proxy for a remote IAccountAccessor: getAccount sends transaction code 2, with the request from
 * zza(), over the binder and reads an Account out of the reply.
 */
package app.gmsclient;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.common.zza;
import com.google.android.gms.internal.common.zzc;

public final class AccountAccessorProxy extends zza implements AccountAccessor {
    @Override
    public final Account getAccount() throws RemoteException {
        Parcel transactAndReadException = zzB(2, zza());
        Account account = (Account) zzc.zza(transactAndReadException, Account.CREATOR);
        // The reply is recycled only after the Account has been read, because a recycled Parcel
        // goes back to the shared pool.
        transactAndReadException.recycle();
        return account;
    }

    AccountAccessorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.IAccountAccessor");
    }
}
