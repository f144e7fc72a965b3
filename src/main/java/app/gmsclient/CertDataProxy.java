/*
 * Client side of ICertData: each getter sends its own transaction code over the binder and reads
 * one value from the reply.
 */
package app.gmsclient;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zza;

public final class CertDataProxy extends zza implements CertData {

    @Override
    public final int getVersion() throws RemoteException {
        // Code 2 is getVersion, which matches the dispatch in CertDataStub.
        Parcel transactAndReadException = zzB(2, zza());
        int readInt = transactAndReadException.readInt();
        transactAndReadException.recycle();
        return readInt;
    }

    @Override
    public final IObjectWrapper getCertificate() throws RemoteException {
        // Code 1 is getCertificate; the reply holds a strong binder, which
        // IObjectWrapper.Stub.asInterface turns into a wrapper.
        Parcel transactAndReadException = zzB(1, zza());
        IObjectWrapper asInterface = IObjectWrapper.Stub.asInterface(transactAndReadException.readStrongBinder());
        transactAndReadException.recycle();
        return asInterface;
    }

    CertDataProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.ICertData");
    }
}
