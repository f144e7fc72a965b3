/*
 * Builds the side menu with an ArticleContentBuilder: optional bookmark-type shortcuts first, then
 * account buttons that depend on whether feature 4000 is on and whether the stored project has a
 * valid id. rebuildMenu resets, fills and flushes the builder. populateContent creates that
 * builder, so rebuildMenu and logout need populateContent to have run first. Logout posts the
 * logout request, clears the saved delegate id and the profile state in AppConfig, refreshes the
 * host menu and rebuilds this one. Most buttons hand off to small listener classes that call back
 * into this fragment.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import au.com.welvavan.stmary.R;
import app.model.NamedEntry;
import app.model.StringResourceLookup;
import app.popup.AppAlertDialog;
import app.popup.LoginDialog;
import app.template.ArticleContentBuilder;
import app.template.PageTemplate;
import app.template.TemplateLoader;
import app.ui.BaseActivity;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppFeatures;
import app.util.AppLogger;
import app.util.ContentHost;
import app.util.ModuleUtils;
import app.util.ProjectStore;
import profile.BookmarkStore;
import profile.DataStore;

public class MenuFragment extends app.ui.ContentFragment {

    /**
     * Created in populateContent and reused by every rebuild.
     */
    ArticleContentBuilder menuBuilder;
    boolean pendingLoad = false;

    /**
     * Adds one sorted button per flagged bookmark type under a heading, plus an apps entry when
     * includeApps is true and at least one app is enabled. Flags 24, 5 and 101 produce entries for
     * 22 and 5 only. When the list is empty, neither the heading nor the divider is added.
     */
    private void addMenuItems(ArticleContentBuilder articleContentBuilder, LayoutInflater layoutInflater, boolean includeApps) {
        AppConfig instance = AppConfig.getInstance(getActivity());
        ArrayList<Integer> loadBookmarkIds = BookmarkStore.getFlaggedTypes(getActivity());
        boolean sessionEntryAdded = false;
        ArrayList arrayList = new ArrayList();
        Iterator it = loadBookmarkIds.iterator();
        while (it.hasNext()) {
            int type = ((Integer) it.next()).intValue();
            if (type == 22 || type == 101 || type == 24) {
                // types 22, 101 and 24 share a single entry
                if (!sessionEntryAdded) {
                    NamedEntry sessionEntry = new NamedEntry();
                    sessionEntry.name = instance.getMenuString(51);
                    sessionEntry.value = 22;
                    arrayList.add(sessionEntry);
                    // The flag stops later matching types from adding a second combined entry.
                    sessionEntryAdded = true;
                }
            } else {
                NamedEntry typeEntry = new NamedEntry();
                typeEntry.name = StringResourceLookup.getLabelForType(getActivity(), type);
                typeEntry.value = type;
                arrayList.add(typeEntry);
            }
        }
        // 125 is the value the apps entry passes to the click listener and to the icon choice
        // below.
        if (includeApps && ModuleUtils.getEnabledAppIds(getActivity()).size() > 0) {
            NamedEntry appsEntry = new NamedEntry();
            appsEntry.name = instance.getMenuString(4007);
            appsEntry.value = 125;
            arrayList.add(appsEntry);
        }
        if (arrayList.size() != 0) {
            // Sorting uses NamedEntry's own ordering.
            Collections.sort(arrayList);
            MenuClickListener menuClickListener = new MenuClickListener(this);
            articleContentBuilder.addBodyText(instance.getMenuString(13), false, true);
            Iterator entryIterator = arrayList.iterator();
            while (entryIterator.hasNext()) {
                NamedEntry entry = (NamedEntry) entryIterator.next();
                int type = entry.value;
                // Icon by entry value: 22 gets bi_21, 125 gets bi_32, and every other type gets
                // bi_24.
                String icon = type == 22 ? "bi_21.png" : type == 125 ? "bi_32.png" : "bi_24.png";
                articleContentBuilder.addDefaultButton(layoutInflater, entry.name, type, icon, menuClickListener);
            }
            articleContentBuilder.addDefaultDivider();
        }
    }

    final void showConfirmDialog() {
        AppConfig instance = AppConfig.getInstance(getContext());
        if (TextUtils.isEmpty(instance.getMenuString(59))) {
            instance.getMenuString(59);
        }
        AppAlertDialog appAlertDialog = new AppAlertDialog(getContext());
        appAlertDialog.setTitle(instance.getMenuString(AppLogger.CODE_360));
        appAlertDialog.setMessage(instance.getMenuString(AppLogger.CODE_314));
        // OK is wired to LogoutDismissClickListener with both this fragment and the dialog; cancel
        // passes a null listener.
        appAlertDialog.setOkButton(instance.getMenuString(59), new LogoutDismissClickListener(this, appAlertDialog));
        appAlertDialog.setCancelButton(AppConfig.getInstance(getContext()).getMenuString(40), null);
        appAlertDialog.show();
    }

    @SuppressLint("NewApi")
    final void showInfoDialog() {
        new LoginDialog(getActivity(), 2).show();
    }

    private void openSubPage(View view) {
        WebPageFragment webPageFragment = new WebPageFragment();
        // Template 800 is loaded for the sub-page; the same id supplies this button's label in
        // rebuildMenu.
        PageTemplate loadTemplate = TemplateLoader.loadTemplate(getContext(), 800);
        HashMap<String, Object> map = new HashMap<>();
        webPageFragment.setPageTemplate(loadTemplate, 1, this);
        webPageFragment.setExtras(map);
        // The new page is numbered one past this fragment's page.
        webPageFragment.setPageNumber(this.pageNumber + 1);
        ((ContentHost) getActivity()).showFragment(webPageFragment, this.pageNumber, Boolean.TRUE);
    }

    final void logout() {
        AppConfig instance = AppConfig.getInstance(getActivity());
        // The logout request is sent before local state is cleared, and its response goes to
        // ResponseCallback.
        new ResponseCallback(this, ApiConfig.getProfileLogoutUrl()).execute(AppConfig.buildDefaultJson(getContext()));
        ProjectStore projectStore = new ProjectStore();
        projectStore.load(getActivity(), AppConfig.getInstance(getActivity()).projectId);
        // The blank delegate id is saved back so later loads of this project see it cleared.
        projectStore.delegateId = "";
        projectStore.save(getActivity());
        instance.setProfileJson(null);
        instance.setSelectedId(0);
        instance.loaded = Boolean.FALSE;
        instance.profileKey = null;
        // Order matters: the host menu is refreshed, the builder is cleared, and only then does
        // rebuildMenu add the logged-out buttons.
        resetHost();
        this.menuBuilder.clear();
        this.pendingLoad = false;
        rebuildMenu();
    }

    final void rebuildMenu() {
        ProjectStore projectStore;
        AppConfig instance = AppConfig.getInstance(getActivity());
        // Feature 4000 decides whether project state is consulted at all; projectStore stays null
        // when it is off, and each later use of it sits behind this flag.
        boolean isFeatureEnabled = instance.isFeatureEnabled(4000);
        if (isFeatureEnabled) {
            projectStore = new ProjectStore();
            projectStore.load(getActivity(), instance.projectId);
        } else {
            projectStore = null;
        }
        LayoutInflater from = getActivity().getLayoutInflater();
        this.menuBuilder.reset();
        DataStore dataStore = new DataStore(getContext());
        // Sums stored entries of types 2, 3 and 7; any positive count shows the menu-string-57
        // button even without feature 3.
        int countByType = dataStore.countByType(2) + dataStore.countByType(3) + dataStore.countByType(7);
        if (instance.isFeatureEnabled(2)) {
            addMenuItems(this.menuBuilder, from, isFeatureEnabled && projectStore.isIdValid());
        }
        // Three layouts: with feature 4000 off, only the optional 57 button; with an invalid
        // project id, the 57 button with another icon plus the 60 button; with a valid id, the
        // profile name and the account buttons.
        if (!isFeatureEnabled) {
            if (instance.isFeatureEnabled(3) || countByType > 0) {
                this.menuBuilder.addDefaultButton(from, instance.getMenuString(57), 0, "bi_58.png", new ScreenClickListener(this));
            }
        } else if (!projectStore.isIdValid()) {
            if (instance.isFeatureEnabled(3) || countByType > 0) {
                this.menuBuilder.addDefaultButton(from, instance.getMenuString(57), 0, "bi_63.png", new OpenClickListener(this));
            }
            this.menuBuilder.addDefaultButton(from, instance.getMenuString(60), 0, "bi_65.png", new ToggleClickListener(this));
        } else {
            // Missing name parts default to empty strings, so the line can be a single space.
            this.menuBuilder.addBodyText(String.format(Locale.ENGLISH, "%s %s", instance.getProfileString("firstName", ""), instance.getProfileString("lastName", "")), false, true);
            if (instance.isFeatureEnabled(4011)) {
                this.menuBuilder.addDefaultButton(from, instance.getString(70, 1, 1), 0, "bi_67.png", new DialogOpenListener(this));
            }
            if (instance.hasProjectElement(32768)) {
                this.menuBuilder.addDefaultButton(from, instance.getString(800, 1, 1), 0, "bi_21.png", view -> MenuFragment.this.openSubPage(view));
            }
            if (instance.isFeatureEnabled(3) || countByType > 0) {
                this.menuBuilder.addDefaultButton(from, instance.getMenuString(57), 0, "bi_63.png", new ActionClickListener(this));
            }
            if (AppFeatures.hasAccess(getActivity())) {
                this.menuBuilder.addDefaultButton(from, instance.getMenuString(4016), 0, "bi_78.png", new ShareButtonListener(this));
            }
            // The menu-string-58 button is shown unless feature 8 is enabled.
            if (!instance.isFeatureEnabled(8)) {
                this.menuBuilder.addDefaultButton(from, instance.getMenuString(58), 0, "bi_64.png", new FragmentOpenClickListener(this));
            }
            this.menuBuilder.addDefaultButton(from, instance.getMenuString(59), 0, "bi_62.png", new LogoutConfirmClickListener(this));
        }
        this.menuBuilder.flush();
    }

    final void navigateBack() {
        ((BaseActivity) getActivity()).refreshMenu();
    }

    final void startSyncTask() {
        new ProgressToggle(this, getActivity());
    }

    private void resetHost() {
        ((BaseActivity) getActivity()).updateMenu();
    }

    @Override
    public void populateContent(RelativeLayout relativeLayout) {
        super.populateContent(relativeLayout);
        // The builder must exist before rebuildMenu, which writes into contentLayout2.
        this.menuBuilder = new ArticleContentBuilder(getActivity(), this.contentLayout2);
        this.rebuildMenu();
        if (this.animateOnLoad) {
            this.contentLayout2.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.table_layout));
            this.animateOnLoad = false;
        }
        // The root view takes focus so that BackKeyHandler receives key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyHandler(this));
    }
}
