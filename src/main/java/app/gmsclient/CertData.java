package app.gmsclient;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface exposing a version number and a certificate.
 */
public interface CertData extends IInterface {

    int getVersion() throws RemoteException;

    f3.c_2 getCertificate() throws RemoteException;
}
