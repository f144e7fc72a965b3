/*
 * Opens a page for a template id and module id. It reads the cached template file, parses it into
 * a PageTemplate, and then chooses by page type what to do: show a fragment through the
 * ContentHost, start an activity, open a link, or show a dialog. Redirect modules (page type 505)
 * read their action from AppConfig settings stored under template 10. loadAndShow sends requests
 * through LocationPresenter and TemplateNavigator, carrying a count that stops chained navigation
 * after 15 steps. showWhenReady first pops the host back to an owner fragment. Most failures end
 * in a long toast with a configured menu string, not an exception.
 */
package app.template;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import au.com.welvavan.evie.Core.Page.CorePageFloorplan;
import au.com.welvavan.evie.Core.Page.CorePageFullscreenWebviewActivity;
import au.com.welvavan.evie.PhoneUI.PhoneMappingActivity;
import au.com.welvavan.evie.SharedUI.InteractiveSessions.InteractiveSessionActivity;
import au.com.welvavan.evie.TabletUI.TabletMappingActivity;
import au.com.welvavan.evie.TabletUI.TabletRootView;

import com.bugsnag.android.Bugsnag;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.BaseActivity;
import app.ui.BaseModuleFragment;

import app.ui2.DatesPagerFragment;
import app.ui2.WeatherFragment;
import app.ui2.WebContentFragment;
import app.ui2.WebPageFragment;
import app.ui2.SearchableListFragment;
import app.ui2.ImageFragment;
import app.ui2.SessionDetailFragment;
import app.ui2.ListPageFragment;
import app.ui2.MenuFragment;
import app.ui2.NewsListFragment;
import app.ui2.LoadingListFragment;
import app.ui2.WebPageFragment3;
import app.ui2.WebPageFragment2;
import app.ui2.ScheduleFragment;
import app.ui2.NotificationsFragment;
import app.ui2.SessionListFragment2;
import app.ui2.SessionGridFragment;
import app.ui2.SessionNameListFragment;
import app.ui2.FeedbackFormFragment;
import app.ui2.NewsFragment;
import app.ui2.TableLayoutFragment;
import app.ui2.PageFragment;
import app.ui2.HtmlContentFragment;
import app.ui2.SessionListFragment;
import app.ui2.ScriptFragment;
import app.ui2.EventListFragment;

import app.popup.AppAlertDialog;
import app.popup.NotificationDialog;

import app.ui3.FentelinSelectorFragment;
import app.ui3.BeaconMapFragment;
import app.ui3.SocialMediaFragment;
import app.ui3.BadgeFragment;
import app.ui3.ImageLogFragment;
import app.ui3.PointsFragment;
import app.ui3.LeaderboardFragment;
import app.ui3.GalleryFragment;

import app.contactform.ImportOptionsFragment;
import app.contactform.RiskTeamFragment;
import app.contactform.CrisisFragment;
import app.contactform.ContactsFragment;

import app.util.ContentHost;
import app.util.StatTracker;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.LinkOpener;
import app.util.ApiConfig;

import app.model.Identifiable;
import app.model.Module;
import app.model.ModuleQueries;

/**
 * Every member is static and the class keeps no fields, so calls share data only through
 * AppConfig, ModuleQueries and the cached template files.
 */
public class TemplateLoader {

    /**
     * Builds a template with every id, type and flag set to zero, except headerType 1, and with
     * empty subheader and content lists. Page type 526 uses it so that ImageFragment gets a
     * template that comes from no stored file.
     */
    public static PageTemplate createDefaultTemplate() {
        PageTemplate template = new PageTemplate();
        template.categoryType = 0;
        template.childTemplateId = 0;
        template.favType = 0;
        template.hasBanner = false;
        template.hasDocuments = false;
        template.headerType = 1;
        template.notesType = 0;
        template.pageStyle = 0;
        template.pageType = 0;
        template.parentTemplateId = 0;
        template.shareType = 0;
        template.templateId = 0;
        template.subheaderElements = new ArrayList<>();
        template.contentGroups = new ArrayList<>();
        return template;
    }

    /**
     * Returns null, rather than throwing, when the template file is missing or unreadable, because
     * readTemplateFile gives null in both cases. Text that is present but malformed throws
     * JSONException.
     */
    public static JSONObject loadTemplateJson(Context context, int templateId)throws JSONException {
        String templateString = TemplateLoader.readTemplateFile(context, templateId);
        if (templateString == null) return null;
        return new JSONObject(templateString);
    }

