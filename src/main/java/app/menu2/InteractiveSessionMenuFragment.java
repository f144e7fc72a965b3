/*
 * Builds the standalone interactive-session menu screen: a header with configured title, subtitle,
 * colours and background image, a profile area, an interaction card, an agenda, misc buttons and a
 * dropdown menu. onCreateView finds every view and loads AppConfig into the package-visible
 * fields, then hands this fragment to small listener classes in the same package that call back
 * into it through collapseAgenda, handleSessionAction, dropdownMenu, appConfig, titleView and
 * headerBackground. Those fields are assigned before any listener is registered, so callbacks can
 * rely on them. The card refreshes only between onResume and onPause.
 */
package app.menu2;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.welvavan.evie.Views.StandaloneInteractiveSession.AgendaView;
import au.com.welvavan.evie.Views.StandaloneInteractiveSession.InteractiveSessionCard;
import au.com.welvavan.evie.Views.StandaloneInteractiveSession.InteractiveSessionDropdownMenu;
import au.com.welvavan.evie.Views.StandaloneInteractiveSession.InteractiveSessionMiscButtons;
import au.com.welvavan.stmary.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.model.Module;
import app.model.ModuleQueries;
import app.popup.StackEmptyListener;
import app.ui.BaseDashboardFragment;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.CircleImageTransform;
import app.util.Gate;
import app.util.LinkOpener;

/**
 * Also serves as a Gate through isEnabled and as a stack listener whose callback does nothing.
 */
