package app.gmsclient;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ICertData; the codes must match the stub's, 1 for certificate and 2 for version.
 */
public final class CertDataProxy extends i3.a_2 implements CertData {

    @Override
    public final int getVersion() throws RemoteException {
        Parcel transactAndReadException = g(2, c());
        int readInt = transactAndReadException.readInt();
        // The reply parcel is recycled only after its value has been read.
        transactAndReadException.recycle();
        return readInt;
    }

    @Override
    public final f3.c_2 getCertificate() throws RemoteException {
        Parcel transactAndReadException = g(1, c());
        f3.c_2 asInterface = f3.b_2.g(transactAndReadException.readStrongBinder());
        transactAndReadException.recycle();
        return asInterface;
    }

    CertDataProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.ICertData");
    }
}
