/*
 * Builds a tablet dashboard menu. onCreateView loads saved config, inflates the layout, and fills
 * menuScrollHolder with one icon row per menuItems entry. It also loads a header image and an
 * optional banner, wires the settings-bar buttons to small listener classes, and may dispatch a
 * configured start module. A row tap goes to onClick, which highlights the row, dispatches the
 * module found through the row's tag index, and then blocks further dispatches until
 * ClickLockResetTask clears clickLocked. The badge methods look up menuItems by child position, so
 * they depend on populateMenu adding rows in list order.
 */
package app.renlefen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.stmary.R;

import java.util.Timer;

import app.model.Module;
import app.model.ModulePair;

import app.popup.StackEmptyListener;

import app.ui.BaseDashboardFragment;

import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ImageLoader;

public class MenuFragment extends BaseDashboardFragment implements StackEmptyListener, View.OnClickListener
{
    private RelativeLayout settingsBar;
    private ImageView settingsButton;

    /**
     * Kept from onCreateView so that setupView can rebuild the rows with the same inflater.
     */
    private LayoutInflater inflater;
    /**
     * Child i of this layout is the row for menuItems entry i; setNewNotifications and
     * setNewMessages rely on that match.
     */
    private LinearLayout menuScrollHolder;

    /**
     * Set by onClick after a dispatch and cleared by ClickLockResetTask; it is package-private so
     * that task can write it.
     */
    boolean clickLocked = false;

