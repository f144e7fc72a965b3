/*
 * Binder interface for remote certificate data: an int version and an IObjectWrapper certificate.
 */
package app.gmsclient;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface CertData extends IInterface {

    int getVersion() throws RemoteException;

    IObjectWrapper getCertificate() throws RemoteException;
}
