/*
 * Grants a web page's permission request only when the requesting origin's host equals the host of
 * the owner's url; it denies the request when the url is null, has no host or differs.
 */
package app.ui3;

import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

class PermissionWebChromeClient extends WebChromeClient {
    final BeaconMapFragment owner;
    @Override
    public void onPermissionRequest(PermissionRequest request){
        // Only the page this fragment opened gets the resources it asks for.
        Uri page = owner.url == null ? null : Uri.parse(owner.url);
        if (page != null && page.getHost() != null && page.getHost().equals(request.getOrigin().getHost()))
            request.grant(request.getResources());
        else
            request.deny();

    }
    PermissionWebChromeClient(BeaconMapFragment owner) {
        this.owner = owner;
    }
}
