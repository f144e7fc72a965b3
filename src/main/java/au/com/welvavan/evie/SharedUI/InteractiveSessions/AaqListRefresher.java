/*
 * Redraws the question list from the activity's shared state. Each run walks
 * activity.sessionRecords in order, makes a row for a label not yet in commentViewHolders, rebinds
 * the row of each dirty record, then appends the rows to questionsLayout. The row cache, the four
 * upvote drawables and the dirty flags all live on the activity and outlast a run, so later runs
 * only inflate new labels and rebind changed records.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import app.feedback.SessionRecord;
import app.interactive.CommentViewHolder;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.CircleImageTransform;

import com.squareup.picasso.Picasso;

import java.util.Locale;

import android.transition.AutoTransition;
import android.transition.TransitionManager;

/**
 * Rebuilds the question list from activity.sessionRecords, reusing one cached row per label in
 * commentViewHolders so only new or dirty records are inflated or rebound.
 */
class AaqListRefresher implements Runnable
{
    final InteractiveSessionActivity activity;
    final boolean clearFirst;

    @Override
    public void run()
    {
        // Nothing is built until questionsLayout exists; the cache and dirty flags are left as
        // they are, so a later run still rebinds those records.
        if (activity.questionsLayout == null)
            return;

        // The transition begins before removeAllViews so that the detach and the re-adds below
        // animate as one change; with clearFirst false the list redraws without animation.
        if (clearFirst)
            TransitionManager.beginDelayedTransition(activity.questionsLayout, new AutoTransition());

        // All rows are detached and re-added in list order, so the on-screen order always follows
        // activity.sessionRecords.
        activity.questionsLayout.removeAllViews();
        for (int i = 0; i < activity.sessionRecords.size(); i++)
        {
            SessionRecord item = activity.sessionRecords.get(i);
            // A row is inflated only the first time a label is seen; two records with the same
            // label share one row and it is added only once.
            if (!activity.commentViewHolders.containsKey(activity.sessionRecords.get(i).getLabel()))
            {
                // Inflated with attachToRoot false; the row is attached only by the addView at the
                // end of the loop.
                View holder = activity.getLayoutInflater().inflate(R.layout.interactive_session_aaq_list_item, activity.questionsLayout, false);
                CommentViewHolder comment = new CommentViewHolder();
                comment.root = holder;
                comment.title = (TextView) holder.findViewById(R.id.aaq_list_item_asker);
                comment.subtitle = (TextView) holder.findViewById(R.id.aaq_list_item_question);
                comment.rightText = (TextView) holder.findViewById(R.id.aaq_list_item_upvote_count);
                comment.leftIcon = (ImageView) holder.findViewById(R.id.aaq_list_item_profile_icon);
                comment.rightIcon = (ImageView) holder.findViewById(R.id.aaq_list_item_upvote_icon);
                comment.container = (LinearLayout) holder.findViewById(R.id.aaq_list_item_upvote_layout);

                // A new row shows only this menu string and a colon until its record is dirty and
                // the rebinding below replaces the title.
                comment.title.setText(AppConfig.getInstance(activity.getApplicationContext()).getMenuString(AppLogger.CODE_754) + ":");
                // The listener holds the record seen when the row was first made, so clicks on a
                // reused row keep pointing at that record.
                holder.setOnClickListener(new SessionItemClickListener(this, item));
                activity.commentViewHolders.put(activity.sessionRecords.get(i).getLabel(), comment);
            }
            // Only dirty records are rebound; clean rows keep their earlier texts, image and
            // colours.
            if (activity.sessionRecords.get(i).isDirty())
            {
                CommentViewHolder comment = activity.commentViewHolders.get(activity.sessionRecords.get(i).getLabel());
                // The footer is used as the title when present, otherwise the CODE_535 menu
                // string.
                comment.title.setText(item.getFooter() != null ? item.getFooter() : (AppConfig.getInstance(activity).getMenuString(AppLogger.CODE_535)));
                comment.subtitle.setText(item.getNote());
                comment.rightText.setText(String.valueOf(item.getCount()));

                // The profile image is loaded only for a non-empty summary; otherwise the
                // ImageView keeps whatever it showed before.
                if (item.getSummary() != null && !TextUtils.isEmpty(item.getSummary()))
                {
                    // The URL comes from String.format over ApiConfig.delegatesUrl followed by the
                    // "t_%s" pattern, with the project id and the summary as arguments.
                    String fileName = String.format(Locale.ENGLISH, ApiConfig.delegatesUrl + "t_%s", AppUtils.getProjectId(activity.getApplication()), item.getSummary());
                    Picasso.get()
                    .load(fileName)
                    .transform(new CircleImageTransform())
                    .placeholder(activity.getResources().getDrawable(R.drawable.icon_is_profile))
                    .into(comment.leftIcon);
                }

                // the upvote drawables are created once and shared by all items
                if (activity.selectedBackground == null)
                {
                    // All four drawables are set together, so checking selectedBackground alone is
                    // enough to know the others exist.
                    activity.selectedBackground = new GradientDrawable();
                    activity.selectedBackground.setColorFilter(AppConfig.getInstance(activity).getColor(8), PorterDuff.Mode.SRC_IN);
                    activity.selectedBackground.setCornerRadius(AppUtils.dpToPx(3, activity.getApplication()));

                    activity.unselectedBackground = new GradientDrawable();
                    activity.unselectedBackground.setColorFilter(Color.parseColor("#f5f5f5"), PorterDuff.Mode.SRC_IN);
                    activity.unselectedBackground.setCornerRadius(AppUtils.dpToPx(3, activity.getApplication()));

                    // mutate() gives this icon its own drawable state, so the white filter here
                    // and the black one below do not change each other or other uses of
                    // ic_arrow_up.
                    activity.activeIcon = activity.getResources().getDrawable(R.drawable.ic_arrow_up).mutate();
                    activity.activeIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

                    activity.inactiveIcon = activity.getResources().getDrawable(R.drawable.ic_arrow_up).mutate();
                    activity.inactiveIcon.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);

                }
                // An anonymous record gets the coloured background with a white icon and count;
                // any other record gets the light grey background with black ones.
                comment.container.setBackground(item.isAnonymous() ? activity.selectedBackground : activity.unselectedBackground);
                comment.rightIcon.setBackground(item.isAnonymous() ? activity.activeIcon : activity.inactiveIcon);
                comment.rightText.setTextColor(item.isAnonymous() ? Color.WHITE : Color.BLACK);
                // Clearing the flag makes the next run skip this record until something marks it
                // dirty again.
                activity.sessionRecords.get(i).setDirty(false);
            }

            View row = activity.commentViewHolders.get(activity.sessionRecords.get(i).getLabel()).root;
            // After removeAllViews each row has no parent, so this check only skips a row already
            // re-added this run; addView throws if the view already has a parent.
            if (row.getParent() == null)
                activity.questionsLayout.addView(row);
        }
    }

    AaqListRefresher(InteractiveSessionActivity act, boolean clearFirst)
    {
        this.activity = act;
        this.clearFirst = clearFirst;
    }
}
