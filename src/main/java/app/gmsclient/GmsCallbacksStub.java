package app.gmsclient;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.zzb;

/**
 * Server side of IGmsCallbacks; each code reads its arguments in the order the sender wrote them.
 */
public abstract class GmsCallbacksStub extends i3.b_2 implements GmsCallbacks {

    public GmsCallbacksStub() {
        super("com.google.android.gms.common.internal.IGmsCallbacks");
    }

    @Override
    protected final boolean c(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                // Code 1 reads an int, a binder and a Bundle, in that order.
                this.onPostInitComplete(data.readInt(), data.readStrongBinder(), i3.c_2.a(data, Bundle.CREATOR));
                break;
            case 2:
                this.onGetServiceComplete(data.readInt(), i3.c_2.a(data, Bundle.CREATOR));
                break;
            case 3:
                this.onAccountValidationComplete(data.readInt(), data.readStrongBinder(), i3.c_2.a(data, zzb.CREATOR));
                break;
            default:
                // Unknown codes return false without writing a reply.
                return false;
        }

        // Written only after a handled call returns normally.
        reply.writeNoException();
        return true;
    }
}
