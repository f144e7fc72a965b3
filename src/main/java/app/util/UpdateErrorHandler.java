package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import au.com.welvavan.stmary.R;

import app.tasks.InitAppTask;

/**
 * Runs the content update (Update/Major) for ProjectSetup and acts on its response code: 200 and
 * 201 (offline, content already there) go on to the remote config; 418 shows the store link and
 * opens it; 405/406 open the event it moved to (the new project id); anything else loads the event
 * again until loadEvent gives up.
 */
class UpdateErrorHandler extends InitAppTask {
    final ProjectSetup owner;
    final Context context;

    UpdateErrorHandler(ProjectSetup owner, Context context) {
        super(context);
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onResult(int result, String message) {
        switch (result) {
            case 200:
            case 201:
                owner.fetchRemoteConfig();
                break;
            case 418:
                owner.callback.onError(context.getString(R.string.error), message, R.drawable.loader_icon_code, false);
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message)));
                break;
            case 405:
            case 406:
                owner.checkRegion(message, 1);
                break;
            default:
                owner.retryCount++;
                owner.loadEvent();
                break;
        }
    }
}
