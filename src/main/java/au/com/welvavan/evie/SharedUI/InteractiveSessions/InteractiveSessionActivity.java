/*
 * Runs one screen for a live session that has three pages sharing one content frame: page 0 for
 * submitting and voting on aaq questions, page 1 for a discussion feed, and page 2 for the current
 * poll question. A SessionManager, created in onCreate, polls from onResume until onPause and
 * calls onSessionUpdated. That method first restyles the page buttons and then lets the visible
 * page update in place or rebuild. Next it merges question vote counts into sessionRecords. Last,
 * it stores the allowed flags and question id that the next update compares against. Every page
 * switch goes through setPage, which saves any typed draft, moves the indicator under the chosen
 * button and replaces the frame's content. Votes change the local record at once and are rolled
 * back in onVoteResult when the server answers FAILED or ERROR.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.welvavan.evie.Views.BadgeView;
import au.com.welvavan.stmary.R;

import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import android.graphics.drawable.ColorDrawable;

import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ImageLoader;

import app.model.ModuleQueries;

import app.interactive.Comment;
import app.interactive.CommentAdapter;
import app.interactive.CommentViewHolder;
import app.interactive.InteractiveSession;
import app.interactive.NameValue;
import app.interactive.ResultStatus;
import app.interactive.SessionListener;
import app.interactive.SessionManager;

import app.feedback.ResultsView;
import app.feedback.SessionRecord;
import app.feedback.VoteWidget;

import com.bugsnag.android.Bugsnag;

/**
 * Serves as the SessionListener the SessionManager reports to, and as the click listener for the
 * three page-button holders wired up in setupViews.
 */
