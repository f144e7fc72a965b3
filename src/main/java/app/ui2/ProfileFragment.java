/*
 * Builds and fills a profile screen for one user inside the host content fragment. It fetches
 * profile details by public id or badge reference, then lays out a header, custom fields, contact
 * and action buttons, a leaderboard summary, an achievements strip and a header image. Callers set
 * the profile id or badge reference before the fragment is shown. populateContent checks the local
 * block list, then either requests the profile or renders profileData already held. populateView
 * picks a minimal, blocked or full layout; the full layout runs its section builders in a fixed
 * order on one ArticleContentBuilder, flushed at the end.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.stmary.R;

import profile.BlockedProfileRepository;
import profile.DataStore;
import profile.NoteRecord;
import app.model.ModuleQueries;
import app.popup.AppAlertDialog;
import app.template.ArticleContentBuilder;
import app.template.PageTemplate;
import app.template.TemplateLoader;
import app.ui.ContentFragment;
import app.util.ActionClickListener;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.BackgroundImageTask;
import app.util.ContentHost;
import app.util.ImageLoader;
import app.util.LinkOpener;
import app.util.ListItem;
import app.util.ModuleUtils;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a user's profile page.
 */
public class ProfileFragment extends ContentFragment {

    /**
     * Shared config instance taken in onCreate; it supplies menu strings, colours, feature flags
     * and stored module values to every builder below, so it must be set before any content is
     * built.
     */
    AppConfig userSession;

    /**
     * Identifies the profile to load; when both this and badgeReference are set, loadProfile sends
     * the badge reference. The id also keys the block list, the local data store entries and the
     * extras passed to opened pages.
     */
    String profileId;
    String badgeReference;

    /**
     * When true, populateView shows only the name and a message, and returns before the blocked
     * check.
     */
    boolean isMinimal = false;
    /**
     * Read from BlockedProfileRepository on every populateContent; it suppresses image loading and
     * the action bar and sends populateView to the blocked layout.
     */
    private boolean isBlocked = false;
    /**
     * Created in addHeaderSubheader, so bindHeader must run after that method or these fields are
     * null.
     */
    TextView nameText;
    private TextView positionText;
    private TextView organisationText;
    JSONObject profileData;
    /**
     * 16dp converted to pixels in onCreate, used as row margins, text padding and separator
     * height.
     */
    int sectionSpacing;
    /**
     * Items for the horizontal achievements list; the last entry is always a hidden, empty filler
     * item.
     */
    List<ListItem> achievements;
    RecyclerView achievementsList;
    String displayName = "";
    private boolean isOwnProfile = false;

    /**
     * Set by each section builder that adds visible content; if it stays false after all sections,
     * populateView shows the no-data view.
     */
    boolean hasSections = false;
    /**
     * Set when a meeting page is opened; the next onRefresh reloads the profile details only while
     * it is true, then clears it.
     */
    private boolean pendingAction = false;

    /**
     * Button view returned by addProfileRows for the meeting or invite action; stays null when
     * that button is not added, and setupMeetingButton relabels it later.
     */
    private View meetingButton = null;

    /**
     * Runs before content is built, so userSession and sectionSpacing are ready for every builder.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userSession = AppConfig.getInstance(getContext());

        sectionSpacing = AppUtils.dpToPx(16, getContext());
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setBadgeReference(String badgeReference) {
        this.badgeReference = badgeReference;
    }

    /**
     * Renders field types 0 to 3 and -1 as a heading plus a value on a background; other types are
     * skipped here and types 4 to 8 become buttons in addProfileRows. Returns early when "fields"
     * is missing or empty, so no separator is added then.
     */
    public void addCustomFieldRows (ArticleContentBuilder articleContentBuilder) throws JSONException {
        if( ! profileData.has("fields") || profileData.getJSONArray("fields").length() == 0) {
            return;
        }

        JSONArray fields = profileData.getJSONArray("fields");

        // Logs the raw field array through AppLogger's non-empty logging helper.
        AppLogger.logMessageIfNotEmpty(fields.toString());

        for(int i = 0; i < fields.length(); i++) {
            JSONObject field = fields.getJSONObject(i);
            int entryType = field.getInt("type");
            switch (entryType) {
                case 0:
                case 1:
                case 2:
                case 3:
                case -1:
                    hasSections = true;
                    // Each matching field adds two rows: the name as sized text, then the value
                    // with a top inset of sectionSpacing.
                    articleContentBuilder.addSizedText(field.getString("name"), false, false, sectionSpacing, -1);
                    articleContentBuilder.addTextWithBackground(field.getString("value"), new int[] {sectionSpacing, 0, 0, 0}, sectionSpacing, -1);
                    break;
                default:
            }
        }

        // Appended after the loop whenever the array is non-empty, even if no entry had a text
        // type; it is a white strip sectionSpacing tall.
        View separator = new View(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sectionSpacing);
        separator.setLayoutParams(lp);
        separator.setBackgroundColor(Color.WHITE);
        articleContentBuilder.addContentView(separator);

    }

