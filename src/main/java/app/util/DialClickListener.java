/*
 * Dialog button listener that opens the phone dialer with a stored number filled in. ACTION_DIAL
 * only shows the number; it does not place the call.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class DialClickListener implements DialogInterface.OnClickListener {

    private Context context;
    private String phoneNumber;

    public DialClickListener(Context context, String phoneNumber) {
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

}
