/*
 * Binds leaderboard entries to ListView rows. Each row shows the name, formatted points with a
 * menu-string label, a Picasso-loaded picture, the rank with a superscript ordinal suffix, and
 * achievements as count over total. Styling depends on the row: the top three ranks get their own
 * background drawables, and the signed-in user's row takes a configured color. Entries holding
 * every achievement use the first-place color.
 */
package app.ui3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;

class LeaderboardAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LeaderboardEntry> users;
    /**
     * Shared app settings, read for the signed-in user's id, the highlight color and the points
     * label.
     */
    AppConfig prefs;
    /**
     * Total achievements from the server reply. It is the denominator of the "count/total" text,
     * and a row whose count equals it is highlighted.
     */
    private int totalAchievements;
    DecimalFormat pointsFormat;
    final LeaderboardFragment fragment;

    public LeaderboardAdapter(LeaderboardFragment fragment, Context context, ArrayList<LeaderboardEntry> userList, int totalAchievements) {
        this.fragment = fragment;
        this.context = context;
        users = userList;
        this.totalAchievements = totalAchievements;
        prefs = AppConfig.getInstance(context);
        // Groups digits in thousands with no decimals; in a locale using commas, 1234567 points
        // show as "1,234,567".
        pointsFormat = new DecimalFormat("#,###,###,###");
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change whenever the list is rebuilt.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every view below is set on each call to avoid
        // keeping a previous entry's styling.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.leaderboard_cell, null, false);
        }

        Drawable drawable;
        TextView displayName = (TextView) convertView.findViewById(R.id.leaderboard_user_name);
        TextView displayPoints = (TextView) convertView.findViewById(R.id.leaderboard_user_points);
        ImageView userPicture = (ImageView) convertView.findViewById(R.id.leaderboard_profile_picture);
        TextView positionText = (TextView) convertView.findViewById(R.id.leaderboard_user_position);
        TextView achievementsText = (TextView) convertView.findViewById(R.id.leaderboard_achievement_count_text);
        ImageView achievementsIcon = (ImageView) convertView.findViewById(R.id.leaderboard_achievement_icon);
        View positionRect = convertView.findViewById(R.id.leaderboard_user_position_background);

        // Resetting to the blank picture first keeps a recycled row from showing the previous
        // user's photo until Picasso finishes.
        userPicture.setImageResource(R.drawable.blank_thumbnail);

        displayName.setText(users.get(position).displayName);

        // Ranks 1 to 3 get their drawable and white text. Any other rank, including 0, gets a
        // plain white background and black text, which also undoes a recycled top-three row's
        // styling.
        switch (users.get(position).position) {
            case 1:
                drawable = context.getResources().getDrawable(R.drawable.leaderboard_position_1);
                positionRect.setBackgroundDrawable(drawable);
                positionText.setTextColor(Color.WHITE);
                break;
            case 2:
                drawable = context.getResources().getDrawable(R.drawable.leaderboard_position_2);
                positionRect.setBackgroundDrawable(drawable);
                positionText.setTextColor(Color.WHITE);
                break;
            case 3:
                drawable = context.getResources().getDrawable(R.drawable.leaderboard_position_3);
                positionRect.setBackgroundDrawable(drawable);
                positionText.setTextColor(Color.WHITE);
                break;
            default:
                positionRect.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                positionText.setTextColor(Color.BLACK);
                break;
        }
        // The signed-in user's row is highlighted; getProfileJsonOrDefault is expected to return a
        // non-null id, because equals is called on the entry's publicId.
        String profileID = prefs.getProfileJsonOrDefault("publicId");
        if (users.get(position).publicId.equals(profileID)) {
            displayName.setTextColor(prefs.getColor(11));
            displayPoints.setTextColor(prefs.getColor(11));
        } else {
            displayName.setTextColor(Color.parseColor("#000000"));
            displayPoints.setTextColor(Color.parseColor("#000000"));
        }

        // Only an exact match counts. When the reply had no total, totalAchievements is 0, so
        // entries with 0 achievements get the highlight.
        if (users.get(position).achievementCount == totalAchievements) {
            achievementsIcon.setColorFilter(fragment.getActivity().getResources().getColor(R.color.leaderboardFirstPlace));
            achievementsText.setTextColor(fragment.getActivity().getResources().getColor(R.color.leaderboardFirstPlace));
        } else {
            achievementsIcon.setColorFilter(Color.parseColor("#000000"));
            achievementsText.setTextColor(Color.parseColor("#000000"));
        }

        // The formatted number is followed by a space and the menu string for AppLogger.CODE_517;
        // 2500 points show as "2,500" plus that label in a comma locale.
        displayPoints.setText(pointsFormat.format(users.get(position).points) + " " + prefs.getMenuString(AppLogger.CODE_517));
        achievementsText.setText(users.get(position).achievementCount + "/" + totalAchievements);

        com.squareup.picasso.Picasso.get().load(users.get(position).imageUrl).placeholder(R.drawable.blank_thumbnail).into(userPicture);

        // For rank 12 the text is "12" followed by AppUtils.ordinalSuffix(12) in small
        // superscript, rendered from HTML.
        positionText.setText(Html.fromHtml(users.get(position).position + "<sup><small>" + AppUtils.ordinalSuffix(users.get(position).position) + "</small></sup>"));

        return convertView;
    }

    /**
     * Same lookup as getItem but typed, for callers that need the entry itself.
     */
    public LeaderboardEntry getEntry(int pos) {
        return users.get(pos);
    }
}
