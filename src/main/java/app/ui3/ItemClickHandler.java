/*
 * Stores the tapped row's JSONObject as SocialMediaFragment's tweet before calling openTweet; any
 * failure, such as a row that isn't a JSONObject, is ignored.
 */
package app.ui3;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

class ItemClickHandler implements AdapterView.OnItemClickListener {


    final SocialMediaFragment owner;
	@Override
	public void onItemClick(final AdapterView<?> adapter, View v,
			int position, final long id) {
		try {
			JSONObject o = (JSONObject) adapter.getAdapter().getItem(
					position);
			owner.tweet = o;
			owner.openTweet();
		} catch (Exception e) {

		}
	}

    ItemClickHandler(SocialMediaFragment socialMediaFragment) {
        this.owner  = socialMediaFragment;
    }
}
