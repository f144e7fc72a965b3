/*
 * News page that shows a loading spinner and starts a JsonArrayLoadTask, which later calls
 * showArticles with the fetched array. Each article becomes a headline, a time and a body, with
 * dividers between articles.
 */
package app.ui2;

import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import au.com.welvavan.stmary.R;

import app.template.ArticleContentBuilder;
import app.ui.ContentFragment;
import app.util.AppConfig;
import app.util.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends ContentFragment {

    public NewsFragment() {
        super();
    }

    final void showArticles(JSONArray results) {

        ArticleContentBuilder builder = new ArticleContentBuilder(getActivity(), contentLayout2);
        builder.reset();

        // A null result and an empty array each show their own configured message and add no
        // articles.
        if (results == null) {
            showMessageView(null, AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_665), R.drawable.no_data);
            return;
        }

        if (results.length() == 0) {
            showMessageView(null, AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_666), R.drawable.no_data);
            return;
        }

        // A missing field or malformed entry stops the loop; articles already added are still
        // flushed below.
        try {
            for (int i = 0; i < results.length(); i++) {
                if (i > 0)
                    builder.addDefaultDivider();

                JSONObject object = results.getJSONObject(i);

                builder.addBodyText(object.getString("headline"), false, true);
                builder.addLargeText(object.getString("time"), true);
                builder.addPlainText(object.getString("body"));
            }
        } catch (JSONException e) {

        }

        builder.flush();

        // show the animation?
        if (animateOnLoad) {
            contentLayout2.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.table_layout));
            animateOnLoad = false;
        }
    }

    @Override
    public void populateContent(RelativeLayout layout) {
        super.populateContent(layout);
        showRootLoadingSpinner();
        new JsonArrayLoadTask(this, getActivity()).execute();
    }


}
