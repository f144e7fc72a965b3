/*
 * Server side of ICertData. asInterface picks a local object or a CertDataProxy. zza decodes
 * incoming transaction codes, calls the subclass's getter and writes its result to the reply.
 */
package app.gmsclient;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zzb;
import com.google.android.gms.internal.common.zzc;

public abstract class CertDataStub extends zzb implements CertData {

    public static CertData asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.ICertData");
        // A null binder gives null. A local object under the descriptor is used directly; any
        // other binder is wrapped in CertDataProxy.
        return localInterface instanceof CertData ? (CertData) localInterface : new CertDataProxy(binder);
    }

    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData");
    }

    @Override
    protected final boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Code 1 returns the certificate and code 2 the version; any other code returns false and
        // writes nothing to the reply.
        if (i != 1) {
            if (i != 2) {
                return false;
            }
            int version = getVersion();
            // The no-exception header goes before the payload, so the reply reads as header, then
            // value.
            parcel2.writeNoException();
            parcel2.writeInt(version);
            return true;
        }
        IObjectWrapper certificate = getCertificate();
        parcel2.writeNoException();
        zzc.zze(parcel2, certificate);
        return true;
    }
}
