/*
 * Opens a full-screen image activity for the tapped gallery item. The image url is formatted from
 * the API's comment-media format with the project id, with the item's location appended.
 */
package app.ui3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.util.ApiConfig;
import app.util.AppConfig;

import au.com.welvavan.evie.SharedUI.FullImageActivity;

import java.util.Locale;

import org.json.JSONObject;

class FullImageClickListener implements AdapterView.OnItemClickListener {
    final GalleryFragment owner;
    @Override
    public void onItemClick(AdapterView<?> parent, View v,int position, long id) {

        // Any failure, such as a position outside the media array or a missing location key, is
        // caught and the tap does nothing.
        try {
            Intent intent = new Intent(owner.getActivity(), FullImageActivity.class);
            // The format string gets an extra %s, which takes the location after the project id
            // fills the format's own placeholder.
            String imageUrl = String.format(Locale.ENGLISH, ApiConfig.commentMediaUrl + "%s", AppConfig.getInstance(owner.getActivity()).projectId, ((JSONObject) owner.media.get(position)).getString("location"));
            intent.putExtra("imageUrl", imageUrl);
            owner.getActivity().startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    FullImageClickListener(GalleryFragment galleryFragment) {
        owner = galleryFragment;
    }
}
