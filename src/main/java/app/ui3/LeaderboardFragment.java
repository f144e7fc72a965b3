/*
 * Shows the leaderboard as a pull-to-refresh list. Creating the view, and each swipe refresh,
 * sends the default app JSON to the leaderboard-by-points URL through a JsonResultCallback.
 * handleResponse takes a reply object, stops the refresh spinner, and either shows the offline
 * text or parses the profiles into a new LeaderboardAdapter. After each load it finds the
 * signed-in user's row, and the first successful load scrolls toward it.
 */
package app.ui3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.welvavan.stmary.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.BaseActivity;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;

public class LeaderboardFragment extends androidx.fragment.app.Fragment implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    LeaderboardAdapter adapter;
    RelativeLayout contentHolder;
    ListView listView;
    View rootView;
    int position;
    SwipeRefreshLayout refreshLayout;
    TextView offlineText;
    private Context context;
    /**
     * Index of the signed-in user's row in the latest list, or -1 when absent.
     */
    int ownIndex = -1;
    /**
     * Set after the first successful load, so the scroll to the user's row happens once per
     * fragment instance.
     */
    boolean initialScrollDone = false;
    /**
     * Row to scroll to on later loads; 0 means no scroll, and scrollToPosition ignores index 0 as
     * well.
     */
    int pendingScroll = 0;

    /**
     * Asks the host BaseActivity to remove its progress bar from the root view; nothing happens
     * for other hosts.
     */
    public void beginLoading() {
        if(getActivity() instanceof BaseActivity && getActivity() != null)
            ((BaseActivity) getActivity()).removeProgressBar((ViewGroup)rootView);

    }
    /**
     * Asks the host BaseActivity to show its progress bar over the root view; onCreateView calls
     * this before any reply arrives.
     */
    public void endLoading() {
        if(getActivity() instanceof BaseActivity)
            ((BaseActivity) getActivity()).showProgressBar((ViewGroup)rootView);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.leaderboard_fragment, null, false);
        endLoading();
        AppConfig prefs = AppConfig.getInstance(getContext());
        int iconColor = prefs.getColor(9);
        TextView pageName = (TextView) rootView.findViewById(R.id.leaderboard_page_name);
        pageName.setText(prefs.getMenuString(204));
        pageName.setTextColor(iconColor);
        this.refreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.leaderboard_swiperefresh_layout);
        this.refreshLayout.setOnRefreshListener(this);
        View pageDetails = this.rootView.findViewById(R.id.leaderboard_page_details);
        pageDetails.setBackgroundColor(prefs.getColor(8));
        this.listView = (ListView) this.rootView.findViewById(R.id.leaderboard_listview);
        this.offlineText = (TextView) this.rootView.findViewById(R.id.leaderboard_offline_text);
        this.offlineText.setText(prefs.getMenuString(54));
        this.contentHolder = (RelativeLayout) this.rootView.findViewById(R.id.leaderboard_viewholder);
        // Where AppUtils reports a status bar, the page header is pushed down by its height plus
        // 10dp.
        if(AppUtils.hasStatusBar()) {
            final int standardPadding = AppUtils.dpToPx(10, getActivity());
            final int paddingTop = AppUtils.getStatusBarHeight(getActivity());
            pageDetails.setPadding(standardPadding, paddingTop + standardPadding, standardPadding, standardPadding);
        }
        loadLeaderboard();
        return this.rootView;
    }

    @Override
    public void onRefresh() {
        loadLeaderboard();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setPosition(int i) {
        this.position = i;
    }

    private void loadLeaderboard() {
        JSONObject json = AppConfig.buildDefaultJson(getContext());
        new JsonResultCallback(this, ApiConfig.getLeaderboardAllByPointsUrl()).execute(new JSONObject[]{json});
    }

    /**
     * Builds one entry per array element. An element missing a key, or holding a non-number where
     * one is needed, is logged and skipped, and the loop goes on. A null array gives an empty
     * list. With project id 42 and imageShort "a.jpg", the picture URL ends in
     * "projects/42/delegates/t_a.jpg".
     */
    private ArrayList<LeaderboardEntry> parseEntries(JSONArray jSONArray) {
        ArrayList arrayList = new ArrayList();
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    LeaderboardEntry entry = new LeaderboardEntry(this);
                    entry.publicId = jSONArray.getJSONObject(i).getString("publicProfileId");
                    entry.displayName = jSONArray.getJSONObject(i).getString("displayName");
                    entry.imageUrl = ApiConfig.assetsBaseUrl + "projects/" + AppConfig.getInstance(getContext()).projectId.toString() + "/delegates/t_" + jSONArray.getJSONObject(i).getString("imageShort");
                    entry.points = jSONArray.getJSONObject(i).getInt("points");
                    entry.achievementCount = jSONArray.getJSONObject(i).getInt("achievementCount");
                    entry.position = jSONArray.getJSONObject(i).getInt("position");
                    arrayList.add(entry);

                } catch (JSONException e) {
                    AppLogger.logMessage(e.getMessage());
                } catch (NumberFormatException e2) {
                    AppLogger.logMessage(e2.getMessage());
                }
            }
        }

        return arrayList;
    }

    final void handleResponse(JSONObject response) {
        // Runs for every reply, including a null one, so the progress bar is removed before the
        // early return.
        beginLoading();
        // With no response the offline text replaces the list, and the refresh spinner stops.
        if (response == null) {
            refreshLayout.setRefreshing(false);
            offlineText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
            return;
        }  else {
            refreshLayout.setRefreshing(false);
        }
        // A missing "response" key leaves the code at 0, so the reply is ignored and the list
        // keeps what it showed.
        int responseCode = 0;
        try {
            responseCode = response.getInt("response");

        } catch (JSONException e) {
            AppLogger.logMessage(e.getMessage());
        }
        if (responseCode == 200) {
            JSONArray profileList = null;
            int totalAchievements = 0;
            // If "profiles" is missing, the total is never read and stays 0, and the null array
            // becomes an empty list. If only the total is missing, the profiles still show, with a
            // total of 0.
            try {
                profileList = response.getJSONArray("profiles");
                totalAchievements = response.getInt("totalAchievementCount");
            } catch (JSONException e) {
                AppLogger.logMessage(e.getMessage());
            } catch (NumberFormatException e2) {
                AppLogger.logMessage(e2.getMessage());
            }


            ArrayList<LeaderboardEntry> userList = parseEntries(profileList);
            ownIndex = findOwnIndex(userList);
            // A new adapter is built on each load, so the list is fully replaced rather than
            // updated.
            adapter = new LeaderboardAdapter(this, getContext(), userList, totalAchievements);
            offlineText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // The first load animates to the user's row over 500 ms; later loads jump at once to
            // pendingScroll when it is nonzero.
            if(!initialScrollDone)
            {
                scrollToPosition(ownIndex, 500);
                initialScrollDone = true;
            } else if(pendingScroll != 0) {
                scrollToPosition(pendingScroll, 0);
            }
            listView.setOnItemClickListener(new GridItemClickListener(this));
        }
    }
    /**
     * Returns the index of the first entry whose id equals the stored profile id, or -1 when none
     * does. The stored id must be non-null, since equals is called on it.
     */
    private int findOwnIndex(ArrayList<LeaderboardEntry> entries) {
        String publicId = AppConfig.getInstance(getContext()).getProfileJsonOrDefault("publicId");

        for (int i=0; i < entries.size(); i++) {
            if (publicId.equals(entries.get(i).publicId))
                return i;
        }
        return -1;
    }
    /**
     * Scrolls only when the index is above 0, inside the adapter's range and past the last visible
     * row, so the top row and rows at or above the visible area never move the list. The offset
     * puts the row's top at half the list height minus 40dp. For a 1000 px list where 40dp is 120
     * px, that is 380 px from the top. The adapter is refreshed in every case.
     */
    private void scrollToPosition(int index, int duration) {
        if ( index > 0 && index < listView.getAdapter().getCount()
                && index > listView.getLastVisiblePosition()) {
            listView.smoothScrollToPositionFromTop(index, (listView.getHeight()/2) - AppUtils.dpToPx(40, context), duration );
        }
        adapter.notifyDataSetChanged();
    }

}
