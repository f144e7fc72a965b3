/*
 * Builds the about screen: a header image, a subheader, an about message with a built-in fallback,
 * and a column of buttons for asking a question, the privacy policy, the licence and the build
 * number (shown as "Build v" plus the sourceVersion integer, e.g. "Build v42"), plus an optional
 * profile sync section. populateContent writes all of this through an ArticleContentBuilder into
 * contentLayout2 and ends by requesting a push token. The profile section lives in its own
 * optionsLayout, which addActionButtons clears and refills so it can be rebuilt without redrawing
 * the rest of the page. updateRetryButton starts a data sync and schedules a RefreshTask three
 * seconds later. showBuildInfo writes device, project and endpoint details into the same content
 * area, and showLicenceInfo opens a licence page.
 */
package app.ui2;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.evie.Views.CircleButtonView;
import au.com.welvavan.stmary.R;

import profile.DataStore;
import app.template.ActionClickListener;
import app.template.ArticleContentBuilder;
import app.ui.ContentFragment;
import app.ui3.LicenceFragment;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ContentDbUtils;
import app.util.ProjectStore;
import app.util.PushManager;

import java.util.Locale;

public class AboutFragment extends ContentFragment {

    /**
     * Container for the profile sync section; it stays null unless populateContent created it, and
     * while it is null addActionButtons does nothing.
     */
    private LinearLayout optionsLayout;


    public AboutFragment() {
        super();
    }

    @Override
    protected void addHeaderSubheader() {
        AppConfig config = AppConfig.getInstance(getActivity());
        // The subheader text comes from the configured menu strings, not from a string resource.
        addSimpleSubheader(config.getMenuString(27));
    }

    @Override
    protected void loadHeaderImage(RelativeLayout view, ScalableImageView aivImage, int headerHeight) {

        aivImage.aspectRatio = AppConfig.getInstance(getActivity()).getAspectRatio();

        // get the header image name
        String imageName = AppConfig.getInstance(getContext()).getImage(1, 1, 100);

        // A configured image name is appended to imagesUrl and loaded with a bundled header as
        // placeholder; an empty or null name shows the bundled about header instead.
        if (!TextUtils.isEmpty(imageName)) {
            Picasso.get().load(ApiConfig.imagesUrl + imageName).placeholder(R.drawable.header_generic_2).into(aivImage);
        } else {
            aivImage.setImageResource(R.drawable.about_this_app_header);
        }
    }

    @Override
    public void populateContent(RelativeLayout view) {
        super.populateContent(view);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        ArticleContentBuilder contentBuilder = new ArticleContentBuilder(getActivity(), contentLayout2);
        // The builder is reset before anything is added to contentLayout2.
        contentBuilder.reset();

        // see if there is general info, save a spot to render it here
        String aboutMessage = AppConfig.getInstance(getActivity()).getString(1, 1, 10);
        String defaultAboutMessage = getResources().getString(R.string.partnerAboutDesc);
        // Three-way choice: a non-empty configured message wins, then the packaged partner
        // description, and only when both are empty does the built-in text with its contact
        // heading and call, email and website buttons appear.
        if (!TextUtils.isEmpty(aboutMessage)) {
            contentBuilder.renderMarkup(this, aboutMessage);
        } else if (!TextUtils.isEmpty(defaultAboutMessage)) {
            // display the default about message (if set)
            contentBuilder.renderMarkup(this, defaultAboutMessage);
        } else {
            // show the default about text
            contentBuilder.addPlainText(getActivity().getString(R.string.about_welvavan));

            // add contact stuff
            contentBuilder.addDefaultDivider();
            contentBuilder.addBodyText("Contact Us", false, false);
            // Each contact button pairs a label and icon with an ActionClickListener given an
            // action code and a target string, plus a description string.
            contentBuilder.addImageButton(inflater, "1300 555 010", "bi_7.png", 0,
                    new ActionClickListener(this, 4, "1300555010"),
                    "Call Brightfield on 1300555010");
            contentBuilder.addImageButton(inflater, "hello@brightfield.example", "bi_6.png", 0,
                    new ActionClickListener(this, 5, "info@brightfield.example"),
                    "Email Brightfield at info@brightfield.example");
            contentBuilder.addImageButton(inflater, "www.brightfield.example", "bi_5.png", 0,
                    new ActionClickListener(this, 1, "www.brightfield.example"),
                    "Visit Brightfield's Website");
        }

        contentBuilder.addDefaultDivider();

        // add the question button if the project is valid
        ProjectStore projectStore = new ProjectStore();
        // The project store is loaded for the configured projectId, and the question button is
        // added only when its id is valid.
        projectStore.load(getActivity(), AppConfig.getInstance(getContext()).projectId);
        if (projectStore.isIdValid()) {
            String text = AppConfig.getInstance(getContext()).getMenuString(58);
            contentBuilder.addDefaultButton(inflater, !TextUtils.isEmpty(text) ? text : AppConfig.getInstance(getContext()).getMenuString(58),
                    0, "bi_64.png", new NewQuestionClickListener(this));
        }

        // always show privacy policy action
        contentBuilder.addImageButton(inflater,
                AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_479), "bi_0.png", 0,
                new PrivacyPolicyClickHandler(this), getActivity().getString(R.string.privacy_policy_description));

