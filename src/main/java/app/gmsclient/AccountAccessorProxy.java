package app.gmsclient;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of IAccountAccessor; transaction 2 returns the account.
 */
public final class AccountAccessorProxy extends i3.a_2 implements AccountAccessor {
    @Override
    public final Account getAccount() throws RemoteException {
        Parcel transactAndReadException = g(2, c());
        Account account = i3.c_2.a(transactAndReadException, Account.CREATOR);
        transactAndReadException.recycle();
        return account;
    }

    AccountAccessorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.IAccountAccessor");
    }
}
