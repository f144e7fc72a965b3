/*
 * Binds a JSONArray of tweet objects to list rows. Each row shows the author's name and handle,
 * the tweet text rendered from HTML, and the profile image loaded through one TweetImageLoader
 * shared by all rows.
 */
package app.util;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TweetListAdapter extends BaseAdapter {

	JSONArray tweets;
    Context context;
    TweetImageLoader imageLoader;

    public TweetListAdapter(Context context, JSONArray tweets){
        this.tweets = tweets;
        this.context = context;
        this.imageLoader = new TweetImageLoader(context);
    }

	@Override
	public int getCount() {
		return tweets.length();
	}

	@Override
	public Object getItem(int position) {
		// An index with no value gives null instead of an exception.
		try {
			return tweets.get(position);
		} catch(JSONException exe){}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        // Reuses convertView when one is given; a new row is inflated without a parent.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_t2l, null);
        }

        // A missing field ends binding at that point, so later views keep whatever the recycled
        // row showed.
        try {
            ImageView thumbNail = (ImageView) convertView.findViewById(R.id.list_image);
            // A recycled row still shows its previous image, so the placeholder is set before the
            // new load.
            thumbNail.setImageResource(R.drawable.blank_thumbnail);

            JSONObject tweet = tweets.getJSONObject(position);
            JSONObject user = tweet.getJSONObject("user");

            TextView titleLabel = (TextView) convertView.findViewById(R.id.list_title);
            titleLabel.setText(String.format("%s (@%s)", user.getString("name"), user.getString("screen_name")));

            TextView subtitleLabel = (TextView) convertView.findViewById(R.id.list_subtitle);
            subtitleLabel.setText(Html.fromHtml(tweet.getString("text")));

            // Replaces every occurrence of "normal" in the url, not just a size suffix.
            imageLoader.displayImage(user.getString("profile_image_url").replace("normal", "bigger"), thumbNail);

        } catch(JSONException exe){
        }
        return convertView;
    }

}