    /**
     * Builds the display name from title, first and last name; for example "Dr", "Ann", "Lee"
     * gives "Dr Ann Lee" and an empty title gives "Ann Lee". A missing key makes getString throw,
     * and the caller's catch ends the rest of the build. In streamlined mode only the name is set.
     */
    public void bindHeader(ArticleContentBuilder articleContentBuilder, boolean streamlined) throws JSONException {
        String title = profileData.getString("title");
        String firstName = profileData.getString("firstName");
        String lastName = profileData.getString("lastName");

        displayName = String.format(Locale.ENGLISH, "%s%s %s",
                TextUtils.isEmpty(title) ? "" : title + " ",
                firstName,
                lastName);

        nameText.setText(displayName);
        if(streamlined) {
            return;
        }

        // Empty position or organisation removes the view from its parent instead of hiding it, so
        // it takes no space in the subheader.
        String position = profileData.getString("position");
        if(streamlined || TextUtils.isEmpty(position)) {
            ((ViewGroup)positionText.getParent()).removeView(positionText);
        }
        else {
            positionText.setVisibility(View.VISIBLE);
            positionText.setText(position);
        }

        String organisation = profileData.getString("organisation");
        if(streamlined || TextUtils.isEmpty(organisation)) {
            ((ViewGroup)organisationText.getParent()).removeView(organisationText);
        }
        else {
            organisationText.setVisibility(View.VISIBLE);
            organisationText.setText(organisation);
        }

        // The same listener class is attached both as a pre-draw listener and as a layout-change
        // listener on contentLayout2.
        contentLayout2.getViewTreeObserver().addOnPreDrawListener(new HeaderLayoutPreDrawListener(this));
        contentLayout2.addOnLayoutChangeListener(new HeaderLayoutPreDrawListener(this));

        // isOwnProfile must be read here, before createActionBar and before addProfileRows,
        // because both branch on it.
        isOwnProfile = profileData.getBoolean("me");

        // createActionBar returns null when blocked or when no action applies, so the bar is added
        // only when a view comes back.
        View view = createActionBar();
        if(!streamlined) {
            if (view != null) {
                articleContentBuilder.addContentView(view);
            }
        }
    }
    /**
     * Runs only when the stored value for module 235 equals "1". It then adds a titled card with
     * three rounded icons that show leaderboard points, place and achievements earned.
     */
    public void addAchievementsSection(ArticleContentBuilder articleContentBuilder) throws JSONException {
        if(userSession.getString(235, 1, 3).equals("1")) {
            hasSections = true;
            LayoutInflater layoutInflater = getActivity().getLayoutInflater();
            articleContentBuilder.addSectionTitle(userSession.getMenuString(203), true);
            View edgePadding = new View(getContext());
            edgePadding.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(8, getContext())));
            articleContentBuilder.addContentView(edgePadding);
            ViewGroup achievementBox = (ViewGroup) layoutInflater.inflate(R.layout.profile_achievement_section, null);
            achievementBox.setBackgroundColor(getResources().getColor(R.color.button_text_color));
            ((TextView)achievementBox.findViewById(R.id.profile_achievements_points_text_2)).setText(userSession.getMenuString(AppLogger.CODE_517));