public class InteractiveSessionMenuFragment extends BaseDashboardFragment
        implements StackEmptyListener, Gate {

    private ImageView headerBackgroundColour;
    ImageView headerBackground;
    private ImageView profileImage;
    private LinearLayout profileContainer;
    private TextView profileName;
    private ImageView notificationImage;
    TextView titleView;
    private TextView subtitleView;

    private InteractiveSessionCard interactCard;
    private AgendaView agendaView;
    private InteractiveSessionMiscButtons miscButtons;
    /**
     * Package-visible so the dropdown and agenda listeners can close the menu.
     */
    InteractiveSessionDropdownMenu dropdownMenu;
    private View notificationIcon;
    /**
     * Set in onCreateView; the listeners read menu strings from it.
     */
    AppConfig appConfig;

    /**
     * Header text colour from config colour 9, white by default; set before loadProfile, which
     * uses it to tint the export icon.
     */
    private int textColor;

    /**
     * Animates the agenda to a height spanning from the top of the interaction card to the bottom
     * of the misc buttons, less 75dp. E.g. card at y 200, misc buttons at y 900 with height 100,
     * and 75dp as 150px: 1000 - 200 - 150 = 650px. The float result is truncated by the int cast.
     */
    final void collapseAgenda() {
        float interactPos = interactCard.getY();
        float miscBottom = miscButtons.getY() + miscButtons.getMeasuredHeight();
        float cardSize = miscBottom - interactPos - AppUtils.dpToPx(75, getContext());
        agendaView.animateExpansion((int) cardSize, interactCard, miscButtons);
        dropdownMenu.closeMenu();
    }

    /**
     * type is passed on as the starting page (null for the card's more button) and moduleId is the
     * tapped button's id. Button 3 ignores type and opens session results; any other id is handled
     * as a request for template 550 with type as the last argument.
     */
    final void handleSessionAction(Integer type, int moduleId) {
        switch (moduleId) {
            case 3:
                List<Module> sessionModules = ModuleQueries.loadVisibleChildModules(
                        getActivity(), 22, 1, 550);

                // With no visible child module, the tap does nothing.
                if (sessionModules.size() >= 1) {
                    // Fills the results URL format with the first module's id and the app's query
                    // string; Locale.ENGLISH keeps the digits in ASCII form.
                    String url = String.format(Locale.ENGLISH, ApiConfig.getSessionResultsUrl(),
                            sessionModules.get(0).getModuleId(),
                            AppConfig.buildQueryString(getActivity()));
                    LinkOpener.openMedia(getHostListener(), appConfig.getMenuString(AppLogger.CODE_322),
                            url, 1);
                }
                break;
            default:
                handleRequestResult(550, 1, 1, type);
        }
    }

    private void bindClickListeners() {
        notificationImage.setOnClickListener(this::onNotificationsClicked);
        profileContainer.setOnClickListener(this::onProfileClicked);
    }

    private void loadProfile() {
        // When feature 4000 is off, the profile area shows an export icon tinted in the header
        // text colour and menu string 57 instead of a user.
        if (!appConfig.isFeatureEnabled(4000)) {
            profileImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_export));
            profileName.setText(appConfig.getMenuString(57));
            profileImage.getDrawable().setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            return;
        }

        // With a stored profile, shows first and last name joined by a space.
        if (appConfig.hasProfileKey()) {
            profileName.setText(appConfig.getProfileJsonOrDefault("firstName") + " "
                    + appConfig.getProfileJsonOrDefault("lastName"));
            String image = appConfig.getProfileJsonOrDefault("image");

            // The photo URL is the project's delegates URL plus the image name prefixed with "t_",
            // cropped to a circle; with no image name the default profile picture is shown.
            if (!TextUtils.isEmpty(image)) {
                Picasso.get().load(String.format(Locale.ENGLISH,
                        ApiConfig.delegatesUrl, appConfig.projectId)
                                + "t_" + image)
                        .transform(new CircleImageTransform())
                        .into(profileImage);
            } else {
                Picasso.get().load(R.drawable.profile)
                        .into(profileImage);
            }
        } else {
            // No stored profile: menu string 60 and the default profile picture.
            profileName.setText(appConfig.getMenuString(60));
            Picasso.get().load(R.drawable.profile)
                    .into(profileImage);
        }
    }

    private void onNotificationsClicked(View view) {
        dropdownMenu.toggleMenu();
    }

    private void onProfileClicked(View view) {
        getHostActivity().notifyMenuFragmentWithData(8, 1, 1, null);
    }

    @Override
    public void onPause() {
        // interactCard is null until onCreateView has run.
        if (interactCard != null) {
            interactCard.stopRefreshing();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Remote data is refreshed on every resume, then the card's refreshing, stopped in
        // onPause, is restarted.
        refreshRemoteData(true, false);
        if (interactCard != null) {
            interactCard.setRefreshing(true);
        }
    }

    @Override
    public void onStackEmpty() {
    }

    @Override
    protected void setNewMessages(boolean newMessages) {
    }

    /**
     * Returns true after collapsing an expanded agenda; when the agenda is already collapsed it
     * changes nothing and returns false.
     */
    @Override
    public boolean isEnabled() {
        if (agendaView.getIsExpanded()) {
            collapseAgenda();
            return true;
        }
        return false;
    }

    @Override
    protected void setNewNotifications(boolean visible) {
        // Fades the notification badge in or out over 300 ms and mirrors the same state on the
        // dropdown menu's icon.
        notificationIcon.animate()
                .alpha(visible ? 1.0f : 0.0f)
                .setDuration(300)
                .start();
        dropdownMenu.setNotificationIconVisible(visible);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Starts the inherited menu item list empty.
        menuItems = new ArrayList<>();

        // Inflated without a parent, so layout params are set here to fill the container.
        View rootView = inflater.inflate(R.layout.standalone_is_menu_background, null, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        profileContainer = rootView.findViewById(R.id.is_menu_profile_container);
        headerBackground = rootView.findViewById(R.id.is_menu_header_background);
        headerBackgroundColour = rootView.findViewById(R.id.is_menu_header_background_colour);
        profileImage = rootView.findViewById(R.id.is_menu_profile_image);
        profileName = rootView.findViewById(R.id.is_menu_profile_name);
        notificationImage = rootView.findViewById(R.id.is_menu_notification_image);
        notificationIcon = rootView.findViewById(R.id.is_menu_notification_icon);
        titleView = rootView.findViewById(R.id.is_menu_title);
        subtitleView = rootView.findViewById(R.id.is_menu_subtitle);
        interactCard = rootView.findViewById(R.id.is_menu_interact);
        agendaView = rootView.findViewById(R.id.is_menu_agenda);
        miscButtons = rootView.findViewById(R.id.is_menu_misc_buttons);
        dropdownMenu = rootView.findViewById(R.id.is_menu_dropdown);

        // Loaded before the header and profile setup below, and before any listener can read
        // fragment.appConfig.
        appConfig = AppConfig.getInstance(getActivity());
        titleView.setText(appConfig.getString(230, 1, 1));
        subtitleView.setText(appConfig.getString(230, 1, 2));
        // Falls back to a fixed dark colour when config colour 8 is not set.
        headerBackgroundColour.setBackgroundColor(appConfig.getColorOr(8, Color.parseColor("#252631")));
        appConfig.getImage(2, 1, 6);

        // The header image is loaded on the first pre-draw, once the view is in the layout pass.
        headerBackground.getViewTreeObserver().addOnPreDrawListener(new HeaderImagePreDrawListener(this));
        textColor = appConfig.getColorOr(9, Color.WHITE);
        titleView.setTextColor(textColor);
        subtitleView.setTextColor(textColor);
        profileName.setTextColor(textColor);
        // mutate() keeps the tint from reaching other users of the same drawable.
        notificationImage.getDrawable().mutate().setColorFilter(
                textColor,
                PorterDuff.Mode.SRC_IN);

        // After the first layout the title is shrunk if it wraps past one line.
        titleView.getViewTreeObserver().addOnPreDrawListener(new TitleSizePreDrawListener(this));

        // The badge starts hidden; setNewNotifications fades it in.
        notificationIcon.setAlpha(0.0f);

        // Each listener holds this fragment and calls back into it.
        interactCard.setClickActions(new InteractiveCardClickListener(this));
        agendaView.setClickActions(new AgendaClickListener(this));
        miscButtons.setClickActions(new MiscButtonsClickListener(this));
        dropdownMenu.setClickActions(new DropdownClickListener(this));

        bindClickListeners();
        // Runs after textColor is set, since the export-icon branch tints with it.
        loadProfile();
        return rootView;
    }
}