    /**
     * Returns null in three cases: there is no file, the JSON fails to parse (logged with the
     * template id), or parseJson throws a RuntimeException (reported to Bugsnag). Callers must
     * check for null. openTemplate turns a null result into a "No Layout" failure.
     */
    public static PageTemplate loadTemplate(Context context, int templateId)  {
        try {
            JSONObject json = loadTemplateJson(context, templateId);
            if (json == null) return null;
            PageTemplate template = new PageTemplate();
            template.parseJson(json);
            return template;
        } catch (JSONException e) {
            AppLogger.logFormattedInfo("EVENTAPP", "Failed to load template %d", templateId);
            e.printStackTrace();
            return null;
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            // After the report, control falls through to the final return, so a runtime failure
            // also yields null.
            Bugsnag.notify(ex);
        }
        return null;
    }

    /**
     * The meaning of object depends on the page type. It can be a HashMap or PageHeader (web
     * extras), a Module (the referring module), or an Integer (starting page). level is the host
     * stack position where the page is shown, and most fragments get level + 1 as their page
     * number. Any exception, including the "No Layout" one, ends in the catch at the bottom, which
     * shows the CODE_689 menu string.
     */
    static void openTemplate(final Context context, ContentHost contentHost, final int templateId, int moduleId, final Object object, Identifiable item, int level) {
        try{

            // The stat is recorded before any check, so opens that later fail are counted too. A
            // template 21 redirect below records a second stat for the parent.
            StatTracker.recordStat(context, templateId, moduleId);

            // Template 5 never loads its own file. It shows the parent module's template under the
            // parent's module id, and passes the original moduleId as a filter. For example,
            // module 42 under parent module 7 opens a dates pager for module 7 filtered by 42.
            if (templateId == 5) {
                Module module = ModuleQueries.getParentModule(context, 5, moduleId);
                PageTemplate template = loadTemplate(context, module.getTemplateId());

                DatesPagerFragment fragment = new DatesPagerFragment();
                fragment.setPageTemplate(template, module.getModuleId(), item);
                fragment.setPageNumber(level + 1);
                fragment.setFilterId(moduleId);
                contentHost.showFragment(fragment, level, true);
            } else {
                PageTemplate template = loadTemplate(context, templateId);

                // Thrown so that the outer catch shows the same toast as every other failure.
                if (template == null) throw new Exception("No Layout");

                // A non-empty bundle overrides everything below: the page always opens as
                // WebPageFragment, and no special case or page type is checked.
                if (template.bundle != null && !template.bundle.isEmpty()) {
                    WebPageFragment fragment = new WebPageFragment();
                    fragment.setPageTemplate(template, moduleId, item);
                    fragment.setPageNumber(level + 1);
                    // A HashMap is passed as the extras unchanged, and a PageHeader supplies its
                    // query-string map. Any other object leaves the fragment without extras.
                    if (object instanceof HashMap) {
                        fragment.setExtras((HashMap)object);
                    } else if (object instanceof PageHeader) {
                        // The plugin values are copied into a new map, so changes the fragment
                        // makes do not reach the PageHeader.
                        HashMap<String, String> extras = ((PageHeader)object).additionalQueryString;
                        fragment.setExtras(new HashMap<String, Object>(extras));
                    }
                    contentHost.showFragment(fragment, level, true);
                    return;
                }

                // Override special cases
                if (template.templateId == 2) {
                    // Template 2 is forced to page type 526, so it opens ImageFragment with the
                    // default template whatever its file says.
                    template.pageType = 526;
                }

                // Template 24 is swapped for template 22 under the parent module's id. The
                // templateId parameter still holds the original value, so later cases that read
                // AppConfig by templateId use the original id, not 22.
                if (template.templateId == 24) {
                    Module module = ModuleQueries.getParentModule(context, template.templateId, moduleId);
                    template = loadTemplate(context, 22);
                    moduleId = module.getModuleId();
                }

                // With feature 7 on, template 22 pages, including those swapped in from 24 when
                // the loaded file's templateId is 22, are routed to SessionDetailFragment (532).
                if (template.templateId == 22 && AppConfig.getInstance(context).isFeatureEnabled(7)) {
                    template.pageType = 532;
                }

                // With feature 7 on, a template 21 page is not shown itself. openTemplate
                // re-enters for the parent module and passes new Module(moduleId, templateId) as
                // object, so the parent can tell which child was asked for. The 301/303 case reads
                // it as a pending item.
                if (template.templateId == 21 && AppConfig.getInstance(context).isFeatureEnabled(7)) {
                    Module module = ModuleQueries.getParentModule(context, templateId, moduleId);
                    openTemplate(context, contentHost, module.getTemplateId(), module.getModuleId(), new Module(moduleId, templateId), item, level);
                    return;
                }

                // Most cases follow one pattern: set the template and module, set page number
                // level + 1, and show the fragment at level with the final flag true. The comments
                // below note only where a case departs from it.
                switch(template.pageType) {
                    case 100: {
                        BaseModuleFragment fragment = new TableLayoutFragment();
                        fragment.setPageTemplate(template, moduleId, item);
                        fragment.setPageNumber(level + 1);
                        contentHost.showFragment(fragment, level, true);
                        break;
                    }
                    case 101: {
                        BaseModuleFragment fragment = new SessionListFragment();
                        fragment.setPageTemplate(template, moduleId, item);
                        fragment.setPageNumber(level+1);
                        contentHost.showFragment(fragment, level, true);
                        break;
                    }
                    case 200: {
                        BaseModuleFragment fragment = new HtmlContentFragment();
                        fragment.setPageTemplate(template, moduleId, item);
                        fragment.setPageNumber(level+1);
                        contentHost.showFragment(fragment, level, true);
                        break;
                    }
                    case 300: {
                        BaseModuleFragment fragment = new ListPageFragment();
                        fragment.setPageTemplate(template, moduleId, item);
                        fragment.setPageNumber(level + 1);
                        contentHost.showFragment(fragment, level, true);
                        break;
                    }
                    case 301:
                    case 303: {
                        // ScheduleFragment is used only for template 20 with feature 7. It marks a
                        // pending item only when object is a Module of template 21, which is what
                        // the redirect above passes. Every other case falls back to
                        // DatesPagerFragment.
                        if (template.templateId == 20 && AppConfig.getInstance(context).isFeatureEnabled(7)) {
                            ScheduleFragment fragment = new ScheduleFragment();
                            fragment.setPageArgs(template, moduleId);
                            fragment.setPageNumber(level + 1);

                            if (object != null && object instanceof Module) {
                                if (((Module)object).getTemplateId() == 21) {
                                    fragment.setPendingItemId(((Module)object).getModuleId());
                                }
                            }

                            contentHost.showFragment(fragment, level, true);
                        } else {
                            BaseModuleFragment fragment = new DatesPagerFragment();
                            fragment.setPageTemplate(template, moduleId, item);
                            fragment.setPageNumber(level + 1);
                            contentHost.showFragment(fragment, level, true);
                        }
                        break;
                    }
                    case 400:
                        // No fragment is shown; the URL stored under key 2 for this template and
                        // module is opened directly.
                        LinkOpener.openUrl(context, AppConfig.getInstance(context).getString(templateId, moduleId, 2));
                        break;
                    case 405: {
                        AppConfig config = AppConfig.getInstance(context);
                        // The link type comes from key 180, the target from key 2 and the title
                        // from key 1 of this template and module.
                        LinkOpener.openByType(contentHost, level, config.getInt(templateId, moduleId, 180), config.getString(templateId, moduleId, 2), config.getString(templateId, moduleId, 1));
                        break;
                    }
                    case 450: {
                        BaseModuleFragment fragment = new WebContentFragment();
                        fragment.setPageTemplate(template, moduleId, item);
                        fragment.setPageNumber(level + 1);
                        // object is handed to the fragment unchanged as layout arguments, whatever
                        // its type.
                        fragment.setLayoutArguments(object);
                        contentHost.showFragment(fragment, level, true);
                        break;
                    }
                    case 461: {
                        // Opens a separate fullscreen activity instead of a host fragment, so the
                        // ids and the stack position level + 1 travel as intent extras.
                        Bundle b = new Bundle();
                        b.putInt("templateId", templateId);
                        b.putInt("moduleId", moduleId);
                        b.putInt("stackId", level+1);
                        Intent intent = new Intent(context, CorePageFullscreenWebviewActivity.class);
                        intent.putExtras(b);
                        context.startActivity(intent);
                        break;
                    }
                    case 500: {
                        BaseModuleFragment fragment = new NewsFragment();
                        fragment.setPageTemplate(template, moduleId, item);
                        fragment.setPageNumber(level + 1);
                        contentHost.showFragment(fragment, level, true);
                        break;
                    }
                    case 501: {
                        FeedbackFormFragment fragment = new FeedbackFormFragment();
                        fragment.setPageTemplate(template, moduleId, item);
                        fragment.setPageNumber(level + 1);
                        if(object != null && object instanceof Module) {
                            fragment.setReferenceModule((Module)object);
                        }
                        contentHost.showFragment(fragment, level, true);
                        break;
                    }
                    case 502: {
                        BaseModuleFragment fragment;
                        // Feature 4017 chooses WebPageFragment3; without it WebPageFragment2 is
                        // used.
                        if (AppConfig.getInstance(context).isFeatureEnabled(4017)) {
                            fragment = new WebPageFragment3();
                        } else {
                            fragment = new WebPageFragment2();
                        }
                        fragment.setPageTemplate(template, moduleId, item);
                        fragment.setPageNumber(level + 1);
                        contentHost.showFragment(fragment, level, true);
                        break;
                    }
                    case 503: {
                        BaseModuleFragment fragment = new LoadingListFragment();
                        fragment.setPageTemplate(template, moduleId, item);
                        fragment.setPageNumber(level + 1);
                        contentHost.showFragment(fragment, level, true);
                        break;
                    }
                    case 504: {
                        // With project element 8192, the floorplan activity replaces the mapping
                        // activity entirely, because the break inside the block skips the mapping
                        // code. A PageHeader object is sent as Gson JSON under "pluginData".
                        if (AppConfig.getInstance(context).hasProjectElement(8192)) {
                            Bundle b = new Bundle();
                            if (object instanceof PageHeader) {
                                b.putString("pluginData", new Gson().toJson(object));
                            }
                            Intent i = new Intent(context, CorePageFloorplan.class);
                            i.putExtras(b);
                            // startActivityForResult exists only on Activity, so result code 9 is
                            // requested only when the context is one. Otherwise the activity
                            // starts without a result.
                            if (context instanceof Activity) {
                                ((Activity)context).startActivityForResult(i, 9);
                            } else {
                                context.startActivity(i);
                            }
                            break;
                        }

                        Bundle bundle = new Bundle();
                        boolean isMenuItem = false;

                        // The menu-item case holds only when templateId is 96 and the referring
                        // Module has template 86. For example, templateId 96 and moduleId 7 with
                        // object Module(3, 86) send moduleId 3 and templateId 86 to the mapping
                        // activity instead of 7 and 96.
                        if (object != null && object instanceof Module) {
                            Module parent = (Module) object;
                            if (templateId != 131) {
                                if (templateId == 96
                                        && parent.getTemplateId() == 86) {
                                    isMenuItem = true;
                                }
                            }
                        }

                        if (isMenuItem) {
                            Module menu = (Module) object;
                            bundle.putInt("moduleId", menu.getModuleId());
                            bundle.putInt("templateId", menu.getTemplateId());
                        } else {
                            bundle.putInt("moduleId", moduleId);
                            bundle.putInt("templateId", templateId);
                        }

                        // The host decides the screen form: a tablet host opens
                        // TabletMappingActivity, and any other opens PhoneMappingActivity.
                        Intent intent = new Intent(context, (contentHost.isTablet()) ? TabletMappingActivity.class : PhoneMappingActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        break;
                    }
                    case 505:
                        // The loaded template is not used here; the redirect reads its whole
                        // action from template 10 settings for this module.
                        handleRedirect(context, contentHost, moduleId, item, level);
                        break;
                    case 506: {
                        BaseModuleFragment f = new WeatherFragment();
                        f.setPageTemplate(template, moduleId, item);
                        f.setPageNumber(level + 1);
                        contentHost.showFragment(f, level, true);
                        break;
                    }
                    case 508: {
                        AppConfig config = AppConfig.getInstance(context);
                        // Opens with link type 7 and an empty title. The target is a watch URL
                        // built from the id stored under key 110. Locale.ENGLISH keeps the
                        // formatting independent of the device locale.
                        LinkOpener.openByType(contentHost, level, 7,
                                String.format(Locale.ENGLISH, "https://www.youtube.com/watch?v=%s", config.getString(templateId, moduleId, 110)),
                                "");
                        break;
                    }
                    case 509: {
                        BaseModuleFragment m = new SearchableListFragment();
                        m.setPageTemplate(template, moduleId, item);
                        m.setPageNumber(level + 1);
                        contentHost.showFragment(m, level, true);
                        break;
                    }
                    case 510: {
                        // Module id 2 gets SessionGridFragment with module id 0; every other
                        // module gets MenuFragment.
                        if (moduleId == 2) {
                            BaseModuleFragment f = new SessionGridFragment();
                            f.setPageTemplate(template, 0, item);
                            f.setPageNumber(level+1);
                            contentHost.showFragment(f, level, true);
                        } else {
                            BaseModuleFragment f = new MenuFragment();
                            f.setPageTemplate(template, moduleId, item);
                            f.setPageNumber(level + 1);
                            contentHost.showFragment(f, level, true);
                        }
                        break;
                    }
                    // Cases 511, 512, 513, 514, 521, 528, 529 and 530 set no page index through
                    // setPageNumber. Any position they get comes only from the setter each one
                    // calls, where it has one.
                    case 511: {
                        BaseModuleFragment f = new SessionNameListFragment();
                        f.setPageTemplate(template, moduleId, item);
                        contentHost.showFragment(f, level, true);
                        break;
                    }
                    case 512: {
                        SocialMediaFragment f = new SocialMediaFragment();
                        // The module id is passed as the source index; no template or page number
                        // is given.
                        f.setSourceIndex(moduleId);
                        contentHost.showFragment(f, level, true);
                        break;
                    }
                    case 513: {
                        BaseModuleFragment f = new ScriptFragment();
                        f.setPageTemplate(template, moduleId, item);
                        contentHost.showFragment(f, level, true);
                        break;
                    }
                    case 514: {
                        FentelinSelectorFragment f = new FentelinSelectorFragment();
                        f.setModuleId(moduleId);
                        contentHost.showFragment(f, level, true);
                        break;
                    }
                    case 515: {
                        BaseModuleFragment f = new NotificationsFragment();
                        f.setPageTemplate(template, moduleId, item);
                        f.setPageNumber(level + 1);
                        contentHost.showFragment(f, level, true);
                        break;
                    }
                    case 516:
                        // The value under key 3 is treated as a deep link and handled by the host,
                        // not shown as a page.
                        contentHost.handleDeepLink(context, AppConfig.getInstance(context).getString(templateId, moduleId, 3));
                        break;
                    case 517: {
                        BaseModuleFragment fragment = new ProfileFragment();
                        fragment.setPageTemplate(template, moduleId, item);
                        fragment.setPageNumber(level + 1);
                        contentHost.showFragment(fragment, level, true);
                        break;
                    }
                    case 518:
                        // Shows a dialog over the current page; level is not used and nothing is
                        // pushed on the host.
                        new NotificationDialog(context, contentHost, new Module(moduleId, templateId)).show();
                        break;
                    case 519: {
                        BaseModuleFragment f = new NewsListFragment();
                        f.setPageTemplate(template, moduleId, item);
                        f.setPageNumber(level + 1);
                        contentHost.showFragment(f, level, true);
                        break;
                    }
                    case 521: {
                        LeaderboardFragment f = new LeaderboardFragment();
                        f.setPosition(level + 1);
                        contentHost.showFragment(f, level, true);
                        break;
                    }
                    case 522: {
                        BaseModuleFragment f = new EventListFragment();
                        f.setPageTemplate(template, moduleId, item);
                        f.setPageNumber(level + 1);
                        contentHost.showFragment(f, level, true);
                        break;
                    }
                    case 523: {
                        Bundle b = new Bundle();
                        b.putInt("moduleId", moduleId);
                        b.putInt("templateId", templateId);
                        // An Integer object becomes the "startingPage" extra. With any other
                        // object the extra is left out.
                        if (object != null && object instanceof Integer) {
                            b.putInt("startingPage",(Integer)object);
                        }
                        Intent intent = new Intent(context, InteractiveSessionActivity.class);
                        intent.putExtras(b);
                        context.startActivity(intent);
                        break;
                    }
                    case 524: {
                        BaseModuleFragment f = new SessionListFragment2();
                        f.setPageTemplate(template, moduleId, item);
                        f.setPageNumber(level + 1);
                        contentHost.showFragment(f, level, true);
                        break;
                    }
                    case 526: {
                        // Both the loaded template and moduleId are ignored: the image page always
                        // gets the default template and module 0.
                        PageTemplate tmpl = createDefaultTemplate();
                        BaseModuleFragment f = new ImageFragment();
                        f.setPageTemplate(tmpl, 0, item);
                        f.setPageNumber(level + 1);
                        contentHost.showFragment(f, level, true);
                        break;
                    }
                    case 527: {
                        // Open the module this one links to
                        Module link = new Module(moduleId, templateId);
                        // Keys 131 and 132 hold the linked template and module as text. Both must
                        // be non-empty. If either is not a number, the error is logged and nothing
                        // opens. loadAndShow starts at count 0, so the hasFlag4 check applies to
                        // the linked module.
                        String linkedTemplate = AppConfig.getInstance(context).getStringForModule(link, 131);
                        String linkedModule = AppConfig.getInstance(context).getStringForModule(link, 132);
                        if (!TextUtils.isEmpty(linkedModule) && !TextUtils.isEmpty(linkedTemplate)) {
                            try {
                                loadAndShow(context, contentHost, Integer.parseInt(linkedTemplate),
                                        Integer.parseInt(linkedModule), object, item, level, 0);
                            } catch (NumberFormatException nfe) {
                                AppLogger.logMessage(nfe.getMessage());
                            }
                        }
                        break;
                    }
                    case 528: {
                        BadgeFragment f = new BadgeFragment();
                        // level + 1 goes to setLevel, and the module id is passed to setTheme.
                        f.setLevel(level + 1);
                        f.setTheme(moduleId);
                        contentHost.showFragment(f, level, true);
                        break;
                    }
                    case 529: {
                        PointsFragment f = new PointsFragment();
                        f.setKind(level + 1);
                        contentHost.showFragment(f, level, true);
                        break;
                    }
                    case 530: {
                        GalleryFragment galleryFragment = new GalleryFragment();
                        galleryFragment.setPageId(level + 1);
                        contentHost.showFragment(galleryFragment, level, true);
                        break;
                    }
                    case 531: {
                        BaseModuleFragment f = new PageFragment();
                        f.setPageTemplate(template, moduleId, item);
                        f.setPageNumber(level + 1);
                        contentHost.showFragment(f, level, true);
                        break;
                    }
                    case 532: {
                        BaseModuleFragment f = new SessionDetailFragment();
                        f.setPageTemplate(template, moduleId, item);
                        f.setPageNumber(level + 1);
                        contentHost.showFragment(f, level, true);
                        break;
                    }
                    case 600: {
                        ImportOptionsFragment f = new ImportOptionsFragment();
                        f.setPageTemplate(template, moduleId, item);
                        f.setPageNumber(level + 1);
                        contentHost.showFragment(f, level, true);
                        break;
                    }
                    case 601: {
                        RiskTeamFragment f = new RiskTeamFragment();
                        f.setPageTemplate(template, moduleId, item);
                        f.setPageNumber(level + 1);
                        contentHost.showFragment(f, level, true);
                        break;
                    }
                    case 602: {
                        CrisisFragment f = new CrisisFragment();
                        f.setPageTemplate(template, moduleId, item);
                        f.setPageNumber(level + 1);
                        contentHost.showFragment(f, level, true);
                        break;
                    }
                    case 603: {
                        ImageLogFragment f = new ImageLogFragment();
                        // The template and module go through setListener2, and level + 1 through
                        // setSelectedIndex.
                        f.setListener2(template, moduleId);
                        f.setSelectedIndex(level + 1);
                        contentHost.showFragment(f, level, true);
                        break;
                    }
                    case 604: {
                        ContactsFragment f = new ContactsFragment();
                        f.setPageTemplate(template, moduleId, item);
                        f.setPageNumber(level + 1);
                        contentHost.showFragment(f, level, true);
                        break;
                    }
                    default:
                        // An unknown page type shows the same CODE_689 toast as a failed load.
                        Toast.makeText(context, AppConfig.getInstance(context).getMenuString(AppLogger.CODE_689), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            // logMessageIfNotEmpty skips exceptions without a message, such as the empty ones
            // thrown in handleRedirect, so those show only the toast.
            AppLogger.logMessageIfNotEmpty(e.getMessage());
            Toast.makeText(context, AppConfig.getInstance(context).getMenuString(AppLogger.CODE_689), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads "<templateId>.elf" from the cache location given by AppUtils and decodes it as UTF-8;
     * for example, template 22 reads "22.elf". It returns null when the file does not exist, and
     * also when any exception occurs while reading, since the catch drops it and templateString is
     * still null.
     */
    public static String readTemplateFile(Context context, int templateId) {
        String templateString = null;
        try {
            FileInputStream in;
            File file = AppUtils.getCachedFile(context, String.format(Locale.ENGLISH, "%d.elf", templateId));
            if (file.exists()) {
                in = new FileInputStream(file);
            } else {
                return null;
            }
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            templateString = new String(buffer, "UTF-8");
        } catch (Exception ex) {
        }
        return templateString;
    }

    /**
     * Every setting is read from template 10 for this module, and key 42 holds the action type. A
     * non-numeric or missing action throws, as do the default case and a short phone value. All of
     * these land in the catch and show the CODE_694 toast.
     */
    public static void handleRedirect(Context context, ContentHost contentHost, int moduleId, Identifiable item, int level) {
        try {
            AppConfig config = AppConfig.getInstance(context);
            int actionType = Integer.parseInt(config.getString(10, moduleId, 42));
            switch (actionType) {
                case 2:
                case 3: {
                    // Action types 2 and 3 both open the beacon map for this module as a template
                    // 10 item, with level + 1 passed to setKind.
                    BeaconMapFragment f = new BeaconMapFragment();
                    f.setItem(new Module(moduleId, 10));
                    f.setKind(level+1);
                    contentHost.showFragment(f, level, true);
                    break;
                }
                case 5: {
                    // Keys 43 and 44 read as ints give the target template and module. If either
                    // is 0, the stored values are opened by link type instead, with key 44 as the
                    // type and key 43 as the target.
                    int id = config.getInt(10, moduleId, 43);
                    int type = config.getInt(10, moduleId, 44);
                    if (id == 0 || type == 0) {
                        LinkOpener.openByType(contentHost, level, config.getInt(10, moduleId, 44), config.getString(10, moduleId, 43), config.getString(10, moduleId, 1));
                    } else if (id == 10 && type == moduleId) {
                        Toast.makeText(context, config.getMenuString(AppLogger.CODE_693), Toast.LENGTH_LONG).show();
                    } else {
                        // The target is loaded with a null object and count 0.
                        loadAndShow(context, contentHost, id, type, null, item, level, 0);
                    }
                    break;
                }
                case 1:
                    // The key 43 text is handed to the confirm dialog as its number.
                    showConfirmDialog(context, moduleId, config.getString(10, moduleId, 43));
                    break;
                case 0: {
                    // The key 44 value must have at least 10 characters. When it does, the dialog
                    // gets a null number. Anything shorter throws, which produces the CODE_694
                    // toast.
                    String phone = config.getString(10, moduleId, 44);
                    if (phone.length() >= 10) {
                        showConfirmDialog(context, moduleId, null);
                    } else {
                        throw new Exception();
                    }
                    break;
                }
                case 100:
                    // Same open-by-type call as the action 5 fallback, made directly without
                    // checking the ids.
                    LinkOpener.openByType(contentHost, level, config.getInt(10, moduleId, 44), config.getString(10, moduleId, 43), config.getString(10, moduleId, 1));
                    break;
                default:
                    throw new Exception();
            }
        } catch (Exception e) {
            Toast.makeText(context, AppConfig.getInstance(context).getMenuString(AppLogger.CODE_694), Toast.LENGTH_LONG).show();
            AppLogger.logMessageIfNotEmpty(e.getMessage());
        }

    }

    /**
     * Checks the cache directory first; only if the file is not there does it ask AppConfig
     * whether a bundled asset with that name exists.
     */
    public static boolean isFileAvailable(Context context, String fileName) {

        Environment.getExternalStorageState();

        File directory = AppUtils.getCacheDirectory(context);

        if (new File(directory, fileName).exists()) {
            return true;
        }

        return AppConfig.getInstance(context).hasAsset(fileName);
    }

    /**
     * Title, message and button labels all come from menu strings. The OK button (menu string 19)
     * gets DismissClickListener. The cancel button gets DismissAndOpenListener, which is the only
     * listener given the number.
     */
    private static void showConfirmDialog(final Context context, final int moduleId, final String number) {
        AppAlertDialog alert = new AppAlertDialog(context);
        AppConfig config = AppConfig.getInstance(context);
        alert.setTitle(config.getMenuString(AppLogger.CODE_696));
        alert.setMessage(config.getMenuString(AppLogger.CODE_701));
        alert.setOkButton(config.getMenuString(19), new DismissClickListener(alert, context, moduleId));
        alert.setCancelButton(config.getMenuString(AppLogger.CODE_702), new DismissAndOpenListener(alert, number, context, moduleId));
        alert.show();
    }

    static void prepareDocument(Context context, int moduleId) {
        // When this module, as a template 10 item, has flag 32 and AppConfig has not finished
        // loading, the call returns without a toast or a request.
        if (ModuleQueries.isFlagSet(context, new Module(moduleId, 10), 32)) {
            if (!AppConfig.getInstance(context).loaded)
            {
                return;
            }
        }

        Toast.makeText(context, "Preparing document...", Toast.LENGTH_SHORT).show();
        // Starts from the default request JSON and adds the module id. A DownloadCallback then
        // posts it to the create-file-token URL. A JSONException from put only prints its stack
        // trace, and no request is sent.
        JSONObject params = AppConfig.buildDefaultJson(context);
        try {
            params.put("moduleId", moduleId);
            DownloadCallback task = new DownloadCallback(ApiConfig.getCreateFileTokenUrl(), context);
            task.execute(params);
        } catch(JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The field is typed for email and prefilled from the profile "email" value. If reading the
     * profile throws, the field is left empty. The positive button passes the field to
     * EmailDialogClickListener. The negative button has no listener, so it only dismisses the
     * dialog.
     */
    static void showEmailDialog(Context context, int moduleId)
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_703));

        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        input.setHint(AppConfig.getInstance(context).getMenuString(19));

        try {
            input.setText(AppConfig.getInstance(context).getProfileJsonOrDefault("email"));
        } catch (Exception ex) {
            // Ignore
        }

        dialog.setView(input);
        dialog.setPositiveButton(AppConfig.getInstance(context).getMenuString(34), new EmailDialogClickListener(context, input, moduleId));
        dialog.setNegativeButton(AppConfig.getInstance(context).getMenuString(40), null);

        dialog.create();
        dialog.show();
    }

    /**
     * count is how many chained loads led here. Above 15 the call returns silently, which stops
     * redirect loops. The hasFlag4 check runs only on the first call (count 0). Otherwise
     * LocationPresenter loads the location for the template and module and reports to a
     * TemplateNavigator that carries every argument, including count.
     */
    public static void loadAndShow(Context context, final ContentHost contentHost,
                                   final int templateId, final int moduleId, final Object object,
                                   Identifiable identifiable, int level, int count) {

        try {
            if (count > 15) { return; }

            if (count == 0 && ModuleQueries.hasFlag4(context, templateId, moduleId)) { return; }

            TemplateNavigator callback = new TemplateNavigator(context, contentHost, templateId, moduleId, object, identifiable, level, count);
            LocationPresenter fetcher = new LocationPresenter(context, callback);
            fetcher.loadLocation(templateId, moduleId);
        } catch (Exception ex) {
            // Any failure while starting the load is logged and shows the CODE_689 toast.
            AppLogger.logMessage(ex.getMessage());
            Toast.makeText(context, AppConfig.getInstance(context).getMenuString(AppLogger.CODE_689), Toast.LENGTH_LONG).show();
        }
    }

    public static void showWhenReady(final Context context, final ContentHost contentHost,
                                     final int templateId, final int moduleId,
                                     final Object object, Identifiable identifiable, androidx.fragment.app.Fragment owner,
                                     int level, int count) {

        // Only BaseActivity hosts are handled. Any other context returns at once, before the host
        // pops back to the owner.
        if (!(context instanceof BaseActivity)) return;

        // The host returns to the owner fragment before the new page is loaded, so the new page is
        // placed above the owner.
        contentHost.popToFragment(owner);

        // A TabletRootView loads at once.
        if (context instanceof TabletRootView) {
            loadAndShow(context, contentHost, templateId, moduleId, object, identifiable, level, count);
        } else {
            // On other BaseActivity hosts the load is deferred to a back-stack listener. The
            // fragment manager calls it when its back stack changes, such as when the pop
            // completes. The manager is also handed to DelayedLoadRunnable.
            final androidx.fragment.app.FragmentManager manager = ((BaseActivity) context).getSupportFragmentManager();
            final Identifiable finalIdentifiable = identifiable;
            manager.addOnBackStackChangedListener(new DelayedLoadRunnable(context, contentHost, templateId, moduleId, object, finalIdentifiable, level, count, manager));
        }
    }

    /**
     * Returns true for eight fixed template ids without querying anything. For example, 240 is
     * true at once, while any other id, such as 5, depends on hasFlag32 for that template and
     * module.
     */
    public static boolean isSpecialTemplate(Context context, int templateId, int moduleId) {
        int[] ids = {
                70,
                125,
                19,
                71,
                2,
                240,
                261,
                800
        };
        for (int i=0; i < ids.length; i++) {
            if (ids[i] == templateId) {
                return true;
            }
        }
        return ModuleQueries.hasFlag32(context, templateId, moduleId);
    }


}