            // Elevation is applied only where AppUtils.supportsCircularReveal reports true.
            if(AppUtils.supportsCircularReveal()) {
                achievementBox.setElevation(AppUtils.dpToPx(3, getContext()));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(sectionSpacing, 0, sectionSpacing, sectionSpacing);
            achievementBox.setLayoutParams(layoutParams);
            // The eight radii are x/y pairs for the four corners; all are 48dp, so the icon
            // backgrounds are fully rounded. One drawable instance is set on all three icon
            // backgrounds.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            int radius = AppUtils.dpToPx(48, getContext());
            shape.setCornerRadii(new float[] {radius, radius, radius, radius, radius, radius, radius, radius });
            shape.setColor(userSession.getColor(11));
            achievementBox.findViewById(R.id.profile_achievements_points_icon_background).setBackgroundDrawable(shape);
            achievementBox.findViewById(R.id.profile_achievements_place_icon_background).setBackgroundDrawable(shape);
            achievementBox.findViewById(R.id.profile_achievements_achievements_icon_background).setBackgroundDrawable(shape);
            ((TextView)achievementBox.findViewById(R.id.profile_achievements_place_text_2)).setText(userSession.getMenuString(AppLogger.CODE_729));
            // An empty position or "-1" shows "Unranked". Otherwise the number is read with getInt
            // for the suffix lookup; for example 3 shows "3" followed by
            // AppUtils.ordinalSuffix(3).
            if (TextUtils.isEmpty(profileData.getString("LeaderboardPosition")) || profileData.getString("LeaderboardPosition").equals("-1")) {
                ((TextView)achievementBox.findViewById(R.id.profile_achievements_place_text_1)).setText("Unranked");
            } else {
                String suffix = AppUtils.ordinalSuffix(profileData.getInt("LeaderboardPosition"));
                ((TextView)achievementBox.findViewById(R.id.profile_achievements_place_text_1)).setText(profileData.getString("LeaderboardPosition") + suffix);
            }

            // Groups digits by thousands using the default locale's separator, e.g. 1234567 shows
            // as 1,234,567 in an English locale.
            DecimalFormat myFormatter = new DecimalFormat("#,###,###,###");
            ((TextView)achievementBox.findViewById(R.id.profile_achievements_points_text_1))
                    .setText(myFormatter.format(profileData.getInt("LeaderboardPoints")));

            ((TextView)achievementBox.findViewById(R.id.profile_achievements_achievements_text_1))
                    .setText(profileData.getJSONArray("AchievementList").length() + "/" + ModuleQueries.loadVisibleChildModules(getContext(), 235, 1, 236).size());

            ((TextView)achievementBox.findViewById(R.id.profile_achievements_achievements_text_2))
                    .setText(userSession.getMenuString(201));

            articleContentBuilder.addContentView(achievementBox);
        }
    }
    /**
     * Adds buttons in a fixed order: phone, email, message, meeting or invite, Profile Activity,
     * per-field link buttons, then report and block. Profile Activity, report and block are always
     * added but do not set hasSections, so they alone still lead to the no-data view.
     */
    public void addProfileRows(ArticleContentBuilder articleContentBuilder) throws JSONException {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        if(profileData.has("contactNumber") && ! TextUtils.isEmpty(profileData.getString("contactNumber"))) {
            hasSections = true;
            articleContentBuilder.addButton(layoutInflater, profileData.getString("contactNumber"), "", "bi_7.png", -1, new CallContactClickListener(this) );
        }

        if(profileData.has("email") && ! TextUtils.isEmpty(profileData.getString("email"))) {
            hasSections = true;
            articleContentBuilder.addButton(layoutInflater, profileData.getString("email"), "", "bi_6.png", -1, new EmailClickListener(this) );
        }

        // The message button needs three things: another user's profile, allowMessages true in the
        // profile data, and feature 4011 enabled.
        if( ! isOwnProfile && profileData.getBoolean("allowMessages") && userSession.isFeatureEnabled(4011)) {
            hasSections = true;
            articleContentBuilder.addButton(layoutInflater, userSession.getMenuString(41), 0, "bi_33.png", -1, new PublicIdClickListener(this) );
        }


        // A MeetingId of the literal text "null" is treated like a missing key; org.json's
        // getString returns "null" for a JSON null.
        if(! isOwnProfile && userSession.hasProjectElement(32768)) {

            // An all-zero id means there is no meeting with this user yet
            String meetingId = profileData.has("MeetingId") && !profileData.getString("MeetingId").equals("null") ? profileData.getString("MeetingId") : null;
            if (meetingId != null && !meetingId.equals("00000000-0000-0000-0000-000000000000")) {
                meetingButton = articleContentBuilder.addButton(layoutInflater, profileData.getString("MeetingDescription"), 0, "bi_21.png", -1, view -> onMeetingOpenClick(meetingId, view));
            } else {
                // The current user counts as an organiser if either permission flag bit is set.
                // The invite button appears only when stored setting 800 is "1" and the user is
                // not an organiser; otherwise meetingButton stays null.
                int currentUserPermissions = userSession.getProfileObject().getInt("permissions");
                Boolean isOrganiser = ((currentUserPermissions & AppLogger.FLAG_2048) == AppLogger.FLAG_2048 || (currentUserPermissions & AppLogger.FLAG_4096) == AppLogger.FLAG_4096);
                if(userSession.getString(800, 1, 3).equals("1") && ! isOrganiser) {
                    meetingButton = articleContentBuilder.addButton(layoutInflater, userSession.getMenuString(8000), -1, "bi_21.png", -1, view -> onInviteClick(view));
                }
            }
        }

        // Always added; it opens the activity page for this profile through openProfileFragment.
        articleContentBuilder.addButton(layoutInflater, "Profile Activity", 0, "bi_11.png", -1, view -> openProfileFragment(view) );
        // optJSONArray returns null when "fields" is absent or not an array, so no field buttons
        // are added then.
        JSONArray fields = profileData.optJSONArray("fields");

        if(fields != null) {

            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);
                int entryType = field.getInt("type");
                switch (entryType) {
                    case 8:
                        hasSections = true;
                        // Type 8 shows the raw value as the label. Types 4, 6 and 7 show a menu
                        // string instead, and each passes the type and value to
                        // ActionClickListener.
                        articleContentBuilder.addButton(layoutInflater, field.getString("value"), 0, "bi_5.png", -1, new ActionClickListener(8, field.getString("value")));
                        break;
                    case 7:
                        hasSections = true;
                        articleContentBuilder.addButton(layoutInflater, userSession.getMenuString(AppLogger.CODE_529), 116, "bi_68.png", -1, new ActionClickListener(7, field.getString("value")));
                        break;
                    case 6:
                        hasSections = true;
                        articleContentBuilder.addButton(layoutInflater, userSession.getMenuString(48), 116, "bi_2.png", -1, new ActionClickListener(6, field.getString("value")));
                        break;
                    case 5:
                        hasSections = true;
                        // Adds a leading "@" only when it is missing: "ann" becomes "@ann" and
                        // "@ann" is kept. The prefixed text is both the label and the action
                        // value.
                        String value = field.getString("value");
                        if (!value.startsWith("@")) {
                            value = "@" + value;
                        }

                        articleContentBuilder.addButton(layoutInflater, value, 0, "bi_3.png", -1, new ActionClickListener(5, value));
                        break;
                    case 4:
                        hasSections = true;
                        articleContentBuilder.addButton(layoutInflater, userSession.getMenuString(47), 114, "bi_1.png", -1, new ActionClickListener(4, field.getString("value")));
                        break;
                    default:
                }
            }
        }

        // Report and block buttons are appended for every profile that reaches the full layout.
        articleContentBuilder.addButton(layoutInflater, "Report this User", null, "bi_31.png", -1, new RefreshClickListener(this));

        articleContentBuilder.addButton(layoutInflater, "Block this User", null, "bi_62.png", -1, new SubmitClickListener(this));

    }

    /**
     * Does nothing for blocked profiles. A non-empty "image" value is fetched by
     * BackgroundImageTask on the thread pool executor, so it runs alongside other AsyncTasks. This
     * path is reached only when headerFragment is an ImageView.
     */
    public void loadProfileImage() throws JSONException {
        if(isBlocked) {
            return;
        }
        if (this.headerFragment instanceof ImageView) {
            if(profileData.has("image") && ! TextUtils.isEmpty(profileData.getString("image"))) {
                BackgroundImageTask backgroundImageTask = new BackgroundImageTask(getActivity(), userSession.getProjectUrl(), profileData.getString("image"), (ImageView) headerFragment, false);
                backgroundImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (headerFragment instanceof ScalableImageView) {
                ((ScalableImageView) this.headerFragment).aspectRatio = AppConfig.getInstance(getActivity()).getAspectRatio();

                String imagePath = ModuleQueries.getModuleName(getActivity(), pageTemplate.templateId, moduleId);
                if (imagePath != null && imagePath.length() > 3) {
                    Picasso.get()
                            .load(ApiConfig.imagesUrl + imagePath)
                            .placeholder(R.drawable.header_generic_2)
                            .into((ScalableImageView)headerFragment);
                }
            }
        }
    }

    /**
     * Builds a vertical strip placed below the previous subheader, holding name, position and
     * organisation text. The last two start GONE with placeholder text until bindHeader fills or
     * removes them.
     */
    @Override
    protected void addHeaderSubheader() {

        int padding = AppUtils.dpToPx(10, getActivity());

        subheaderLayout = new LinearLayout(getActivity());
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.BELOW, lastSubheaderId);
        subheaderLayout.setLayoutParams(relativeParams);
        subheaderLayout.setOrientation(LinearLayout.VERTICAL);
        subheaderLayout.setPadding(padding, padding, padding, padding);
        subheaderLayout.setBackgroundColor(userSession.getColor(8));
        subheaderLayout.setId(R.id.def_subheader);

        nameText = new TextView(getActivity());
        LinearLayout.LayoutParams textParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameText.setLayoutParams(textParams1);
        nameText.setTextColor(userSession.getColor(9));
        nameText.setTextSize(20);
        nameText.setText("Loading...");
        subheaderLayout.addView(nameText);

        positionText = new TextView(getActivity());
        LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        positionText.setLayoutParams(textParams2);
        positionText.setTextColor(userSession.getColor(9));
        positionText.setTextSize(18);
        positionText.setText(" ");
        positionText.setVisibility(View.GONE);
        subheaderLayout.addView(positionText);

        organisationText = new TextView(getActivity());
        LinearLayout.LayoutParams textParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        organisationText.setLayoutParams(textParams3);
        organisationText.setTextColor(userSession.getColor(9));
        organisationText.setTextSize(15);
        organisationText.setText(" ");
        organisationText.setVisibility(View.GONE);
        subheaderLayout.addView(organisationText);

        contentLayout.addView(subheaderLayout);

        // Recording this id lets a later subheader be placed below this one.
        lastSubheaderId = subheaderLayout.getId();
    }
    /**
     * Block status is re-read on every call, so a block or unblock shows the next time content is
     * rebuilt. Content is fetched only when profileData is still null.
     */
    @Override
    public void populateContent(RelativeLayout relativeLayout) {
        super.populateContent(relativeLayout);
        BlockedProfileRepository blockedProfileRepository = new BlockedProfileRepository();
        this.isBlocked = blockedProfileRepository.isBlocked(getContext(), profileId);
        if (profileData == null) {
            loadProfile();
        } else {
            populateView();
        }
    }
    /**
     * Section order matters: bindHeader sets isOwnProfile, which addProfileRows reads. Any
     * exception skips the remaining sections, but flush still runs, so whatever was built before
     * the failure is shown.
     */
    public void populateView() {
        if(isMinimal) {
            showMinimalView();
            return;
        }

        this.contentLayout2.setBackgroundColor(getResources().getColor(R.color.actionBarBackground));

        if(isBlocked) {
            buildBlockedView();
            return;
        }

        ArticleContentBuilder articleContentBuilder = new ArticleContentBuilder(getActivity(), this.contentLayout2);

        // The builder is reset before use so it starts with no content.
        articleContentBuilder.reset();

        try {
            bindHeader(articleContentBuilder, false);

            addCustomFieldRows(articleContentBuilder);
            addProfileRows(articleContentBuilder);
            addAchievementsSection(articleContentBuilder);
            addAchievements(articleContentBuilder);
            loadProfileImage();

            // Checked only after every section, including achievements, has had a chance to set
            // hasSections.
            if(!hasSections) {
                showNoData(contentLayout2);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        // Called outside the try block, so content is flushed even when a section throws.
        articleContentBuilder.flush();

    }

    /**
     * Sets the name only, then shows a message view with a search icon and loads the image;
     * exceptions are swallowed silently here.
     */
    public void showMinimalView() {
        ArticleContentBuilder articleContentBuilder = new ArticleContentBuilder(getActivity(), this.contentLayout2);
        articleContentBuilder.reset();

        try {
            bindHeader(articleContentBuilder, true);
            showMessageView(null, AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_793), R.drawable.icon_magnifying_glass);

            loadProfileImage();
        } catch (Exception ex) {
        }

    }



    /**
     * Returns early when the list is missing or empty. Each achievement id is looked up as module
     * 236: column 5 gives the title and column 6 the icon. Ids [3, 7] give three items, the last
     * one a hidden filler.
     */
    public void addAchievements(ArticleContentBuilder articleContentBuilder) throws JSONException {
        if(!profileData.has("AchievementList") || profileData.getJSONArray("AchievementList").length() == 0) {
            return;
        }
        hasSections = true;

        articleContentBuilder.addSectionTitle(userSession.getMenuString(201), true);

        JSONArray idArray = profileData.getJSONArray("AchievementList");

        achievements = new ArrayList<>();

        for(int i = 0; i < idArray.length(); i++) {
            int achievementID = idArray.getInt(i);

            ListItem listItem = new ListItem();
            listItem.title = userSession.getString(236, achievementID, 5);
            listItem.iconPath = userSession.getString(236, achievementID, 6);
            listItem.hidden = false;
            achievements.add(listItem);
        }

        ListItem lastItem = new ListItem();
        lastItem.title = "";
        lastItem.iconPath = "";
        lastItem.hidden = true;
        achievements.add(lastItem);

        // The RecyclerView returned by the builder is kept in achievementsList.
        achievementsList = articleContentBuilder.addHorizontalList(achievements);
    }

    /**
     * With neither a profile id nor a badge reference, shows an empty message and sends no
     * request. Otherwise it shows a spinner and posts a type 4 request JSON to the profile details
     * URL through ProfileDetailsLoadCallback.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadProfile() {

        if(TextUtils.isEmpty(profileId) && TextUtils.isEmpty(badgeReference)) {
            showMessageView(null, "", R.drawable.no_data);
            return;
        }

        showRootLoadingSpinner();

        JSONObject postData = AppConfig.buildRequestJson(getActivity(), 4);

        try {
            // A badge reference takes priority; it is sent with publicId set to the fixed all-zero
            // id.
            if(!TextUtils.isEmpty(badgeReference)) {
                postData.put("badgeReference", badgeReference);
                postData.put("publicId", "00000000-0000-0000-0000-000000000000");
            }
            else if(!TextUtils.isEmpty(profileId)) {
                postData.put("publicId", profileId);
            }

        } catch (Exception ex) {

        }

        ProfileDetailsLoadCallback task = new ProfileDetailsLoadCallback(this, ApiConfig.getProfileDetailsUrl());
        task.execute(postData);
    }

    /**
     * Acts only while pendingAction is set, so ordinary refreshes do nothing. A badge-only profile
     * with no profileId is never reloaded here.
     */
    @Override
    @SuppressLint("StaticFieldLeak")
    public void onRefresh() {
        if(pendingAction) {
            if(TextUtils.isEmpty(profileId))  {
                return;
            }
            showRootLoadingSpinner();

            JSONObject postData = AppConfig.buildRequestJson(getActivity(), 4);

            try {
                postData.put("publicId", profileId);

            } catch (Exception ex) {
                // If building the request fails, the spinner is removed and pendingAction stays
                // true, so the next refresh tries again.
                removeProgressBar();
                return;
            }

            DetailsResponseHandler task = new DetailsResponseHandler(this, ApiConfig.getProfileDetailsUrl());
            task.execute(postData);
            // The flag is cleared only after the task starts, so each meeting-page visit triggers
            // at most one reload.
            pendingAction = false;
        }
    }

    /**
     * Returns null when the profile is blocked, or when favourites and notes are both disabled and
     * there is no badge reference and the profile is not the user's own. Tracking and comment
     * slots are always removed from the inflated bar.
     */
    @Override
    public View createActionBar() {

        if(isBlocked) {
            return null;
        }

        boolean showFavourites = userSession.isFeatureEnabled(2);
        boolean showNotes = userSession.isFeatureEnabled(3);


        if (showFavourites || showNotes || !TextUtils.isEmpty(this.badgeReference) || isOwnProfile) {
            ViewGroup actionBar = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.action_bar, null);

            this.notesContainer = (ViewGroup) actionBar.findViewById(R.id.action_bar_notes);
            this.favouritesContainer = (ViewGroup) actionBar.findViewById(R.id.action_bar_favourites);

            actionBar.removeView(actionBar.findViewById(R.id.action_bar_tracking));
            actionBar.removeView(actionBar.findViewById(R.id.action_bar_comments));

            // On the user's own profile, the favourites slot is reused as an edit-profile button
            // and the notes slot is removed.
            if (isOwnProfile) {
                ((ImageView) actionBar.findViewById(R.id.action_bar_favourites_icon)).setImageResource(R.drawable.edit_profile_icon);
                ((TextView) actionBar.findViewById(R.id.action_bar_favourites_text)).setText(userSession.getMenuString(AppLogger.LABEL_EDIT_PROFILE));
                actionBar.removeView(notesContainer);

                favouritesContainer.setOnClickListener(new ViewSessionClickListener(this));
            } else {
                // On someone else's profile, extraContainer is removed from the bar.
                actionBar.removeView(extraContainer);

                if(showFavourites) {
                    DataStore dataStore = new DataStore(getContext());

                    // A stored type 6 entry under "pc-" plus the id with data "1" marks a
                    // connection. That slot then shows a tinted connected icon and label and gets
                    // no click listener.
                    NoteRecord connectedProfileRecord = dataStore.getEntry("pc-" + profileId, 6);
                    if( connectedProfileRecord != null && connectedProfileRecord.data.equals("1")) {
                        ((ImageView) favouritesContainer.getChildAt(0)).setImageBitmap(ImageLoader.tintResource(getActivity(), R.drawable.actionbar_connected, userSession.getColor(11)));
                        ((TextView) favouritesContainer.getChildAt(1)).setText("Connected");
                    }
                    else {
                        // The bookmark icon is tinted only when ModuleUtils.isAppEnabled reports
                        // true for this profile id. The label and the BookmarkClickListener are
                        // set either way.
                        if(ModuleUtils.isAppEnabled(getActivity(), profileId)) {
                            ((ImageView) favouritesContainer.getChildAt(0)).setImageBitmap(ImageLoader.tintResource(getActivity(), R.drawable.actionbar_bookmark, userSession.getColor(11)));
                        }
                        ((TextView) favouritesContainer.findViewById(R.id.action_bar_favourites_text)).setText(userSession.getMenuString(12));
                        favouritesContainer.setOnClickListener(new BookmarkClickListener(this));
                    }
                }

                if (! showNotes) {
                    actionBar.removeView(notesContainer);
                }
                else {
                    DataStore dataStore = new DataStore(getContext());
                    // Notes are stored as type 7 under "prfn-" plus the id, holding JSON with a
                    // "notes" key.
                    NoteRecord noteRecord = dataStore.getEntry("prfn-" + profileId, 7);

                    String noteText = "";

                    // Any failure reading or parsing the note leaves noteText empty, so the notes
                    // icon stays untinted.
                    try {
                        JSONObject record = new JSONObject(noteRecord.data);
                        noteText = record.getString("notes");
                    }
                    catch (Exception ignored){}

                    // The notes icon is tinted only when a record exists and its note text is
                    // non-empty.
                    if( noteRecord != null && !TextUtils.isEmpty(noteText) ) {
                        ((ImageView) notesContainer.getChildAt(0)).setImageBitmap(ImageLoader.tintResource(getActivity(), R.drawable.actionbar_notes, AppConfig.getInstance(getActivity()).getColor(11)));
                    }

                    ((TextView) actionBar.findViewById(R.id.action_bar_notes_text)).setText(userSession.getMenuString(14));
                    notesContainer.setOnClickListener(new FormOpenClickListener(this));
                }
            }

            return actionBar;
        }

        return null;
    }
    /**
     * Opens template 220 in a WebPageFragment, passing this profile id as "refProfileId". The page
     * number is one deeper than this page; the host activity must be a ContentHost.
     */
    private void openProfileFragment(View view) {

        WebPageFragment fragment = new WebPageFragment();
        PageTemplate template = TemplateLoader.loadTemplate(getContext(), 220);

        HashMap<String, Object> extraData = new HashMap<>();
        extraData.put("refProfileId", profileId);

        fragment.setPageTemplate(template, 1, this);

        fragment.setExtras(extraData);
        fragment.setPageNumber(pageNumber + 1);
        ((ContentHost)getActivity()).showFragment(fragment, pageNumber, true);
    }

    /**
     * Falls back to the name "User" when any name field is missing. The report address is built
     * from a base read from a system property (with a built-in default), the project id, the
     * current user's profile key and this profile id. It opens one page deeper.
     */
    final void openReport() {
        String name = "User";
        try {
            String title = profileData.getString("title");
            String firstName = profileData.getString("firstName");
            String lastName = profileData.getString("lastName");

            name =  String.format(Locale.ENGLISH, "%s%s %s",
                    TextUtils.isEmpty(title) ? "" : title + " ",
                    firstName,
                    lastName);
        }
        catch (JSONException ignored){ }

        AppConfig authorisation = AppConfig.getInstance(getContext());
        String formName = "Report " + name;


        String address = String.format("%sprofilereports/?projectId=%s&reportingId=%s&profileId=%s", System.getProperty("stmary.labs", "https://labs.example/"),
                authorisation.projectId, authorisation.profileKey, profileId);

        LinkOpener.openMedia(getHostActivity(), formName, address,pageNumber + 1);

    }

    /**
     * Shows a yes/cancel confirmation; both listeners receive this fragment and the dialog.
     */
    final void showBlockDialog() {
        AppAlertDialog dialog = new AppAlertDialog(getContext());
        dialog.setTitle("Block this user");
        dialog.setMessage("Are you sure you want to block this user?");

        dialog.setOkButton("Yes",  new FragmentDismissClickListener(this, dialog));
        dialog.setCancelButton("Cancel", new BlockCancelClickListener(this, dialog));

        dialog.show();

    }

    /**
     * Stores the block and refreshes the host menu. The open view is not rebuilt here; isBlocked
     * is re-read on the next populateContent.
     */
    final void blockUser() {
        BlockedProfileRepository blockedProfileRepository = new BlockedProfileRepository();
        blockedProfileRepository.block(getContext(), profileId);
        getHostActivity().refreshMenu();
    }

    /**
     * Keeps the full header and name, but bindHeader gets a null action bar because isBlocked is
     * set. It then adds a notice with unblock and report buttons.
     */
    private void buildBlockedView() {
        ArticleContentBuilder articleContentBuilder = new ArticleContentBuilder(getActivity(), this.contentLayout2);

        articleContentBuilder.reset();

        try {
            bindHeader(articleContentBuilder, false);
            articleContentBuilder.addDefaultDivider();
            articleContentBuilder.addVerticalSpace();
            articleContentBuilder.addCenteredText("This user has been blocked", true);
            articleContentBuilder.addButton(getActivity().getLayoutInflater(), "Unblock this User", null, "bi_62.png", -1, new EditClickListener(this));
            articleContentBuilder.addButton(getActivity().getLayoutInflater(), "Report this User", null, "bi_31.png", -1, new ReportClickListener(this));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        articleContentBuilder.flush();
    }

    /**
     * Shows a yes/cancel confirmation with its own listener pair, each given this fragment and the
     * dialog.
     */
    final void showUnblockDialog() {
        AppAlertDialog dialog = new AppAlertDialog(getContext());
        dialog.setTitle("Unblock this user");
        dialog.setMessage("Are you sure you want to unblock this user?");

        dialog.setOkButton("Yes",  new SaveDismissClickListener(this, dialog));
        dialog.setCancelButton("Cancel", new UnblockCancelClickListener(this, dialog));

        dialog.show();

    }

    /**
     * Removes the block and refreshes the host menu. As with blocking, the view changes only when
     * content is next populated.
     */
    final void unblockUser() {
        BlockedProfileRepository blockedProfileRepository = new BlockedProfileRepository();
        blockedProfileRepository.unblock(getContext(), profileId);
        getHostActivity().refreshMenu();
    }


    /**
     * Ignores the host layout and description arguments. It loads the module's image name into the
     * header with the same length check and placeholder as the fallback in loadProfileImage.
     */
    @Override
    protected void loadHeaderImage(RelativeLayout headerHostRelativeLayout, ScalableImageView headerView, int description) {
        headerView.aspectRatio = AppConfig.getInstance(getActivity()).getAspectRatio();

        String imagePath = ModuleQueries.getModuleName(getActivity(), pageTemplate.templateId, moduleId);
        if (imagePath != null && imagePath.length() > 3) {
            Picasso.get()
                    .load(ApiConfig.imagesUrl + imagePath)
                    .placeholder(R.drawable.header_generic_2)
                    .into(headerView);
        }
    }

    /**
     * Invite and request pass the profile id; meeting open and meeting action pass the meeting id.
     * All four open the same meeting page.
     */
    private void onInviteClick(View clickedView) {
        openProfileOrMeeting(clickedView, profileId, null);
    }
    private void onMeetingOpenClick(String meetingId, View clickedView) {
        openProfileOrMeeting(clickedView, null, meetingId);
    }
    private void onRequestClick(View clickedView) {
        openProfileOrMeeting(clickedView, profileId, null);
    }
    private void onMeetingActionClick(String meetingId, View clickedView) {
        openProfileOrMeeting(clickedView, null, meetingId);
    }

    /**
     * Sets pendingAction so that returning to this page and refreshing reloads the profile and
     * picks up meeting changes. The profileId parameter shadows the field; when both ids are
     * given, only the profile id is passed. The page opens at the same page number.
     */
    protected void openProfileOrMeeting(View sender, String profileId, String meetingId) {
        pendingAction = true;

        WebPageFragment fragment = new WebPageFragment();
        PageTemplate template = TemplateLoader.loadTemplate(getContext(), 800);

        HashMap<String, Object> extraData = new HashMap<>();
        if (profileId != null) {
            extraData.put("refProfileId", profileId);
        } else if (meetingId != null) {
            extraData.put("meetingId", meetingId);
        }

        fragment.setPageTemplate(template, 1, this);
        fragment.setExtras(extraData);
        fragment.setPageNumber(pageNumber + 0);
        ((ContentHost)getActivity()).showFragment(fragment, pageNumber, true);
    }

    /**
     * Reapplies the meeting rules from addProfileRows to the existing button, for example after a
     * reload. meetingButton must be non-null when the condition holds. If neither branch applies,
     * or the JSON read fails, the button keeps its previous text and listener.
     */
    protected void setupMeetingButton() {
        if(! isOwnProfile && userSession.hasProjectElement(32768)) {
            TextView buttonTextView = meetingButton.findViewById(R.id.generic_button_text);
            try {
                String meetingId = profileData.has("MeetingId") && !profileData.getString("MeetingId").equals("null") ? profileData.getString("MeetingId") : null;
                if(meetingId != null && !meetingId.equals("00000000-0000-0000-0000-000000000000")) {
                    buttonTextView.setText(profileData.getString("MeetingDescription"));
                    meetingButton.setOnClickListener(view -> onMeetingActionClick(meetingId, view) );
                }
                else {
                    int currentUserPermissions = userSession.getProfileObject().getInt("permissions");
                    Boolean isOrganiser = ((currentUserPermissions & AppLogger.FLAG_2048) == AppLogger.FLAG_2048 || (currentUserPermissions & AppLogger.FLAG_4096) == AppLogger.FLAG_4096);
                    if(userSession.getString(800, 1, 3).equals("1") && ! isOrganiser) {
                        buttonTextView.setText(userSession.getMenuString(8000));
                        meetingButton.setOnClickListener(view -> onRequestClick(view) );
                    }

                }

            } catch(JSONException jsonException) {
            }

        }
    }
}
