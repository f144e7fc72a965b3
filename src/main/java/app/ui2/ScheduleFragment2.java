/*
 * Screen listing a user's interactive sessions grouped by status, under a parallax header and an
 * app bar with logout and profile-settings buttons. populateContent adds the app bar, shows a
 * progress dialog and sends a delayed request for all sessions. onSessionsLoaded dismisses that
 * dialog, sorts the sessions into five status lists and rebuilds the content through an
 * ArticleContentBuilder. Session rows and app bar buttons all report to onClick, which acts by
 * view id or by the SessionItem in the view's tag.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.welvavan.evie.Loader;
import au.com.welvavan.stmary.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.feedback.ParallaxHeaderView;
import app.model.Module;
import app.model.ModuleQueries;
import app.popup.AppAlertDialog;
import app.template.ArticleContentBuilder;
import app.template.TemplateLoader;
import app.ui.SwipeRefreshBaseFragment;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.FormatUtils;
import app.util.ImageLoader;
import app.util.ItemOrderComparator;
import app.util.LinkOpener;
import app.util.MenuStringIds;

public class ScheduleFragment2 extends SwipeRefreshBaseFragment implements View.OnClickListener {
    /**
     * Set in populateContent and null before it.
     */
    public View appBarView;

    /**
     * Adds one section for a status list: items sorted by ItemOrderComparator, a title, then a
     * titled row and a short divider per session. An empty list adds nothing, not even the title.
     */
    private void addSessionSection(ArrayList<SessionItem> source, ArticleContentBuilder builder, LayoutInflater inflater, String title) {
        AppConfig config = AppConfig.getInstance(getActivity());
        if (source.size() > 0) {
            Collections.sort(source, new ItemOrderComparator(getActivity()));
            builder.addBodyText(title, true, true);
            for (SessionItem session : source) {
                Module parent = ModuleQueries.getParentModule(getActivity(), session.getTemplateId(), session.getModuleId());
                String subtitle = "";
                // If the parent module isn't found, the subtitle stays empty.
                if (parent != null) {
                    // The subtitle is the parent's string 1, a newline, then the session's hours
                    // range.
                    subtitle = config.getString(parent.getTemplateId(), parent.getModuleId(), 1) + "\n";
                    subtitle += FormatUtils.formatHoursRange(session.getTemplateId(), session.getModuleId(), config);
                }
                // This fragment is passed as the row listener along with the session. onClick
                // expects to find a SessionItem in the clicked view's tag.
                View row = builder.addTitledRow(inflater, config.getStringForModule(session, 1), subtitle, this, session);
                builder.addShortDivider();
                // The divider is added even when no row comes back. Only the icon step is skipped.
                if (row == null) {
                    continue;
                }
                ImageView icon = (ImageView) row.findViewById(R.id.list_image);
                icon.setImageResource(R.drawable.blank_schedule);
            }
        }
    }

    /**
     * Renders a sessions response. Status codes 0 to 4 go to the rating, current, completed,
     * inactive and upcoming lists; any other code is dropped.
     */
    @SuppressLint("SimpleDateFormat")
    final void onSessionsLoaded(JSONObject response) {
        dismissProgressDialog();
        ArrayList<SessionItem> rating = new ArrayList<>();
        ArrayList<SessionItem> current = new ArrayList<>();
        ArrayList<SessionItem> completed = new ArrayList<>();
        ArrayList<SessionItem> inactive = new ArrayList<>();
        ArrayList<SessionItem> upcoming = new ArrayList<>();

        boolean valid = false;

        try {
            if (response != null) {
                // stays valid when the response code cannot be read
                valid = true;
                // For example, {"response":200,...} keeps valid true, while a missing key or any
                // other code sets it false. Sessions are still parsed either way.
                valid = response.has("response") && response.getInt("response") == 200;

                // getJSONArray throws if sessions is missing, jumping to the catch with valid as
                // set by the response code. So a 200 with no sessions array still counts as valid
                // and renders no sections.
                JSONArray sessionsArray = response.getJSONArray("sessions");
                // An empty array clears valid, so the no-sessions message is shown.
                if (sessionsArray == null || sessionsArray.length() == 0) {
                    valid = false;
                }
                // A malformed entry throws and ends the loop through the catch. Entries read
                // before it stay in their lists.
                for (int i = 0; i < sessionsArray.length(); i++) {
                    JSONObject sessionJson = sessionsArray.getJSONObject(i);
                    SessionItem session = new SessionItem(this);
                    session.parentModuleId = sessionJson.getInt("parentModuleId");
                    session.sessionId = sessionJson.getInt("sessionId");
                    session.status = sessionJson.getInt("status");
                    switch (session.status) {
                        case 0:
                            rating.add(session);
                            break;
                        case 1:
                            current.add(session);
                            break;
                        case 2:
                            completed.add(session);
                            break;
                        case 3:
                            inactive.add(session);
                            break;
                        case 4:
                            upcoming.add(session);
                            break;
                    }
                }
            }
        } catch (JSONException e) {

        }

        AppConfig config = AppConfig.getInstance(getActivity());
        ArticleContentBuilder builder = new ArticleContentBuilder(getActivity(), contentLayout3);

        LayoutInflater inflater = getActivity().getLayoutInflater();

        // The module's markup (string 3) and a divider are flushed first, whatever the response.
        builder.reset();
        builder.renderMarkup(this, config.getStringForModule(this, 3));
        builder.addDefaultDivider();
        builder.flush();

        if (valid) {
            builder.reset();
            // Sections appear in the order completed, current, inactive, rating and upcoming,
            // titled by menu strings 105, 104, 106, 103 and 107.
            addSessionSection(completed, builder, inflater, config.getMenuString(105));
            addSessionSection(current, builder, inflater, config.getMenuString(104));
            addSessionSection(inactive, builder, inflater, config.getMenuString(106));
            addSessionSection(rating, builder, inflater, config.getMenuString(103));
            addSessionSection(upcoming, builder, inflater, config.getMenuString(107));

            builder.flush();
        } else {
            builder.reset();
            builder.addCenteredText(AppConfig.getInstance(getContext()).getMenuString(MenuStringIds.NO_SESSIONS), true);
            builder.flush();
        }

        // The layout animation plays only on the first load. The flag is cleared so later reloads
        // render without it.
        if (animateOnLoad) {
            contentLayout3.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.table_layout));
            animateOnLoad = false;
        }
    }

    /**
     * Builds a parallax header aligned to the parent's top, titled by config string (2, 1, 1) with
     * this module's string 2 as subtitle. It gets the def_header id, which is also recorded in
     * lastSubheaderId, and is kept as headerFragment. Returns true.
     */
    @Override
    protected boolean useDefaultHeader() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        ParallaxHeaderView view = new ParallaxHeaderView(getActivity(), params);
        view.setTitle(AppConfig.getInstance(getActivity()).getString(2, 1, 1));
        view.setSubtitle(AppConfig.getInstance(getActivity()).getStringForModule(this, 2));
        view.getView().setId(R.id.def_header);
        lastSubheaderId = view.getView().getId();
        contentLayout.addView(view.getView());
        this.headerFragment = view;
        return true;
    }

    /**
     * Back finishes the hosting activity and starts the Loader activity rather than returning to a
     * previous page.
     */
    public void onBackPressed() {
        getActivity().finish();
        startActivity(new Intent(getActivity(), Loader.class));
    }

    @Override
    public void populateContent(RelativeLayout view) {
        super.populateContent(view);

        // inflate the app bar, offset by the status bar height
        appBarView = LayoutInflater.from(getActivity()).inflate(R.layout.interactive_standalone_app_bar, null);

        // Layout params are read only after addView, because inflating with a null root leaves the
        // view without any. The cast expects the params addView supplies to be RelativeLayout
        // ones.
        contentLayout.addView(appBarView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) appBarView.getLayoutParams();
        params.topMargin = AppUtils.getStatusBarHeight(getActivity());
        appBarView.setLayoutParams(params);

        // Both buttons report to this fragment's onClick, which tells them apart by id.
        appBarView.findViewById(R.id.sh_logout).setOnClickListener(this);
        appBarView.findViewById(R.id.sh_profile_settings).setOnClickListener(this);
        // One tint, config colour 10, is shared by both labels and both icons.
        int color = AppConfig.getInstance(getActivity()).getColor(10);
        TextView text = (TextView) appBarView.findViewById(R.id.sh_logout_text);
        text.setTextColor(color);
        text.setText(AppConfig.getInstance(getContext()).getMenuString(MenuStringIds.LOGOUT));
        text = (TextView) appBarView.findViewById(R.id.sh_profile_settings_text);
        text.setTextColor(color);
        text.setText(AppConfig.getInstance(getContext()).getMenuString(MenuStringIds.PROFILE_SETTINGS));
        ((ImageView) appBarView.findViewById(R.id.sh_logout_icon)).setImageBitmap(ImageLoader.tintResource(getActivity(), R.drawable.icon_is_exit, color));
        ((ImageView) appBarView.findViewById(R.id.sh_profile_settings_icon)).setImageBitmap(ImageLoader.tintResource(getActivity(), R.drawable.icon_is_profile, color));

        showProgressDialog(AppConfig.getInstance(getActivity()).getMenuString(8));
        // The all-sessions request carries the default JSON body and is started with
        // setDelay(400).
        new ProfileCallback(this, ApiConfig.getInteractiveSessionAllUrl()).setDelay(400).execute(AppConfig.buildDefaultJson(getActivity()));
    }

    /**
     * Cancel (menu string 40) has no listener. OK (menu string 34) gets a
     * DismissDialogClickListener holding this fragment and the dialog.
     */
    public void showLogoutDialog() {
        AppConfig config = AppConfig.getInstance(getContext());
        AppAlertDialog dialog = new AppAlertDialog(getActivity());
        dialog.setTitle(config.getMenuString(MenuStringIds.LOGOUT_TITLE));
        dialog.setMessage(config.getMenuString(MenuStringIds.LOGOUT_MESSAGE));
        dialog.setCancelButton(config.getMenuString(40), null);
        dialog.setOkButton(config.getMenuString(34), new DismissDialogClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.sh_logout) {
                showLogoutDialog();
            } else if (v.getId() == R.id.sh_profile_settings) {
                openProfileSettings();
            } else {

                SessionItem session = (SessionItem) v.getTag();
                switch (session.status) {
                    case 1:
                    case 2:
                        openAction(550, session.sessionId, null);
                        break;
                    case 3:
                        // Locale.ENGLISH keeps the formatted session id free of device-specific
                        // digits.
                        String url = String.format(Locale.ENGLISH, ApiConfig.getSessionResultsUrl(), session.sessionId, AppConfig.buildQueryString(getActivity()));
                        LinkOpener.openMedia(getHostActivity(), AppConfig.getInstance(getContext()).getMenuString(MenuStringIds.SESSION_RESULTS), url, pageNumber);
                        break;
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    protected int getHeaderHeight() {
        return AppUtils.dpToPx(56, getActivity());
    }

    /**
     * Loads template 2, module 1 with a Module(0, 0) section on the current page number.
     */
    public void openProfileSettings() {
        TemplateLoader.loadAndShow(getActivity(), getHostActivity(), 2, 1, null, new Module(0, 0), pageNumber, 0);
    }
}
