/*
 * Opens FullImageActivity for a tapped media thumbnail. The full-size URL is built from the media
 * location the adapter stored in the view's tag and, unlike the thumbnail URL, has no "t_" prefix.
 * Any failure, such as a tag that is not a String, is swallowed.
 */
package comments;

import android.content.Intent;
import android.view.View;

import au.com.welvavan.evie.SharedUI.FullImageActivity;

import java.util.Locale;

import app.util.ApiConfig;
import app.util.AppConfig;

class FullImageClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;

    @Override
    public void onClick(View v) {
        try {
            String url = (String) v.getTag();
            Intent i = new Intent(adapter.context, FullImageActivity.class);
            i.putExtra("imageUrl", String.format(Locale.ENGLISH, ApiConfig.commentMediaUrl + "%s", AppConfig.getInstance(adapter.context).projectId, url));
            adapter.context.startActivity(i);
        } catch (Exception ignored) {
        }
    }

    FullImageClickListener(CommentListAdapter adapter) {
        this.adapter = adapter;
    }
}