    /**
     * Adds one row per menuItems entry to menuLayout. Each row has an icon, a title in the font
     * colour, an index tag, and this fragment as its click listener.
     */
    private void populateMenu(LinearLayout menuLayout, LayoutInflater inflater)
    {
        Bitmap defaultIcon = null;
        AppConfig config = AppConfig.getInstance(getActivity());
        TextView titleLabel = null;
        String moduleText;
        RelativeLayout iconHolder = null;
        ImageView iconImage = null;
        String imageUrl = null;
        String buildExitIconUrl = null;

        String buildExitText = config.getString(3, 1, 17);

        // Icons are only tinted when a build exit title is configured
        int buildExitTint = 0;

        // buildExitTint stays 0 unless this text is non-empty, and 0 turns off the tinting of
        // ordinary icons below.
        if (!TextUtils.isEmpty(buildExitText))
        {
            buildExitTint = config.getColor(17);
        }

        final int fontColor = config.getColor(15);
        int i = 0;

        for (ModulePair item : this.menuItems)
        {
            iconHolder = (RelativeLayout) inflater.inflate(R.layout.main_tablet_menu_icon, null);
            iconImage = (ImageView) iconHolder.findViewById(R.id.menu_icon);

            // The icon URL is looked up from the item's first module ids under key 130.
            imageUrl = config.getString(item.first.getTemplateId(), item.first.getModuleId(), 130);

            defaultIcon = null;

            if ((imageUrl != null) && (imageUrl.length() > 0))
            {
                defaultIcon = ImageLoader.loadAny(getActivity(), imageUrl);
            }

            // This fallback covers both an empty URL and a load that returned null, so every
            // ordinary row gets some icon.
            if (defaultIcon == null)
            {
                defaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.mi_default);
            }

            titleLabel = (TextView) iconHolder.findViewById(R.id.menu_text);
            titleLabel.setTextColor(fontColor);

            // The entry with template 9 and module 2 takes its title from getBuildExitTerm, and
            // its icon is replaced by config image (1, 1, 8), tinted, when that URL is set.
            if ((item.first.getTemplateId() == 9) && (item.first.getModuleId() == 2))
            {
                moduleText = getBuildExitTerm();
                buildExitIconUrl = config.getString(1, 1, 8);

                if (!TextUtils.isEmpty(buildExitIconUrl))
                {
                    defaultIcon = ImageLoader.loadAny(getActivity(), buildExitIconUrl);
                    defaultIcon = ImageLoader.tintBitmap(defaultIcon, buildExitTint);
                }
            }
            else
            {
                // Every other entry takes its title from the config for its module and is tinted
                // only when buildExitTint is non-zero.
                moduleText = config.getStringForModule(item.first, 1);

                if (buildExitTint != 0)
                {
                    defaultIcon = ImageLoader.tintBitmap(defaultIcon, buildExitTint);
                }
            }

            iconImage.setImageBitmap(defaultIcon);
            titleLabel.setText(moduleText);

            // The tag holds the item's index in menuItems
            iconHolder.setTag(i);
            i++;
            // All rows share one listener, and onClick tells them apart by their tag; for example,
            // the third row added carries tag 2.
            iconHolder.setOnClickListener(this);
            menuLayout.addView(iconHolder);
        }
    }

    /**
     * Removes the selection highlight from every menu row, for use before a new row is highlighted
     * or when the stack empties.
     */
    final void clearHighlights()
    {
        for (int i = 0; i < menuScrollHolder.getChildCount(); i++)
        {
            // 0x00FFFFFF has alpha 0, so each row's background becomes fully transparent.
            menuScrollHolder.getChildAt(i).setBackgroundColor(0x00FFFFFF);
        }
    }

    /**
     * Finds and wires the settings-bar controls in root. toggleSettingsBar reads settingsBar and
     * settingsButton, so it can only run after this method has stored them.
     */
    private void bindSettingsButtons(View root)
    {
        AppConfig config = AppConfig.getInstance(getActivity());

        this.settingsBar = (RelativeLayout) root.findViewById(R.id.tm_settings_bar);
        this.settingsButton = (ImageView) root.findViewById(R.id.tm_settings);
        this.settingsButton.setImageBitmap(ImageLoader.tintResource(getActivity(), R.drawable.ml_settings, config.getColor(16)));
        // The settings icon and the cancel control both toggle, so either one can open or close
        // the bar.
        this.settingsButton.setOnClickListener(new SettingsButtonListener(this));

        ImageView settingsClose = (ImageView) root.findViewById(R.id.tm_cancel);
        settingsClose.setOnClickListener(new SettingsCancelListener(this));

        ImageButton changeButton = (ImageButton) root.findViewById(R.id.tm_settings_change);
        int prefVal = AppUtils.getPrefInt(getActivity(), "KEY_BUILD_TYPE");

        // With KEY_BUILD_TYPE equal to 1 the project-change button is hidden; any other value lets
        // it restart into project selection.
        if (prefVal == 1)
        {
            changeButton.setVisibility(View.GONE);
        }
        else
        {
            changeButton.setOnClickListener(new SelectProjectListener(this));
        }

        ((ImageButton) root.findViewById(R.id.tm_settings_about)).setOnClickListener(new AboutClickListener(this));
        ImageButton languageButton = (ImageButton) root.findViewById(R.id.tm_settings_language);

        // The language button stays visible and active only when config setting 4 is enabled.
        if (config.isSettingEnabled(4))
        {
            languageButton.setOnClickListener(new LanguageClickListener(this));
        }
        else
        {
            languageButton.setVisibility(View.GONE);
        }

        ((ImageButton) root.findViewById(R.id.tm_settings_refresh)).setOnClickListener(new RefreshClickListener(this));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The fragment refreshes remote data each time onResume runs.
        this.refreshRemoteData(true, false);
    }

    @Override
    protected void setNewNotifications(boolean visible)
    {
        // Adds or removes a 20 dp alert badge on rows whose module has template 46 or 45. An
        // exception, such as more rows than menuItems entries, is dropped and ends the loop.
        try
        {
            int alertIconSize = 0;
            int moduleIndex = 0;
            RelativeLayout itemContainer = null;
            Module module = null;

            alertIconSize = AppUtils.dpToPx(20, this.getActivity());

            for (int i = 0, nLen = menuScrollHolder.getChildCount(); i < nLen; i++)
            {
                itemContainer = (RelativeLayout) menuScrollHolder.getChildAt(i);
                moduleIndex = i;

                // The module is read from menuItems at the same index as the row, so rows and
                // menuItems must stay in step.
                module = menuItems.get(moduleIndex).second;

                if ((module.getTemplateId() == 46) || (module.getTemplateId() == 45))
                {
                    // A fresh row has two children and a badged row has three, so calling with
                    // true twice adds only one badge.
                    if ((visible) && (itemContainer.getChildCount() == 2))
                    {
                        ImageView alertIconImage = new ImageView(getActivity());
                        RelativeLayout.LayoutParams alertIconImageParams = new RelativeLayout.LayoutParams(alertIconSize, alertIconSize);
                        alertIconImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        alertIconImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        alertIconImage.setLayoutParams(alertIconImageParams);
                        alertIconImage.setImageResource(R.drawable.new_alerts_icon);
                        itemContainer.addView(alertIconImage);

                    }
                    else if ((itemContainer.getChildCount() == 3) && (!visible))
                    {
                        // The badge is always the third child because it is appended after the
                        // row's two inflated children.
                        itemContainer.removeViewAt(2);
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    @Override
    protected void setNewMessages(boolean visible)
    {
        // Works like setNewNotifications, but only for rows whose module has template 70, and it
        // uses the same two-or-three-child badge rule.
        try
        {
            int alertIconSize = 0;
            int moduleIndex = 0;
            RelativeLayout itemContainer = null;
            Module module = null;

            alertIconSize = AppUtils.dpToPx(20, this.getActivity());

            for (int i = 0, nLen = menuScrollHolder.getChildCount(); i < nLen; i++)
            {
                itemContainer = (RelativeLayout) menuScrollHolder.getChildAt(i);
                moduleIndex = i;

                module = menuItems.get(moduleIndex).second;

                if (module.getTemplateId() == 70)
                {
                    if ((itemContainer.getChildCount() == 2) && (visible))
                    {
                        ImageView alertIconImage = new ImageView(getActivity());
                        RelativeLayout.LayoutParams alertIconImageParams = new RelativeLayout.LayoutParams(alertIconSize, alertIconSize);
                        alertIconImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        alertIconImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        alertIconImage.setLayoutParams(alertIconImageParams);
                        alertIconImage.setImageResource(R.drawable.new_alerts_icon);
                        itemContainer.addView(alertIconImage);

                    }
                    else if ((itemContainer.getChildCount() == 3) && (!visible))
                    {
                        itemContainer.removeViewAt(2);
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    @Override
    protected void setupView()
    {
        // Rows are cleared before repopulating so that the menu is not duplicated. The rebuilt
        // rows carry no badges until setNewNotifications or setNewMessages runs again.
        super.setupView();

        this.menuScrollHolder.removeAllViews();
        this.populateMenu(this.menuScrollHolder, this.inflater);
    }

    @Override
    public void onClick(View v)
    {
        // While clickLocked is true, a tap neither highlights nor dispatches.
        if (!clickLocked)
        {
            AppConfig config = AppConfig.getInstance(getActivity());

            this.clearHighlights();

            // The tapped row is highlighted with config colour 13 after clearHighlights has reset
            // all the others.
            v.setBackgroundColor(config.getColor(13));

            // The tag is the Integer index set in populateMenu, so it selects the same entry the
            // row was built from.
            int position = (Integer) v.getTag();

            ModulePair chosenModule = this.menuItems.get(position);
            this.dispatchResult(chosenModule.second.getTemplateId(), chosenModule.second.getModuleId());

            clickLocked = true;
        }

        // Release the click lock after two seconds
        Timer clickDelayTimer = new Timer();

        // A reset is scheduled on every tap, even a blocked one, and the earliest pending reset
        // ends the lock. For example, an accepted tap at 0 ms and a blocked tap at 1500 ms lead to
        // unlocking at 2000 ms.
        clickDelayTimer.schedule(new ClickLockResetTask(this), 2000);
    }

    @Override
    public void onStackEmpty()
    {
        // When the navigation stack empties, no module is open, so no row stays highlighted.
        this.clearHighlights();
    }

    public void toggleSettingsBar()
    {
        Animation slideAnimation;

        // Visibility is set before each slide animation starts; a hidden bar is INVISIBLE rather
        // than GONE, so it keeps its layout space.
        if (this.settingsBar.getVisibility() == View.VISIBLE)
        {
            slideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            this.settingsBar.setVisibility(View.INVISIBLE);
            this.settingsBar.startAnimation(slideAnimation);

        }
        else
        {
            slideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            this.settingsBar.setVisibility(View.VISIBLE);
            this.settingsBar.startAnimation(slideAnimation);
        }

        // The settings icon spins on every toggle, both when opening and when closing.
        slideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.settings_spin);
        this.settingsButton.startAnimation(slideAnimation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // loadSavedConfig runs before the menu is built from menuItems.
        this.loadSavedConfig();
        AppConfig config = AppConfig.getInstance(getActivity());
        String urlContent = null;

        this.inflater = inflater;

        // The layout is inflated with no parent and without attaching, and this fragment returns
        // it as its view.
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.tablet_menu, null, false);
        rootView.setBackgroundColor(config.getColor(14));

        this.menuScrollHolder = (LinearLayout) rootView.findViewById(R.id.tablet_menu_scroll_holder);
        this.populateMenu(this.menuScrollHolder, this.inflater);

        ScalableImageView titleImage = (ScalableImageView) rootView.findViewById(R.id.tablet_menu_header);
        // The header image comes from key 103 and falls back to key 101 when that is empty.
        urlContent = config.getImage(3, 1, 103);

        if (TextUtils.isEmpty(urlContent))
        {
            urlContent = config.getImage(3, 1, 101);
        }

        ImageLoader.loadImage(getActivity(), titleImage, urlContent, true);

        // The banner is shown only when buildType is positive and an image exists for it.
        if (this.buildType > 0)
        {
            urlContent = config.getImage(6, this.buildType, 1);

            if ((urlContent != null) && (urlContent.length() > 0))
            {
                ScalableImageView buildingImage = (ScalableImageView) rootView.findViewById(R.id.tablet_menu_banner);
                buildingImage.aspectRatio = 0.1388889F;
                buildingImage.setTag(6);
                buildingImage.setVisibility(View.VISIBLE);
                buildingImage.setOnClickListener(new BannerClickListener(this));

                ImageLoader.loadImage(getActivity(), buildingImage, urlContent, true);

                if (config.isFlagSet(3, 1, 18))
                {
                    View shadowOverlay = new View(getActivity());
                    // The shadow height is dpToPx(10) divided by 3 in integer maths; at 30 px per
                    // 10 dp this gives 10 px, laid out directly above the banner.
                    RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(10, getActivity()) / 3);
                    overlayParams.addRule(RelativeLayout.ABOVE, R.id.tablet_menu_banner);

                    shadowOverlay.setLayoutParams(overlayParams);

                    shadowOverlay.setBackgroundResource(R.drawable.above_shadow);
                    rootView.addView(shadowOverlay);
                }
            }
        }


        // Settings controls are bound before the EULA check and before any initial dispatch.
        this.bindSettingsButtons(rootView);
        this.checkEulaRequirement();

        int initialTemplate = config.getInt(2, 1, 26);
        int initialModule = config.getInt(2, 1, 27);

        // A start module is dispatched only when both config values are positive; this dispatch
        // neither highlights a row nor sets clickLocked.
        if ((initialTemplate > 0) && (initialModule > 0))
        {
            this.dispatchResult(initialTemplate, initialModule);
        }

        requestNotificationPermission();

        return rootView;
    }
}
