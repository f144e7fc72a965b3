/*
 * Copies an asset on a background thread and hands the result to the subclass's onResult on the UI
 * thread. With an empty value it passes key to copyAssetToCache, otherwise key and value to
 * copyAssetToFile.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

public abstract class ContentLoadTask extends AsyncTask<Void,Void,Boolean>{

    Context context;
    String key;
    String value;

    public ContentLoadTask(Context context,String key,String val) {
        this.context = context;
        this.key = key;
        this.value = val;
    }

    @Override
    protected Boolean doInBackground(Void... v) {

        //Raise the thread priority
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        if (TextUtils.isEmpty(value)) {
            return AppUtils.copyAssetToCache(context,key);

        }

        return AppUtils.copyAssetToFile(context,key,value);
    }

    @Override
    protected void onPostExecute(Boolean success) {
            onResult(success);
    }

    public abstract void onResult(boolean success);

}