public class InteractiveSessionActivity
    extends Activity
    implements SessionListener, View.OnClickListener {
    private BadgeView aaqBadge;
    private BadgeView discussionBadge;
    private BadgeView voteBadge;
    private ViewGroup aaqButtonHolder;
    private ViewGroup discussionButtonHolder;
    private ViewGroup voteButtonHolder;
    private RelativeLayout sortOrderLayout;
    private MaterialSpinner sortOrderSpinner;
    /**
     * Bar under the page buttons; its width and left margin are recomputed on every page change so
     * it sits under the current page's button.
     */
    private View pageIndicator;
    private FrameLayout mainContainer;
    /**
     * The aaq page's scroll list, its row container and its status card; showAaqPage replaces all
     * three on every rebuild. messageLayout stays null until the first build, and
     * sortAndShowRecords treats that as having nothing to draw into.
     */
    ScrollView questionsScroll;
    LinearLayout questionsLayout;
    LinearLayout messageLayout;
    GradientDrawable unselectedBackground;
    GradientDrawable selectedBackground;
    Drawable activeIcon;
    Drawable inactiveIcon;

    /**
     * Page indices are 0 for aaq, 1 for discussion and 2 for vote. This initial value matches none
     * of them, so the first setPage call is never skipped by its same-page check.
     */
    private int currentPage = 7073;
    /**
     * Page to open after the first session update; the intent extra "startingPage" can override
     * it, and any value other than 0 or 1 ends up on the vote page or the default page.
     */
    private int startingPage = 2;
    /**
     * Cleared by the first onSessionUpdated; while it is set, updateButtons keeps badges hidden
     * and the starting page has not yet been chosen.
     */
    private boolean firstUpdate = true;
    /**
     * Last allowed flags seen from the session. updateButtons and
     * checkAaqChange/checkDiscussionChange compare them against each new session to detect pages
     * opening or closing, and onSessionUpdated overwrites them at its end.
     */
    private boolean aaqAllowed = false;
    private boolean discussionAllowed = false;
    private boolean voteAllowed = false;
    /**
     * Question id from the previous update; 0 means no current question, which shows the waiting
     * placeholder and dims the vote button.
     */
    private int currentQuestionId = 0;
    /**
     * Set from a feature flag in onCreate; in compact mode, buttons for closed pages are removed
     * (GONE) rather than dimmed, and the indicator is sized by positionIndicatorSplit.
     */
    private boolean compactMode = false;
    /**
     * Text typed on the aaq and discussion pages, kept by saveDrafts before a page is torn down
     * and put back once by the next showAaqPage or showDiscussionPage, which then set it to null.
     */
    private String aaqDraft, discussionDraft;
    private SessionManager sessionManager;
    /**
     * Poll question ids this screen has been told were voted on, via onVotesUpdated; they are kept
     * only in memory and start empty in onCreate.
     */
    private ArrayList<Integer> answeredQuestionIds;
    HashMap<String, CommentViewHolder> commentViewHolders = new HashMap<>();
    /**
     * Latest comment time already pushed into the discussion adapter; it starts null, so the first
     * comparison in checkDiscussionChange always triggers an update.
     */
    private String lastCommentTime = null;
    /**
     * One record per aaq question, with its vote count and flags, kept in display order;
     * sortAndShowRecords sorts the list in place.
     */
    ArrayList<SessionRecord> sessionRecords;
    HashMap<String, NameValue> nameValues;
    boolean finishedLoading = false;
    /**
     * True while the sort order animation runs; TouchBlocker swallows list touches meanwhile.
     */
    boolean busy = false;
    // Listens for the sort order spinner selection
    private MaterialSpinner.OnItemSelectedListener<Object> sortOrderListener = new SortOrderSpinnerListener(InteractiveSessionActivity.this);

    /**
     * Returns a session record representing a vote count, if it exists
     * @param key
     * @return null is not found
     */
    final SessionRecord findRecord(String key) {
        // Linear scan that returns the first record whose label equals the key; a null key matches
        // nothing, so the method returns null.
        for (int i = 0; i < this.sessionRecords.size(); i++) {
            if (this.sessionRecords.get(i).getLabel().equals(key)) {
                return this.sessionRecords.get(i);
            }
        }
        return null;
    }

    /**
     * Called when new session data arrives, syncs
     * existing records and adds any new ones, if neccessary.
     * @param session
     */
    @SuppressWarnings("unchecked")
    private void syncRecords(InteractiveSession session) {
        SessionRecord rec;
        ArrayList<SessionRecord> newRecs;
        ArrayList<String> newIds;

        newIds = new ArrayList<>();
        newRecs = new ArrayList<>();

        // For each aaq update, an existing record only gets its count replaced, keeping its
        // anonymous and closed flags. An unknown comment id becomes a new record filled from
        // votes, votedFor and created.
        for (int i = 0; i < session.aaqUpdates.size(); i++) {
            rec = this.findRecord(session.aaqUpdates.get(i).commentId);
            if (rec != null) {
                // Already exists, syncs it
                rec.setCount(session.aaqUpdates.get(i).votes);
            } else {
                // Does not exist, adds it
                rec = new SessionRecord();
                rec.setLabel(session.aaqUpdates.get(i).commentId);
                rec.setCount(session.aaqUpdates.get(i).votes);
                rec.setAnonymous(session.aaqUpdates.get(i).votedFor);
                rec.setSubmittedAt(session.aaqUpdates.get(i).created);
                newRecs.add(rec);
                newIds.add(session.aaqUpdates.get(i).commentId);
            }
        }

        // New records are placed ahead of the existing ones, so a fresh question appears first
        // until the next sort reorders the list.
        if (newRecs.size() > 0) {
            // Adds the new records in to the records
            newRecs.addAll(this.sessionRecords);
            this.sessionRecords = newRecs;
        }

        // newIds and newRecs are filled together, so this check and the one above always agree.
        // Details are requested only for the ids that were just added.
        if (newIds.size() > 0) {
            JSONObject jObj;
            JSONArray jAry;
            // New records were added, fetches their details from the server
            try {
                jObj = AppConfig.buildDefaultJson(this.getApplication());
                jObj.put("sessionId", session.sessionId);
                jAry = new JSONArray();
                for (int i = 0; i < newIds.size(); i++) {
                    jAry.put(newIds.get(i));
                }
                jObj.put("commentIds", jAry);

                // The request carries sessionId and the new commentIds array. If building the JSON
                // throws, the fetch is skipped, and no refresh happens on this path either.
                new QuestionsFetchHandler(this, ApiConfig.getAqsDetailsUrl())
                    .execute(jObj);
            } catch (Exception ex) {

            }
        } else {
            // No records need to be fetched, refreshes the list
            this.refreshRecords();
        }
    }

    /**
     * Finds and sets up the views etc in the pages.
     */
    private void setupViews(int moduleId) {
        ArrayList<String> sortItems;
        // Main config singleton
        AppConfig config = AppConfig.getInstance(this);
        // Grabs the view for the page indicator
        this.pageIndicator = this.findViewById(R.id.page_indicator);
        this.mainContainer = (FrameLayout) this.findViewById(R.id.interactive_session_main);
        // All three badges get the same colour pair, so they look alike whichever button they sit
        // on.
        this.aaqBadge = (BadgeView) this.findViewById(R.id.aaq_badge);
        this.aaqBadge.setColours(-2930634, config.getColor(8));
        this.discussionBadge = (BadgeView) this.findViewById(R.id.discussion_badge);
        this.discussionBadge.setColours(-2930634, config.getColor(8));
        this.voteBadge = (BadgeView) this.findViewById(R.id.vote_badge);
        this.voteBadge.setColours(-2930634, config.getColor(8));

        // Adds the sort order options
        sortItems = new ArrayList<>();
        // These four entries set spinner indices 0 to 3; sortAndShowRecords reads the stored index
        // with the same meaning, so reordering them changes which sort each index gives.
        sortItems.add(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_536));
        sortItems.add(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_537));
        sortItems.add(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_538));
        sortItems.add(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_539));

        this.sortOrderLayout = (RelativeLayout) this.findViewById(R.id.sort_order_layout);
        this.sortOrderSpinner = (MaterialSpinner) this.findViewById(R.id.sort_order_spinner);
        this.sortOrderSpinner.setText(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_536));
        this.sortOrderSpinner.setItems(sortItems);
        this.sortOrderSpinner.setOnItemSelectedListener(this.sortOrderListener);
        this.sortOrderSpinner.setPadding(AppUtils.dpToPx(16, this),
            AppUtils.dpToPx(8, this),
            AppUtils.dpToPx(16, this),
            AppUtils.dpToPx(8, this));

        // When this config flag is not set, the user's stored choice wins; otherwise the sort
        // index always comes from config, and the sort bar is not shown by showAaqPage.
        if (!config.isFlagSet(2, 1, 3009)) {
            int newIndex;
            int oldPref;
            String oldCfgVal;
            // A missing preference reads as -1, which sends the code to the config value below.
            oldPref = AppUtils.getPrefIntOrDefault(this,
                "aaqSortOrder", -1);
            // If the config string isn't a number, the parse throws and oldPref stays -1, which
            // the clamp below turns into 0.
            if (oldPref == -1) {
                // Checks if the specifed static val is an int
                oldCfgVal = config.getString(2, 1, 3010);
                try {
                    oldPref = Integer.parseInt(oldCfgVal);
                } catch (Exception ex) {}
            }

            // Clamps to the spinner's range 0 to 3; for example, a config value of "7" becomes 3,
            // and -1 becomes 0.
            if (oldPref < 0) {
                oldPref = 0;
            }
            if (oldPref > sortItems.size() - 1) {
                oldPref = sortItems.size() - 1;
            }
            newIndex = oldPref;

            // The result is written back, so later launches take the stored-preference path and
            // skip the config value.
            AppUtils.putPrefInt(this.getApplication(),
                "aaqSortOrder", newIndex);
            Bugsnag.leaveBreadcrumb("Added store aaq sort order index to SharedPref. ");
            this.sortOrderSpinner.setSelectedIndex(newIndex);
        } else {
            // The index comes from config, falls back to 0 when the value isn't a number, and is
            // stored so that sortAndShowRecords reads the same value.
            String cfgVal = config.getString(2, 1, 3008);
            int currentIndex = 0;
            try {
                currentIndex = Integer.parseInt(cfgVal);
            } catch (Exception ex) {}

            // Persists this
            AppUtils.putPrefInt(this.getApplication(),
                "aaqSortOrder",
                currentIndex);
            Bugsnag.leaveBreadcrumb("Added store aaq sort order index to SharedPref. ");

            // Sets the current index
            this.sortOrderSpinner.setSelectedIndex(currentIndex);
        }

        // Updates the qq submitted message background
        View messageLayout = this.findViewById(R.id.qq_submitted_message);
        // mutate() gives this view its own drawable state, so the corner radius and tint don't
        // carry over to other views that use the same background resource.
        GradientDrawable background = (GradientDrawable) messageLayout.getBackground().mutate();
        background.setCornerRadius(AppUtils.dpToPx(4, this.getApplication()));
        background.setColorFilter(Color.parseColor("#efefef"), PorterDuff.Mode.SRC_IN);
        messageLayout.setBackground(background);

        View titleBar;
        // Colors the top title bar
        titleBar = this.findViewById(R.id.page_details);
        titleBar.setBackgroundColor(config.getColor(8));

        // With a translucent status bar the title bar draws underneath it, so its top padding is
        // set to 10dp plus the status bar height to keep the content below the bar.
        if (AppUtils.hasStatusBar()) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            titleBar.setPadding(
                0, AppUtils.dpToPx(10, this) + AppUtils.getStatusBarHeight(this),
                0, 0
            );
        }

        // One accent colour is shared by the indicator, the three button labels and their tinted
        // icons, so all of them change together.
        int colorInt = config.getColor(9);
        this.pageIndicator.setBackgroundColor(colorInt);

        TextView aaqButtonText = (TextView) this.findViewById(R.id.aaq_button_text);
        aaqButtonText.setTextColor(colorInt);
        aaqButtonText.setText(config.getMenuString(95));

        TextView discussionButtonText = (TextView) this.findViewById(R.id.discussion_button_text);
        discussionButtonText.setTextColor(colorInt);
        discussionButtonText.setText(config.getMenuString(96));

        TextView votingButtonText = (TextView) this.findViewById(R.id.vote_button_text);
        votingButtonText.setTextColor(colorInt);
        votingButtonText.setText(config.getMenuString(97));

        ImageView aaqIcon = (ImageView) this.findViewById(R.id.aaq_button_icon);
        aaqIcon.setImageBitmap(ImageLoader.tintResource(this, R.drawable.icon_aaq, colorInt));

        ImageView discussionIcon = (ImageView) this.findViewById(R.id.discussion_button_icon);
        discussionIcon.setImageBitmap(ImageLoader.tintResource(this, R.drawable.icon_discussion, colorInt));

        ImageView votingIcon = (ImageView) this.findViewById(R.id.vote_button_icon);
        votingIcon.setImageBitmap(ImageLoader.tintResource(this, R.drawable.icon_voting, colorInt));

        TextView pageName = (TextView) this.findViewById(R.id.page_name);
        // The title is the name of this module's parent module, looked up with ModuleQueries.
        pageName.setText(config.getStringForModule(ModuleQueries.getParentModule(this, 550, moduleId), 1));
        pageName.setTextColor(colorInt);

        this.aaqButtonHolder = (ViewGroup) this.findViewById(R.id.aaq_button_holder);
        this.discussionButtonHolder = (ViewGroup) this.findViewById(R.id.discussion_button_holder);
        this.voteButtonHolder = (ViewGroup) this.findViewById(R.id.vote_button_holder);

        // Buttons start dimmed in normal mode and hidden in compact mode; updateButtons or
        // updateButtonsCompact raise them once the first session shows what is open.
        this.aaqButtonHolder.setAlpha(this.compactMode ? 0.0f : 0.3f);
        this.discussionButtonHolder.setAlpha(this.compactMode ? 0.0f : 0.3f);
        this.voteButtonHolder.setAlpha(this.compactMode ? 0.0f : 0.3f);


        // All three holders share onClick, which maps the clicked holder to a page index.
        this.aaqButtonHolder.setOnClickListener(this);
        this.discussionButtonHolder.setOnClickListener(this);
        this.voteButtonHolder.setOnClickListener(this);
    }

    /**
     * Handles the aaq submit result. On success it clears the draft and input, shows the submitted
     * banner (visible at once, held 3000 ms, faded over 300 ms, then hidden) and switches the card
     * to the tick. On failure it shows a toast. In both cases the sending overlay fades out.
     */
    final void onAaqSubmitted(boolean sucess) {
        if (sucess) {
            this.aaqDraft = "";
            // The input is looked up rather than held in a field, because it exists only while the
            // aaq page is in the frame.
            View bottomBar = this.mainContainer.findViewById(R.id.is_aaq_text);
            if (bottomBar != null) {
                ((EditText) bottomBar).setText("");
            }

            View submtiMessage = this.findViewById(R.id.qq_submitted_message);
            submtiMessage.setVisibility(View.VISIBLE);
            submtiMessage.animate()
                .alpha(0.0f)
                .setStartDelay(3000)
                .setDuration(300)
                .withEndAction(new HideViewRunnable(this, submtiMessage))
                .start();

            // If the aaq page has been replaced since sending, these lookups return null and
            // setText throws; the catch then shows the same message as a toast.
            try {
                TextView secondText = (TextView) this.mainContainer.findViewById(R.id.is_aaq_msg_text);
                secondText.setText(AppConfig.getInstance(this)
                    .getMenuString(101));
                ImageView icon = (ImageView) this.mainContainer.findViewById(R.id.is_aaq_msg_image);
                icon.setImageResource(R.drawable.tick);
                // After 4000 ms, RefreshSessionsRunnable runs; this is later than the banner's
                // 3300 ms fade.
                new Handler().postDelayed(new RefreshSessionsRunnable(this), 4000);
            } catch (Exception ex) {
                Toast.makeText(
                    this,
                    AppConfig.getInstance(this).getMenuString(101),
                    Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(
                this,
                AppConfig.getInstance(this).getMenuString(AppLogger.CODE_541),
                Toast.LENGTH_LONG).show();
        }
        // The overlay is made non-clickable so it stops absorbing touches while it fades out 300
        // ms later. This runs for both success and failure.
        View animView = this.mainContainer.findViewById(R.id.is_aaq_sending);
        if (animView != null) {
            animView.setClickable(false);
            animView.animate()
                .setStartDelay(300)
                .alpha(0.0f)
                .start();
        }
    }

    /**
     * Handles the discussion submit result; on success it clears the draft and input and restarts
     * polling, and on failure it shows a toast. In both cases the sending overlay is dismissed in
     * the same way as in onAaqSubmitted.
     */
    final void onDiscussionSubmitted(boolean sucess) {
        if (sucess) {
            this.discussionDraft = "";
            View bottomBar = this.mainContainer.findViewById(R.id.is_disc_text);
            if (bottomBar != null) {
                ((EditText) bottomBar).setText("");
            }

            // Restarting polling brings a fresh session, which checkDiscussionChange uses to add
            // the new comment to the list.
            this.sessionManager.startPolling();
        } else {
            Toast.makeText(
                this,
                AppConfig.getInstance(this).getMenuString(AppLogger.CODE_542),
                Toast.LENGTH_LONG).show();
        }
        View animView = this.mainContainer.findViewById(R.id.is_disc_sending);
        if (animView != null) {
            animView.setClickable(false);
            animView.animate()
                .setStartDelay(300)
                .alpha(0.0f)
                .start();
        }
    }

    /**
     * Sorts the records by the stored sort order and shows them
     */
    @SuppressWarnings("unchecked")
    final void sortAndShowRecords(boolean orderSwap) {
        // The stored index picks the sort: 0 and 1 use TitleComparator, 2 and 3 use
        // StatusThenTitleComparator, and the even index of each pair reverses the result. Any
        // other value leaves the list order unchanged.
        int sortOrder = AppUtils.getPrefInt(
            this.getApplication(), "aaqSortOrder");

        // Sorts the records before displaying them
        if (sortOrder == 0 || sortOrder == 1) {
            // Ascending and descending
            Collections.sort(
                this.sessionRecords,
                new TitleComparator(this));
            // For example, index 0 sorts with TitleComparator and then reverses, while index 1
            // keeps the comparator's order.
            if (sortOrder == 0) {
                Collections.reverse(this.sessionRecords);
            }
        } else if (sortOrder == 2 || sortOrder == 3) {
            Collections.sort(
                this.sessionRecords,
                new StatusThenTitleComparator(this));
            if (sortOrder == 2) {
                Collections.reverse(this.sessionRecords);
            }
        }

        // Nothing to show until the AAQ page has been built; showAaqPage refreshes the records.
        if (this.messageLayout == null) {
            return;
        }

        // An empty list shows the progress card, posting it only when the card isn't already
        // visible.
        if (this.sessionRecords.size() == 0) {
            // Adds a message that data isn't available yet
            if (this.messageLayout.getVisibility() != View.VISIBLE) {
                this.runOnUiThread(new ShowProgressRunnable(this));
            }
            return;
        }

        // Once there are records, the card is hidden unless it is already GONE; the list is then
        // rebuilt on the UI thread, and orderSwap is passed on to the refresher.
        if (this.messageLayout.getVisibility() != View.GONE) {
            this.runOnUiThread(new HideProgressRunnable(this));
        }

        this.runOnUiThread(new AaqListRefresher(this, orderSwap));
    }

    /**
     * Updates the aaq message card back to the aaq icon and prompt, if
     * the aaq page is showing.
     */
    final void showAaqIcon() {
        // Acts only while the aaq page is current; any missing view is caught, so the call does
        // nothing.
        if (this.currentPage != 0) {
            return;
        }

        try {
            // Adds the aaq icon
            TextView secondText = (TextView) this.mainContainer.findViewById(R.id.is_aaq_msg_text);
            secondText.setText(AppConfig.getInstance(this)
                .getMenuString(100));
            ImageView icon = (ImageView) this.mainContainer.findViewById(R.id.is_aaq_msg_image);
            icon.setImageResource(R.drawable.icon_is_aaq);
        } catch (Exception ex) {
        }
    }

    /**
     * Positions the little indicator at the bottom that sits under the current
     * page's button
     */
    private void positionIndicator() {
        // Compact mode sizes the indicator from the visible buttons, so the fixed layout below
        // would misplace it.
        if (this.compactMode) {
            this.positionIndicatorSplit();
            return;
        }

        this.pageIndicator.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.pageIndicator.getLayoutParams();
        // All three buttons are assumed to be as wide as the aaq holder. The buttons run vote,
        // discussion, aaq from left to right, so page 2 sits at margin 0.
        params.width = this.aaqButtonHolder.getWidth();
        if (this.currentPage == 2) {
            // Positions it all the way over to the left
            params.setMargins(
                0,
                params.topMargin,
                params.rightMargin,
                params.bottomMargin
            );
        } else if (this.currentPage == 1) {
            params.setMargins(
                this.aaqButtonHolder.getWidth(),
                params.topMargin,
                params.rightMargin,
                params.bottomMargin
            );
        } else {
            // Page 0 sits after the other two buttons; for example, holders 120px wide give a left
            // margin of 240.
            params.setMargins(
                this.aaqButtonHolder.getWidth() + this.discussionButtonHolder.getWidth(),
                params.topMargin,
                params.rightMargin,
                params.bottomMargin
            );
        }
        this.pageIndicator.setLayoutParams(params);
    }

    /**
     * Places the indicator for compact mode, where hidden buttons are GONE and the remaining
     * buttons split the parent's width.
     */
    private void positionIndicatorSplit() {
        // Determines the width of the indicator (based on the visible buttons)
        int buttonCount = 0;
        if (this.voteButtonHolder.getVisibility() == View.VISIBLE) {
            buttonCount ++;
        }
        if (this.discussionButtonHolder.getVisibility() == View.VISIBLE) {
            buttonCount ++;
        }
        if (this.aaqButtonHolder.getVisibility() == View.VISIBLE) {
            buttonCount ++;
        }

        // With zero or one visible button there is nothing to switch between, so the indicator is
        // hidden.
        if (buttonCount < 2) {
            // Only has one visible button, no need to display indicator
            this.pageIndicator.setVisibility(View.INVISIBLE);
            return;
        }

        this.pageIndicator.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.pageIndicator.getLayoutParams();
        // Grabs a reference to the button layout holder
        LinearLayout buttonsHolder = (LinearLayout) this.voteButtonHolder.getParent();
        // Integer division of the parent's width; for example, a 900px parent with three buttons
        // gives a 300px indicator.
        params.width = (buttonsHolder.getWidth() / buttonCount);
        int viewIndex = 0;

        // The slot counts the visible buttons to the left: discussion is in slot 1 only when vote
        // is shown, and aaq is in the last slot. For example, with three buttons aaq gets slot 2
        // and margin 600 at 300px each. Page 2 stays at slot 0.
        if (this.currentPage == 1) {
            viewIndex = this.voteButtonHolder.getVisibility() == View.VISIBLE ? 1 : 0;
        } else if (this.currentPage == 0) {
            viewIndex = 1;
            if (buttonCount == 3) viewIndex = 2;
        }

        // Adds the margin
        params.setMargins(
            viewIndex * (params.width),
            params.topMargin,
            params.rightMargin,
            params.bottomMargin
        );

        this.pageIndicator.setLayoutParams(params);
    }

    /**
     * Changes the current page based on the given page index, stores any
     * drafts for the current page and, when the page actually changes,
     * updates it
     *
     * @param page
     */
    private void setPage(int page) {
        // Re-selecting the current page does nothing, so the page isn't rebuilt and its draft
        // stays as it is.
        if (page == this.currentPage) return;

        // Must run before currentPage changes, because saveDrafts reads the old page index to know
        // which input to save.
        this.saveDrafts();
        this.currentPage = page;
        this.positionIndicator();

        // On tablets the vote page gets 300dp of side padding; every other page resets the padding
        // to 0.
        if (this.isTablet() && this.currentPage == 2) {
            // Tablets show the vote page narrower in the centre
            int hPadding = AppUtils.dpToPx(300, this);
            this.mainContainer.setPadding(hPadding, 0, hPadding, 0);
        } else {
            this.mainContainer.setPadding(0, 0, 0, 0);
        }

        // The target page's badge is hidden, since the user is now looking at that page.
        switch (page) {
            case 0:
                this.aaqBadge.setVisibility(View.INVISIBLE);
                this.showAaqPage();
                break;
            case 1:
                this.discussionBadge.setVisibility(View.INVISIBLE);
                this.showDiscussionPage();
                break;
            case 2:
                this.voteBadge.setVisibility(View.INVISIBLE);
                this.showVotePage();
                break;
        }
    }

	/*
	 * Placeholder display
	 */

    /**
     * Shows a relativle layouted placeholder view with the given
     * icon and text centred in the content area
     */
    private void showPlaceholder(String text, int iconId) {
        // Replaces whatever is in the frame with a centred 100dp icon and 15sp grey text below it.
        RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        int size = AppUtils.dpToPx(100, this);
        // Does the image view
        ImageView image = new ImageView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        image.setLayoutParams(params);
        image.setImageResource(iconId);
        // The id lets the text's BELOW rule refer to the image, which places the text directly
        // under the icon.
        image.setId(R.id.no_data_image);
        layout.addView(image);

        // Does the text view
        TextView panelText = new TextView(this);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams.addRule(RelativeLayout.BELOW, R.id.no_data_image);
        panelText.setLayoutParams(textParams);
        panelText.setTextSize(15);
        panelText.setTextColor(0xff595959);
        panelText.setText(text);
        layout.addView(panelText);

        // Attaches the placeholder
        this.mainContainer.removeAllViews();
        this.mainContainer.addView(layout);
    }

	/*
	 * AAQ
	 */

    final void onAaqSend(View sender) {
        // Hides the keyboard, then sends the aaq text unless it is empty. Any exception, including
        // a missing view when the aaq page isn't shown, ends the method without sending.
        try {
            this.hideKeyboard();

            EditText aaqEntry = (EditText) this.mainContainer.findViewById(R.id.is_aaq_text);
            String currentText = aaqEntry.getText().toString();
            // Empty input stops here, after the keyboard has already been hidden.
            if (TextUtils.isEmpty(currentText)) {
                return;
            }

			/*
			 * Starts the reveal animation layer
			 */
            View sendingView = this.findViewById(R.id.is_aaq_sending);
            sendingView.setClickable(true);
            sendingView.setAlpha(1.0f);
            sendingView.setBackgroundColor(AppConfig.getInstance(this).getColor(29));
            // The reveal is centred on the send button's midpoint in its parent's coordinates; for
            // example, a 48px button at left 600 and top 20 gives the point (624, 44).
            AppUtils.revealViewAt(sendingView, sender.getLeft() + (sender.getWidth() / 2), sender.getTop() + (sender.getHeight() / 2));

			/*
			 * Sends the feed back to the server
			 */
            JSONObject jObj = AppConfig.buildDefaultJson(this);
            jObj.put("sessionId", this.sessionManager.getSessionId());
            jObj.put("comment", currentText);
            jObj.put("isComment", false);
            // The question is flagged anonymous whenever the config's loaded flag is false.
            jObj.put("isAnonymous", !AppConfig.getInstance(this).loaded);

            // Uses the thread pool executor instead of the default serial
            // executor
            new PrimaryActionCallback(this, ApiConfig.getInteractiveAddCommentUrl())
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jObj);
        } catch (Exception ex) {
        }

    }

	/*
	 * Discussion
	 */

    final void onDiscussionSend(View sender) {
        // Same flow as onAaqSend, using the discussion input and overlay; the JSON marks the text
        // as a comment.
        try {
            this.hideKeyboard();

            EditText aaqEntry = (EditText) this.mainContainer.findViewById(R.id.is_disc_text);
            String currentText = aaqEntry.getText().toString();
            if (TextUtils.isEmpty(currentText)) {
                return;
            }

			/*
			 * Starts the reveal animation layer
			 */
            View sendingView = this.findViewById(R.id.is_disc_sending);
            sendingView.setClickable(true);
            sendingView.setAlpha(1.0f);
            sendingView.setBackgroundColor(AppConfig.getInstance(this).getColor(29));
            AppUtils.revealViewAt(sendingView, sender.getLeft() + (sender.getWidth() / 2), sender.getTop() + (sender.getHeight() / 2));

			/*
			 * Sends the feed back to the server
			 */
            JSONObject jObj = AppConfig.buildDefaultJson(this);
            jObj.put("sessionId", this.sessionManager.getSessionId());
            jObj.put("comment", currentText);
            jObj.put("isComment", true);
            // Discussion posts are never sent as anonymous, unlike aaq questions.
            jObj.put("isAnonymous", false);

            new SecondaryActionCallback(this, ApiConfig.getInteractiveAddCommentUrl())
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jObj);
        } catch (Exception ex) {
        }

    }


    /*
     * Screen reloads
     */

    private void checkAaqChange(InteractiveSession session) {
        // The aaq page is rebuilt only when aaq opens or closes; the draft is saved first so typed
        // text survives the rebuild.
        if (this.aaqAllowed != session.allowAAQ) {
            this.aaqAllowed = session.allowAAQ;
            this.saveDrafts();
            this.showAaqPage();
        }
    }

    private void checkDiscussionChange(InteractiveSession session) {
        View discussionList;
        // When discussion opens or closes, the page is rebuilt; otherwise only the list adapter is
        // refreshed, and only when the latest comment time has changed.
        if (this.discussionAllowed != session.allowDiscussion) {
            this.discussionAllowed = session.allowDiscussion;
            this.saveDrafts();
            this.showDiscussionPage();
        } else {
            // Refreshes the list with a new set of data, if
            // there are new comments
            discussionList = this.mainContainer.findViewById(R.id.is_disc_list);

            if (discussionList != null && discussionList instanceof ListView) {
                // The comparison only works while the list page is present, which the instanceof
                // check above ensures; a null time from the session throws, and onSessionUpdated
                // catches it.
                if (!session.getLastCommentTime().equals(this.lastCommentTime)) {
                    AppLogger.logMessageIfNotEmpty("Updating");
                    ListView discList = (ListView) discussionList;
                    ((CommentAdapter) discList.getAdapter()).updateComments(session.comments, discList);
                    // Stored only after the adapter update, so a failed update is tried again on
                    // the next poll.
                    this.lastCommentTime = session.getLastCommentTime();
                } else {
                    AppLogger.logMessageIfNotEmpty("Not Updating");
                }
            }
        }
    }

    private void updateVotePage(InteractiveSession session) {
        boolean answered;
        int questionId = session.getCurrentQuestionId();
        // A new question id means the whole vote page is rebuilt; the method returns here so the
        // checks below never run against the previous question's view.
        if (this.currentQuestionId != questionId) {
            // The current question has changed, refresh page
            this.currentQuestionId = questionId;
            this.saveDrafts();
            this.showVotePage();
            return;
        }

        // There may be a question but no children
        if (this.mainContainer.getChildCount() == 0) {
            // Rebuilding here fills an empty frame, and the code below then inspects the new
            // child.
            this.showVotePage();
        }

        // Checks if this question has been answered already
        answered = this.isAnsweredQuestion(questionId);
        View child = this.mainContainer.getChildAt(0);

        // An answered question shows results when votes exist and a completed placeholder when
        // none do. An unanswered one keeps its VoteWidget, which updateSelection updates in place.
        if (answered) {
            if (session.question.getTotalVotes() > 0) {
                // An option has been selected and there are per option
                // statistics to show
                if (child instanceof ResultsView) {
                    ((ResultsView) child).updatePercentages(session);
                } else {
                    // The selection is new, show new results
                    this.showVotePage();
                }
            } else {
                // For an answered question with no votes, only a leftover VoteWidget triggers a
                // rebuild; if the placeholder is already showing, nothing is rebuilt.
                if (child instanceof VoteWidget) {
                    // No per-option data available, shows vote completed
                    this.showVotePage();
                }
            }
        } else {
            if (child instanceof VoteWidget) {
                ((VoteWidget) child).updateSelection(session);
            } else {
                this.showVotePage();
            }
        }
    }

    /**
     * Runs before onSessionUpdated stores the new flags, so each comparison here sees the previous
     * session's values and reacts only to changes.
     */
    private void updateButtons(InteractiveSession session) {
        if (this.compactMode) {
            this.updateButtonsCompact(session);
            return;
        }
        if (this.aaqAllowed != session.allowAAQ) {
            this.aaqButtonHolder.setAlpha(session.allowAAQ ? 1.0f : 0.3f);

            // The badge animates in only when aaq has just opened, its page isn't current, and
            // this isn't the first update; otherwise it stays hidden.
            if (this.currentPage == 0 || (!session.allowAAQ) || this.firstUpdate) {
                this.aaqBadge.setVisibility(View.INVISIBLE);
            } else {
                this.aaqBadge.animateIn();
            }

        }
        if (this.discussionAllowed != session.allowDiscussion) {
            this.discussionButtonHolder.setAlpha(session.allowDiscussion ? 1.0f : 0.3f);

            if (this.currentPage == 1 || (!session.allowDiscussion) || this.firstUpdate) {
                this.discussionBadge.setVisibility(View.INVISIBLE);
            } else {
                this.discussionBadge.animateIn();
            }
        }
        // Question id 0 means no question, so the vote button is dimmed. Any other new id lights
        // the button and animates its badge unless the vote page is showing.
        int questionId = session.getCurrentQuestionId();
        if (this.currentQuestionId != questionId) {
            if (questionId == 0) {
                this.voteBadge.setVisibility(View.INVISIBLE);
                this.voteButtonHolder.setAlpha(0.3f);
            } else {
                this.voteButtonHolder.setAlpha(1.0f);

                if (!(this.currentPage == 2)) {
                    this.voteBadge.animateIn();
                }
            }
        }
    }

    /**
     * In compact mode, closed pages lose their buttons entirely. The parent's weight sum becomes
     * the count of shown buttons; for example, aaq open, discussion closed and a live question
     * give 2.
     */
    private void updateButtonsCompact(InteractiveSession session) {
        int buttonWeight = 0;

        // A question counts as live only when its id is above 0.
        if (session.allowAAQ) buttonWeight ++;
        if (session.allowDiscussion) buttonWeight ++;
        if (session.getCurrentQuestionId() > 0) buttonWeight ++;

        if (session.allowAAQ) {
            if (this.aaqButtonHolder.getVisibility() != View.VISIBLE) {
                this.aaqButtonHolder.setVisibility(View.VISIBLE);
            }
            this.aaqButtonHolder.setAlpha(1.0f);
        } else {
            this.aaqButtonHolder.setVisibility(View.GONE);
        }

        if (session.allowDiscussion) {
            if (this.discussionButtonHolder.getVisibility() != View.VISIBLE) {
                this.discussionButtonHolder.setVisibility(View.VISIBLE);
            }
            this.discussionButtonHolder.setAlpha(1.0f);
        } else {
            this.discussionButtonHolder.setVisibility(View.GONE);
        }

        if (session.getCurrentQuestionId() > 0) {
            if (this.voteButtonHolder.getVisibility() != View.VISIBLE) {
                this.voteButtonHolder.setVisibility(View.VISIBLE);
            }
            this.voteButtonHolder.setAlpha(1.0f);
        } else {
            this.voteButtonHolder.setVisibility(View.GONE);
        }

        // Sets the buttons layout weight sum to the number of buttons shown
        // (0 for an invisible button)
        ((LinearLayout) this.voteButtonHolder.getParent()).setWeightSum(buttonWeight);

        // If the current page's button has just gone, the first visible page is selected instead.
        // When no buttons are visible, the page is left unchanged.
        if (buttonWeight > 0) {
            if (this.currentPage == 2 && this.voteButtonHolder.getVisibility() == View.GONE) {
                this.selectDefaultPage();
            } else if (this.currentPage == 1 && this.discussionButtonHolder.getVisibility() == View.GONE) {
                this.selectDefaultPage();
            } else if (this.currentPage == 0 && this.aaqButtonHolder.getVisibility() == View.GONE) {
                this.selectDefaultPage();
            }
        }

        this.positionIndicatorSplit();
    }

    /*
     * Content views setup
     */

    private void showAaqPage() {
        // A closed aaq page shows a closed placeholder; the draft is kept for when it reopens.
        if (!this.aaqAllowed) {
            // AAQ isn't allowed
            this.showPlaceholder(AppConfig.getInstance(this).getMenuString(102), R.drawable.icon_is_closed);
            return;
        }
        RelativeLayout aaqLayout;
        this.mainContainer.removeAllViews();

        // The sort bar is shown only when the user may choose the order; the discussion and vote
        // pages hide it again.
        if (!AppConfig.getInstance(this).isFlagSet(2, 1, 3009)) {
            // Shows the sort order section
            this.sortOrderLayout.setVisibility(View.VISIBLE);
        }

        LayoutInflater inflator = LayoutInflater.from(this);
        aaqLayout = (RelativeLayout) inflator.inflate(R.layout.interactive_sessions_aaq, null);

        if (!TextUtils.isEmpty(this.aaqDraft)) {
            ((EditText) aaqLayout.findViewById(R.id.is_aaq_text)).setText(this.aaqDraft);
        }

        // Rows from the old list are removed before the fields below point to the newly inflated
        // views.
        if (this.questionsLayout != null) {
            this.questionsLayout.removeAllViews();
        }

        this.questionsScroll = (ScrollView) aaqLayout.findViewById(R.id.is_aaq_questions_list);
        this.questionsLayout = (LinearLayout) aaqLayout.findViewById(R.id.is_aaq_questions_list_layout);
        // Sets up the touch handling of the list
        this.questionsScroll.setOnTouchListener(new TouchBlocker(this));

        // The card starts hidden; sortAndShowRecords, called just below, shows it if there are no
        // records yet.
        this.messageLayout = (LinearLayout) aaqLayout.findViewById(R.id.is_aaq_msg_layout);
        this.messageLayout.setVisibility(View.GONE);

        // Adds the aaq questions
        this.refreshRecords();

        // Sets the prompt in the message pane
        ((TextView) aaqLayout.findViewById(R.id.is_aaq_msg_text)).setText(
            AppConfig.getInstance(this).getMenuString(100));

        // Sets the bottom bar input message
        AppConfig config = AppConfig.getInstance(this);
        // If data isn't ready yet the user can't enter a message
        if (config.loaded || config.isFeatureEnabled(3004)) {
            ((EditText) aaqLayout.findViewById(R.id.is_aaq_text)).setHint(AppConfig.getInstance(this).getMenuString(98));

            // Sets up the send button
            View send = (View) aaqLayout.findViewById(R.id.is_aaq_send);
            send.setOnClickListener(new ClickDelegate(this));
        } else {
            // Without loaded config or the feature flag, the input bar is hidden. The sending
            // overlay is reused as a loading notice, showing menu string 112 in the default text
            // colour.
            aaqLayout.findViewById(R.id.is_aaq_bottom).setVisibility(View.INVISIBLE);
            TextView loadingText = (TextView) aaqLayout.findViewById(R.id.is_aaq_sending);
            loadingText.setText(AppConfig.getInstance(this).getMenuString(112));
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setTextColor(this.getResources().getColor(R.color.textDefault));
        }

        // The draft is cleared after being placed into the new input, so it isn't applied again on
        // a later rebuild.
        this.aaqDraft = null;
        this.mainContainer.addView(aaqLayout);
    }

    @SuppressWarnings("unchecked")
    private void showDiscussionPage() {
        // A closed discussion page shows a closed placeholder; the draft is kept for when it
        // reopens.
        if (!this.discussionAllowed) {
            // Discusssion isn't allowed
            this.showPlaceholder(AppConfig.getInstance(this).getMenuString(108), R.drawable.icon_is_closed);
            return;
        }
        ArrayList<Comment> comments;
        ListView discussionList;
        RelativeLayout discussionLayout;
        this.mainContainer.removeAllViews();

        // Hides the sort order section
        this.sortOrderLayout.setVisibility(View.GONE);

        LayoutInflater inflator = LayoutInflater.from(this);
        discussionLayout = (RelativeLayout) inflator.inflate(R.layout.interactive_sessions_discussion, null);

        // Comments come from the manager's current session and seed a new CommentAdapter, which
        // checkDiscussionChange updates later.
        comments = this.sessionManager.getComments();

        discussionList = (ListView) discussionLayout.findViewById(R.id.is_disc_list);
        discussionList.setDivider(new ColorDrawable(Color.TRANSPARENT));
        discussionList.setDividerHeight(AppUtils.dpToPx(1, this));
        // ALWAYS_SCROLL keeps the list at the bottom as comments are added.
        discussionList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        discussionList.setAdapter(new CommentAdapter(comments));
        // Jumps to the end of the list; with zero or one comment, the list is already at its end.
        if (comments.size() > 1) {
            discussionList.setSelection(comments.size());
        }

        // Sets the bottom bar input message
        AppConfig config = AppConfig.getInstance(this);
        // If data isn't ready yet the user can't enter a message
        if (config.loaded) {
            // The draft is restored only when config has loaded, but it is set to null below in
            // both cases.
            if (!TextUtils.isEmpty(this.discussionDraft)) {
                ((EditText) discussionLayout.findViewById(R.id.is_disc_text)).setText(this.discussionDraft);
            }

            ((EditText) discussionLayout.findViewById(R.id.is_disc_text)).setHint(AppConfig.getInstance(this).getMenuString(99));

            // Sets up the send button
            View send = discussionLayout.findViewById(R.id.is_disc_send);
            send.setOnClickListener(new ActivityClickListener(this));
        } else {
            discussionLayout.findViewById(R.id.is_disc_bottom).setVisibility(View.INVISIBLE);
            TextView loadingText = (TextView) discussionLayout.findViewById(R.id.is_disc_sending);
            loadingText.setText(AppConfig.getInstance(this).getMenuString(113));
            loadingText.setVisibility(View.VISIBLE);
            loadingText.setTextColor(this.getResources().getColor(R.color.textDefault));
        }

        // The draft is cleared after use so that a later rebuild starts from what saveDrafts
        // captured.
        this.discussionDraft = null;
        this.mainContainer.addView(discussionLayout);
    }

    private void showVotePage() {
        InteractiveSession session = this.sessionManager.getSession();
        int questionId = session.getCurrentQuestionId();

        // Hides the sort order section
        this.sortOrderLayout.setVisibility(View.GONE);

        // Id 0 shows the waiting placeholder. An answered question shows results if it has votes,
        // or a tick placeholder if not. Any other question shows the VoteWidget.
        if (questionId == 0) {
            // No current question
            this.showPlaceholder(AppConfig.getInstance(this).getMenuString(110), R.drawable.icon_is_wait);
            return;
        } else if (this.isAnsweredQuestion(questionId)) {
            // The question has been answered
            if (session.question.getTotalVotes() > 0) {
                // Results are shown only when there are votes to divide into per-option figures.
                this.showResultsView();
                return;
            } else {
                this.showPlaceholder(AppConfig.getInstance(this).getMenuString(111), R.drawable.tick);
                return;
            }
        }

        this.showVoteWidget();
    }

    /*
     * Questionnaire rendering
     */

    private void showVoteWidget() {
        // Builds a new widget bound to the manager's current session, with this activity as its
        // second argument.
        this.mainContainer.removeAllViews();
        VoteWidget vw = new VoteWidget(this, this);
        vw.bindSession(this.sessionManager.getSession());
        this.mainContainer.addView(vw);
    }

    private void showResultsView() {
        this.mainContainer.removeAllViews();
        ResultsView rv = new ResultsView(this);
        // The frame's current width is passed in; before the first layout pass this width is 0.
        rv.showResults(this.sessionManager.getSession(), this.mainContainer.getWidth());
        this.mainContainer.addView(rv);
    }

    private void saveDrafts() {
        View view;
        // Only pages 0 and 1 have inputs; the vote page has nothing to save.
        switch (this.currentPage) {
            case 0:
                view = this.mainContainer.findViewById(R.id.is_aaq_text);
                if (view != null && view instanceof EditText) {
                    this.aaqDraft = ((EditText) view).getText().toString();
                }
                break;
            case 1:
                view = this.mainContainer.findViewById(R.id.is_disc_text);
                if (view != null && view instanceof EditText) {
                    this.discussionDraft = ((EditText) view).getText().toString();
                }
                break;
        }
    }

    /**
     * Hides the keyboard that's used to enter text
     */
    protected void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this
            .getSystemService(INPUT_METHOD_SERVICE);

        // The frame's window token is enough to hide the keyboard for any input on this screen.
        inputManager.hideSoftInputFromWindow(
            this.mainContainer.getWindowToken(), 0);
    }

    /**
     * Checks if a view is visible on screen
     * @param view
     */
    public boolean isViewVisible(View view) {
        // Returns false for null or hidden views; otherwise it reports whether the view's
        // on-screen area overlaps the screen rectangle.
        if (view == null) return false;
        if (!view.isShown()) return false;
        final Rect actualPosition = new Rect();
        view.getGlobalVisibleRect(actualPosition);
        int[] screenSize = AppUtils.getScreenSize(this);
        final Rect screen = new Rect(0, 0, screenSize[0], screenSize[1]);
        // intersect overwrites actualPosition with the overlap and returns true only if there is
        // one.
        return actualPosition.intersect(screen);
    }

    public void onVoteResult(ResultStatus successful, String questionReference) {
        // Handles a vote result; an unknown reference changes nothing and refreshes nothing.
        SessionRecord record = this.findRecord(questionReference);

        if (record != null) {
            // FAILED and ERROR both undo onVoteClicked: the count goes back by one and the flag
            // flips again. For example, a vote that raised 5 to 6 and set the flag returns to 5
            // with the flag cleared. ERROR also shows a toast.
            if (successful == ResultStatus.FAILED) {
                // Undo the last vote operation to keep in sync
                if (record.isAnonymous()) {
                    record.setCount(record.getCount() - 1);
                } else {
                    record.setCount(record.getCount() + 1);
                }
                record.setAnonymous(!record.isAnonymous());
            } else if (successful == ResultStatus.ERROR) {
                Toast.makeText(this.getApplication(),
                    AppConfig.getInstance(this)
                        .getMenuString(AppLogger.CODE_540),
                    Toast.LENGTH_SHORT).show();
                // Undo the last vote operation to keep in sync
                if (record.isAnonymous()) {
                    record.setCount(record.getCount() - 1);
                } else {
                    record.setCount(record.getCount() + 1);
                }
                record.setAnonymous(!record.isAnonymous());
            }

            // Reopens the record in every case, so the next tap is accepted again.
            record.setClosed(false);
            this.refreshRecords();
        }
    }

    /*
     * Selects the first visible page, checking the voting page first,
     * then the discussion page, then the AAQ page.
     */
    void selectDefaultPage() {
        // With no visible button, no page is selected.
        if (this.voteButtonHolder.getVisibility() == View.VISIBLE) {
            this.setPage(2);
        } else if (this.discussionButtonHolder.getVisibility() == View.VISIBLE) {
            this.setPage(1);
        } else if (this.aaqButtonHolder.getVisibility() == View.VISIBLE) {
            this.setPage(0);
        }
    }

    public SessionRecord getRecord(String recordId) {
        return this.findRecord(recordId);
    }

    public void onVoteClicked(String questionReference) {
        // Offsets the count record
        JSONObject jObj = AppConfig.buildDefaultJson(this);
        // A record that isn't in the list still sends a vote with addVote true, but no local count
        // changes.
        boolean vote = true;
        SessionRecord record = this.getRecord(questionReference);

        if (record != null) {
            // A closed record has a vote still in flight, and extra taps are dropped until
            // onVoteResult reopens it.
            if (record.isClosed()) {
                // A vote is already pending for this record, ignores it
                return;
            }
            // The record's anonymous flag marks whether the user has voted for it, since
            // syncRecords fills it from votedFor. The request asks to add a vote when the flag was
            // clear, and to remove one otherwise.
            vote = !record.isAnonymous();
            record.setAnonymous(!record.isAnonymous());
            record.setClosed(true);
            // Optimistic update. For example, count 5 with the flag clear becomes 6 with the flag
            // set, and addVote true is sent; tapping again after the result goes back to 5 with
            // addVote false.
            record.setCount(record.isAnonymous() ?
                record.getCount() + 1 :
                record.getCount() - 1);
        }

        // The list is redrawn at once with the local count, before the server replies.
        this.refreshRecords();

        try {
            jObj.put("sessionId", this.sessionManager.getSessionId());
            jObj.put("commentId", questionReference);
            jObj.put("addVote", vote);
        } catch (Exception ex) {
        }

        // The reference is passed along so that the result handler can find the record again.
        new StatusResponseCallback(this,
            ApiConfig.getSetVoteUrl(),
            questionReference)
            .execute(jObj);
    }

    /*
     * Session manager hooks
     */
    @Override
    public void onSessionUpdated(InteractiveSession session) {
        try {
            // Updates the page buttons
            this.updateButtons(session);
            // Only the visible page is updated; the others are rebuilt from scratch the next time
            // setPage shows them.
            switch (this.currentPage) {
                case 0:
                    this.checkAaqChange(session);
                    break;
                case 1:
                    this.checkDiscussionChange(session);
                    break;
                case 2:
                    this.updateVotePage(session);
                    break;
            }

            /*
             * Syncs any question updates with the existing records
             */
            if (session.aaqUpdates.size() > 0) {
                // Records are synced only when the session carries aaq updates; otherwise the list
                // stays as it is.
                this.syncRecords(session);
            }

            // Stored last, because updateButtons and the page checks above need the previous
            // values to spot changes. An exception earlier skips this step, so the next update
            // compares against older values.
            this.aaqAllowed = session.allowAAQ;
            this.discussionAllowed = session.allowDiscussion;
            this.voteAllowed = session.allowVoting;
            this.currentQuestionId = session.getCurrentQuestionId();

            // The starting page is chosen only after the first session arrives, because visibility
            // and allowed flags are unknown until then.
            if (this.firstUpdate == true) {
                // This is the first update since loading
                // User can now be sent to the correct initial page

                this.firstUpdate = false;

                // Sets the initial width of the page indicator
                ViewGroup.LayoutParams params = this.pageIndicator.getLayoutParams();
                // Gives the indicator a starting width before onClick positions it.
                params.width = this.aaqButtonHolder.getWidth();
                this.pageIndicator.setLayoutParams(params);

                // Starting pages 0 and 1 are opened even if their buttons are hidden in compact
                // mode; any other value opens the vote page in normal mode, or the first visible
                // page in compact mode.
                if (this.startingPage == 0) {
                    this.onClick(this.aaqButtonHolder);
                } else if (this.startingPage == 1) {
                    this.onClick(this.discussionButtonHolder);
                } else if (!this.compactMode) {
                    this.onClick(this.voteButtonHolder);
                } else {
                    // Selects the vote button if it's visible, or discussion, or aaq
                    this.selectDefaultPage();
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onSessionFailed() {

    }

    @Override
    public void onVotesUpdated(int questionId) {
        // Ids are stored without duplicates; polling restarts so the next session brings the new
        // totals, and updateVotePage then switches to results.
        if (!this.answeredQuestionIds.contains(questionId)) {
            this.answeredQuestionIds.add(questionId);
        }

        this.sessionManager.startPolling();
    }

	/*
	 * OnClickListener
	 */

    @Override
    public void onClick(View view) {
        // Clicks from any other view are ignored.
        if (view.equals(this.aaqButtonHolder)) {
            this.setPage(0);
        } else if (view.equals(this.discussionButtonHolder)) {
            this.setPage(1);
        } else if (view.equals(this.voteButtonHolder)) {
            this.setPage(2);
        }
    }

	/*
	 * Activity
	 */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // moduleId is read from the intent extras and chooses both the session the manager polls
        // and the title shown.
        Bundle bundle = this.getIntent().getExtras();
        int moduleId = bundle.getInt("moduleId");
        if (bundle.containsKey("startingPage")) {
            this.startingPage = bundle.getInt("startingPage");
        }

        this.answeredQuestionIds = new ArrayList<>();
        this.sessionRecords = new ArrayList<>();
        this.nameValues = new HashMap<>();
        // Read before setupViews, which uses it to set the buttons' starting alpha.
        this.compactMode = AppConfig.getInstance(this).isFeatureEnabled(3019);

        // Tablets are locked to landscape and other devices to portrait.
        if (this.isTablet()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        this.setContentView(R.layout.interactive_session_activity);

        // The spinner is found and labelled here and then set up again in setupViews.
        this.sortOrderSpinner = (MaterialSpinner) this.findViewById(R.id.sort_order_spinner);
        this.sortOrderSpinner.setText(AppConfig.getInstance(this).getMenuString(AppLogger.CODE_536));

        this.setupViews(moduleId);

        // A waiting placeholder fills the frame until the first session update picks the starting
        // page.
        this.showPlaceholder(
            AppConfig.getInstance(this).getMenuString(8),
            R.drawable.icon_is_wait);

        // Creates the session manager
        this.sessionManager = new SessionManager(this, moduleId);
        // Polling starts in onResume, which runs after onCreate, so the listener is registered
        // before any update arrives.
        this.sessionManager.setListener(this);

        AppConfig config = AppConfig.getInstance(this);
        // Updates the sorted text
        TextView orderText = (TextView) this.findViewById(R.id.ordered_by_text);
        orderText.setText(config.getMenuString(AppLogger.CODE_752) + ":");

        // Updates the submit text
        TextView submittedText = (TextView) this.findViewById(R.id.is_q_submitted);
        submittedText.setText(config.getMenuString(AppLogger.CODE_706));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops while the screen is not in the foreground.
        if (this.sessionManager != null) {
            this.sessionManager.stopPolling();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Resumes with startPollingSlow; any failure here is caught and ignored.
            this.sessionManager.startPollingSlow();
        } catch (Exception ex) {}
    }

    private boolean isAnsweredQuestion(int questionId) {
        // Only questions reported through onVotesUpdated count as answered.
        return this.answeredQuestionIds.contains(questionId);
    }

    /**
     * Forces a data refresh
     */
    final void refreshRecords() {
        // Always passes true as orderSwap to the list refresher.
        this.sortAndShowRecords(true);
    }

    protected boolean isTablet() {
        // Read from a boolean resource.
        return this.getResources().getBoolean(R.bool.is_tablet);
    }
}
