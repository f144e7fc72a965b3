package app.ui3;

import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

class PermissionWebChromeClient extends WebChromeClient {
    final BeaconMapFragment owner;
    @Override
    public void onPermissionRequest(PermissionRequest request){
        request.grant(request.getResources());

    }
    PermissionWebChromeClient(BeaconMapFragment owner) {
        this.owner = owner;
    }
}