        // always show licence action
        contentBuilder.addImageButton(inflater,
                AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_784), "bi_24.png", 0,
                new ActionClickHandler(this), getActivity().getString(R.string.licence_info_description));

        // always show build info
        contentBuilder.addImageButton(inflater,
                String.format(Locale.ENGLISH, "Build v%d",
                        getResources().getInteger(R.integer.sourceVersion)),
                "bi_70.png", 0,
                new DebugTapHandler(this), null);

        // are profiling options enabled?
        if (AppUtils.isUuid(AppConfig.getInstance(getContext()).profileKey)) {
            // The profile section needs both a profileKey shaped like a UUID and a config value of
            // exactly "1"; any other value leaves it out.
            String useProfiles = AppConfig.getInstance(getContext()).getString(2, 1, 24);
            if (useProfiles.equals("1")) {
                // optionsLayout must exist before addActionButtons runs, because that method
                // returns at once while the field is null; it is a full-width vertical container
                // whose height follows its content.
                optionsLayout = new LinearLayout(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                optionsLayout.setLayoutParams(layoutParams);
                optionsLayout.setOrientation(LinearLayout.VERTICAL);

                addActionButtons();
                // The filled container is added to the page as a single view, so later rebuilds
                // only change its children.
                contentBuilder.addContentView(optionsLayout);
            }
        }

        // One flush commits every item added above. The push token request follows the layout
        // work.
        contentBuilder.flush();

        // request the push token
        PushManager.requestPushToken(getContext());
    }

    final void addActionButtons() {
        // Does nothing when profiling was not enabled during populateContent.
        if (optionsLayout == null)
            return;

        // clear buttons from last build
        optionsLayout.removeAllViews();

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // A second builder targets optionsLayout, so this section is written apart from the main
        // content.
        ArticleContentBuilder contentBuilder = new ArticleContentBuilder(getActivity(), optionsLayout);
        contentBuilder.reset();

        // add heading
        contentBuilder.addDivider(true);
        contentBuilder.addBodyText(AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_431), true, true);

        DataStore dataStore = new DataStore(getContext());

        // are we logged in?
        if (dataStore.hasNoUnsynced()) {
            // When hasNoUnsynced is true the button gets a green circle and no click listener. The
            // image view is recoloured only if it is a CircleButtonView.
            ViewGroup viewGroup = (ViewGroup) contentBuilder.addDefaultButton(
                    inflater,
                    AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_432),
                    "", "bi_22.png",
                    null);

            // change button color to green
            View buttonView = viewGroup.findViewById(R.id.generic_button_image);
            if (buttonView instanceof CircleButtonView) {
                ((CircleButtonView) buttonView).setCircleColour(0xFF34A853);
            }
        } else {
            // Otherwise the button gets a red circle and a ViewClickListener.
            ViewGroup viewGroup = (ViewGroup) contentBuilder.addDefaultButton(
                    inflater,
                    AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_433),
                    "", "bi_62.png",
                    new ViewClickListener(this)
            );

            // change button color to red
            View buttonView = viewGroup.findViewById(R.id.generic_button_image);
            if (buttonView instanceof CircleButtonView) {
                ((CircleButtonView) buttonView).setCircleColour(0xFFEA4335);
            }
        }

        // list the stored items (may be empty)
        contentBuilder.addShortDivider();
        // A three-space plain text line sits between the short divider and the list.
        contentBuilder.addPlainText("   ");

        // One list item per string from getTypeCounts; an empty result leaves only the heading,
        // the button and the divider.
        for (String name : dataStore.getTypeCounts()) {
            contentBuilder.addListItem(name, null);
        }
        contentBuilder.flush();
    }

    /**
     * Expects the button's root ViewGroup with a generic_button_text child. It sets that text to a
     * configured caption, triggers a DataStore sync and posts a RefreshTask to run 3000 ms later.
     */
    final void updateRetryButton(View buttonView) {

        // change the button state
        String menuCaption = AppConfig.getInstance(getContext()).getMenuString(8);

        // get the button and text view
        try {
            ViewGroup viewGroup = (ViewGroup) buttonView;
            TextView item2 = (TextView) viewGroup.findViewById(R.id.generic_button_text);
            if (item2.getText() == menuCaption)
                return;
            item2.setText(menuCaption);

            // reset the store and wait a few seconds
            DataStore.triggerSync(getContext());
            // A Handler built with no arguments binds to the current thread's looper, so this must
            // run on a thread that has one, such as the UI thread.
            new Handler().postDelayed(new RefreshTask(this), 3000);

        } catch (Exception e) {
            // Any failure, such as a view of the wrong type or a missing text view, ends the
            // method silently; if it happens before triggerSync, no sync starts.
            return;
        }
    }

    protected void showLicenceInfo() {
        LicenceFragment fragment = new LicenceFragment();
        // The licence page opens one level deeper than this page.
        getHostActivity().showFragment(fragment, pageNumber + 1, true);
    }


    final void showBuildInfo() {
        // A fresh builder over contentLayout2 is reset before the details are written.
        ArticleContentBuilder buildFragment = new ArticleContentBuilder(getActivity(), contentLayout2);
        AppConfig config = AppConfig.getInstance(getActivity());
        buildFragment.reset();
        StringBuilder builder = new StringBuilder();
        builder.append("BuildId:  ").append(getActivity().getResources().getString(R.string.buildId)).append("\n");
        String deviceId = AppUtils.getOrCreateDeviceId(getActivity());
        // Only the first 24 characters of the device id are shown, followed by twelve asterisks.
        builder.append("DeviceId:  ").append(deviceId.subSequence(0, 24)).append("************").append("\n");
        builder.append("ProjectId:  ").append(config.projectId).append("\n");
        builder.append("ApiAddress:  ").append(ApiConfig.getBaseUrl()).append("\n");
        // DataVersion is the first element of the array returned by loadVersions.
        builder.append("DataVersion:  ").append(Integer.toString(ContentDbUtils.loadVersions(getActivity())[0])).append("\n");
        ProjectStore projectStore = new ProjectStore();
        projectStore.load(getActivity(), config.projectId);
        // A delegate id longer than 25 characters shows its first 24 characters and twelve
        // asterisks, e.g. a 36-character id; a shorter one prints "None".
        builder.append("ProfileId:  ").append(projectStore.delegateId.length()>25?projectStore.delegateId.subSequence(0,24) + "************" : "None").append("\n");
        builder.append("PushId:  ").append(PushManager.getPushToken()).append("\n");
        buildFragment.addPlainText(builder.toString());
        buildFragment.addDefaultDivider();
        buildFragment.addBodyText(config.getMenuString(AppLogger.CODE_650), true, true);
        // The button below the heading uses an InfoClickListener, with configured label and
        // description strings.
        buildFragment.addImageButton(getActivity().getLayoutInflater(), config.getMenuString(AppLogger.CODE_651), "bi_63.png", 0, new InfoClickListener(this), config.getMenuString(AppLogger.CODE_652));
        buildFragment.flush();

    }


}
