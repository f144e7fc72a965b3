/*
 * Receives IGmsCallbacks transactions, decodes each code's arguments from the Parcel and calls the
 * matching subclass method.
 */
package app.gmsclient;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.IGmsCallbacks;
import com.google.android.gms.common.internal.zzk;
import com.google.android.gms.internal.common.zzb;
import com.google.android.gms.internal.common.zzc;

public abstract class GmsCallbacksStub extends zzb implements IGmsCallbacks {

    public GmsCallbacksStub() {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
    }

    @Override
    protected final boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Arguments are read in the order the sender wrote them: code 1 reads int, binder and
        // Bundle; code 2 reads int and Bundle; code 3 reads int, binder and a zzk.
        switch (code) {
            case 1:
                this.onPostInitComplete(data.readInt(), data.readStrongBinder(), (Bundle) zzc.zza(data, Bundle.CREATOR));
                break;
            case 2:
                this.zzb(data.readInt(), (Bundle) zzc.zza(data, Bundle.CREATOR));
                break;
            case 3:
                this.zzc(data.readInt(), data.readStrongBinder(), (zzk) zzc.zza(data, zzk.CREATOR));
                break;
            // An unknown code returns false with nothing written to the reply.
            default:
                return false;
        }

        // Only handled codes reach this point, after their method has returned without throwing.
        reply.writeNoException();
        return true;
    }
}
