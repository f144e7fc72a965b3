/*
 * Abstract base for module pages: it keeps a PageTemplate and a module id, reads texts, images and
 * links from AppConfig by template, module and field numbers, and lays the page out in a
 * RelativeLayout. onCreateView recovers the ids from the fragment arguments that setPageTemplate
 * writes, loads the visit state, section items and template 900 items, shows pending notification
 * dialogs and then calls buildContentView, which stacks a header image, a subheader block, an
 * optional extra view and a sponsor banner. Subclasses supply populateContent and use the add
 * helpers to put rows and buttons into an ArticleContentBuilder. Tag numbers put on buttons match
 * the cases of handleTagAction, which opens further pages through openAction, TemplateLoader or
 * the host activity. createActionBar builds the action bar containers that checkRemoteStatus and
 * applyStatusResponse later read and update from the server reply.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.welvavan.evie.Models.ScalableImageView;
import au.com.welvavan.evie.Views.BadgeView;
import au.com.welvavan.stmary.R;

import com.squareup.picasso.Picasso;

import app.alarm.AlarmScheduler;
import app.bridge.BottomSheetButton;
import app.bridge.ButtonAction;
import app.interactive.InteractiveSession;
import app.model.BoothRepository;
import app.model.Identifiable;
import app.model.Module;
import app.model.ModuleQueries;
import app.model.ModuleStatus;
import app.model.TreeNode;
import app.popup.AppAlertDialog;
import app.popup.NotificationDialog;
import app.popup.ParallaxItem;
import app.ui2.QuestionFragment;
import profile.BookmarkStore;
import profile.DataStore;
import profile.NoteRecord;
import app.template.ArticleContentBuilder;
import app.template.ListItemFactory;
import app.template.ModuleLocation;
import app.template.PageHeader;
import app.template.PageTemplate;
import app.template.SubheaderElement;
import app.template.TemplateLoader;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.BackgroundImageTask;
import app.util.CalendarEventHelper;
import app.util.ContentHost;
import app.util.FormatUtils;
import app.util.ImageLoader;
import app.util.ItemOrderComparator;
import app.util.LinkOpener;
import app.util.MonthDate;
import app.util.StatTracker;
import app.util.TaggedClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements Identifiable through getTemplateId and getModuleId, so the fragment itself is passed
 * as the item key to BookmarkStore, BoothRepository, DataStore and Module.isRestricted.
 */
@SuppressLint("DefaultLocale")
public abstract class BaseModuleFragment extends androidx.fragment.app.Fragment implements Identifiable {

    /**
     * Together with pageTemplate.templateId this identifies the page; setPageTemplate also writes
     * it into the arguments so onCreateView can restore it when the fields were lost.
     */
    public int moduleId;
	public PageTemplate pageTemplate;
	/**
	 * Template of the child type, loaded by loadSecondaryArgs; stays null until that runs or when
	 * TemplateLoader finds nothing.
	 */
	public PageTemplate secondaryArgs;
    /**
     * Passed on as the parent of the QuestionFragment opened by tag 102.
     */
    public Identifiable parentItem;

    /**
     * Template 900 modules loaded in onCreateView; showPendingDialogs iterates it, so it must be
     * loaded before that call.
     */
    protected ArrayList<Module> items;
	/**
	 * Children of pageTemplate.childTemplateId, filled by loadSectionItems; left unchanged (null
	 * at first) when the template has no child template, and loadSecondaryItems iterates it
	 * without a null check.
	 */
	public ArrayList<Module> sectionItems;
	public ArrayList<Module> otherItems;
	protected ArrayList<TreeNode> typeFilters;
    /**
     * Set only by setLayoutArguments, and only when the argument is a PageHeader.
     */
    protected PageHeader layoutArgs;
    /**
     * TagClickListener created by initClickListener at the start of buildContentView; helpers that
     * pass this field to buttons get null if called before the view is built.
     */
    protected View.OnClickListener clickListener;

    /**
     * Root of the built page; on tablets buildContentView also stores it in rootView.
     */
    public RelativeLayout contentLayout;
    /**
     * The default header image; stays null when useDefaultHeader returns true, and
     * showMessageLayout reads its alpha to decide whether the message sits below the subheader.
     */
    public ParallaxItem headerFragment;
    /**
     * Replaced by each call of addHeaderSubheader or addSubheader; buildContentView adds extraView
     * into whichever layout is current.
     */
    public LinearLayout subheaderLayout;
    protected View extraView;
	protected View shadowView;

	/**
	 * At most one spinner is tracked; showLoadingSpinner removes the previous one before adding a
	 * new one.
	 */
	private ProgressBar progressBar;
	/**
	 * Created once by showMessageLayout; later calls only make it visible again, so the text and
	 * icon of the first call stay.
	 */
	protected RelativeLayout messageLayout;
    private ProgressDialog progressDialog;

	/**
	 * The container given to onCreateView; hideKeyboard takes its window token, so it needs
	 * onCreateView to have run with a non-null container.
	 */
	protected ViewGroup parentGroup;

    /**
     * The four action bar containers are found in createActionBar and set to null when their
     * feature does not apply; the methods that touch them test for null first, except
     * showVisitedTick and updateCommentBadge.
     */
    protected ViewGroup notesContainer;
    public ViewGroup favouritesContainer;
    protected ViewGroup trackingContainer;
    protected ViewGroup commentsContainer;
	protected ViewGroup extraContainer;

	/**
	 * Captured in onAttach; null before the fragment is attached.
	 */
	private Context appContext;

    public float scaleFactor;

	/**
	 * Loaded in onCreateView when still null; its viewed flag drives the first-visit dialogs and
	 * its visited flag drives the tracking tick.
	 */
	public ModuleStatus visitState;

    /**
     * Depth of this page in the host's stack; openAction passes it to TemplateLoader and the
     * QuestionFragment from tag 102 gets pageNumber + 1.
     */
    public int pageNumber = 0;
    /**
     * Link from this module to a template 6 record, read in buildContentView; handleTagAction case
     * 6 reads the banner's action fields from it.
     */
    public int bannerId;
    /**
     * View id of the sponsor banner, or 0 when no banner was added; the shadow and message layouts
     * anchor above it when it is set.
     */
    protected int bottomBannerId = 0;

    /**
     * Id of the lowest header-type view added so far, 0 when none; each new subheader is placed
     * BELOW it and then becomes the new value, so headers must be added top to bottom.
     */
    protected int lastSubheaderId = 0;
    protected boolean animateOnLoad = true;

    /**
     * Created lazily by cacheView; getCachedView returns null until the first view is cached. Key
     * 550 holds the interactive session status view.
     */
    private HashMap<Integer, View> viewsById;

    public int pendingCount = 0;

    /**
     * Kept across view destruction so onCreateView can hand back the same tree instead of
     * rebuilding it.
     */
    public View rootView;

    /**
     * When non-empty, loadSectionItems queries through loadModulesForChildIds with these filters
     * instead of loading all visible children.
     */
    public ArrayList<TreeNode> filterList = new ArrayList<>();

    public BaseModuleFragment(){
        filterList = new ArrayList<>();
    }

	/**
	 * Subclasses put their page body into the given layout.
	 */
	public abstract void populateContent(RelativeLayout contentLayout);

	/**
	 * Hook with no default behaviour.
	 */
	public void onRefresh(){

	}

    /**
     * Called when this page is about to be covered, replaced or dismissed.
     */
    public void onDataChanged(){

    }

    /**
     * Called from onCreateView when the cached rootView is returned instead of building a new one;
     * subclasses refresh reused views here.
     */
    protected void onViewReused(){

    }

    /**
     * Default does not handle the event and returns false.
     */
    public boolean handleTouch(MotionEvent event){
        return false;
    }

    /**
     * Hides the soft keyboard first so it does not stay over the next page, then asks
     * TemplateLoader to load and show the target with this fragment and its pageNumber.
     */
    public void openAction(int type, int itemId, Object args){
        hideKeyboard();

        TemplateLoader.loadAndShow(getActivity(),
                getHostActivity(),
                type,
                itemId,
                args,
                this,
                pageNumber,
                0);
    }

    /**
     * Performs the action for a tapped view whose tag holds the given value
     */
    final void handleTagAction(int tag){

        // Each case reads its data from AppConfig by template, module and field number; for cases
        // 110 to 116 the field number equals the tag.
        AppConfig config = AppConfig.getInstance(getActivity());

        // Tag values match the banner tag 6 set in buildContentView and the numbers passed to
        // addDefaultButton in addMenuItemsForType and addTextMenuItems; unknown tags do nothing.
        switch(tag){
            // The tap is always recorded through StatTracker, but navigation happens only when
            // both field 131 and field 132 of the banner record are non-zero; with either at 0
            // nothing opens.
            case 6: {
                int actionType = config.getInt(6, bannerId, 131);
                int actionId = config.getInt(6, bannerId, 132);
                StatTracker.recordStat(getActivity(), 6, bannerId);
                if(actionType != 0 && actionId != 0){
                    openAction(actionType, actionId, null);
                }
                break;
            }
            // Opens a QuestionFragment on the default template, one level deeper than this page,
            // with this module as its section.
            case 102: {
                QuestionFragment fragment = new QuestionFragment();
                fragment.setPageTemplate(TemplateLoader.createDefaultTemplate(), 0, parentItem);
                fragment.setPageNumber(pageNumber + 1);
                fragment.setSection(new Module(moduleId, pageTemplate.templateId));
                getHostActivity().showFragment(fragment, pageNumber, Boolean.TRUE);
                break;
            }
            // Target id is the link from this module to template 201; it is passed on even when 0.
            case 107:
                openAction(201, config.getLink(pageTemplate.templateId, moduleId, 201),
                        new Module(moduleId, pageTemplate.templateId));
                break;
            // With project element 8192 the page is opened with a PageHeader whose floorplan
            // destination is location (86, moduleId); otherwise type 96 item 0 is opened with this
            // module as argument.
            case 108:
                if(AppConfig.getInstance(getContext()).hasProjectElement(8192)){
                    PageHeader header = new PageHeader();
                    header.floorplanArguments.destination = new ModuleLocation(86, moduleId);
                    openAction(96, 1, header);
                }else{
                    openAction(96, 0, new Module(moduleId, pageTemplate.templateId));
                }
                break;
            // Cases 110 to 116 each read the field whose number equals the tag and hand the string
            // to the matching LinkOpener method.
            case 110:
                LinkOpener.sendEmail(getActivity(), config.getString(pageTemplate.templateId, moduleId, 110));
                break;
            case 111:
                LinkOpener.showConfirmDialog(getActivity(), config.getString(pageTemplate.templateId, moduleId, 111));
                break;
            case 112:
                LinkOpener.openUrl(getActivity(), config.getString(pageTemplate.templateId, moduleId, 112));
                break;
            case 113:
                LinkOpener.openTwitter(getActivity(), config.getString(pageTemplate.templateId, moduleId, 113));
                break;
            case 114:
                LinkOpener.openInstagram(getActivity(), config.getString(pageTemplate.templateId, moduleId, 114));
                break;
            case 115:
                LinkOpener.openFacebook(getActivity(), config.getString(pageTemplate.templateId, moduleId, 115));
                break;
            case 116:
                LinkOpener.openUrl(getActivity(), config.getString(pageTemplate.templateId, moduleId, 116));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the no-data image at once and posts a NoDataImageRestorer 300 ms later; new Handler()
     * binds to the calling thread's Looper, so this must run on a thread that has one, such as the
     * main thread.
     */
    final void flashNoDataImage(ImageView imageView){
        imageView.setImageResource(R.drawable.no_dataw);
        new Handler().postDelayed(new NoDataImageRestorer(this, imageView), 300L);
    }

    public void setPageNumber(int pageNumber){
	    this.pageNumber = pageNumber;
    }

    /**
     * Besides setting the fields, writes the ids into the fragment arguments so a fragment
     * recreated by the system, which loses these fields, can reload them in onCreateView.
     */
    public void setPageTemplate(PageTemplate pageTemplate, int moduleId, Identifiable parentItem){
        this.pageTemplate = pageTemplate;
        this.moduleId = moduleId;
        this.parentItem = parentItem;
        putArguments(pageTemplate.templateId, moduleId);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // A cached tree exists when the fragment's view was destroyed but the fragment kept its
        // fields; it is reused and none of the loading below runs again.
        if(rootView != null){

            // A View may have only one parent and addView on a view that still has one throws, so
            // the tree is detached before the fragment manager attaches it again.
            if(rootView.getParent() != null){
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }

            if(container != null){
                container.removeView(rootView);
            }

            // Lets subclasses refresh the reused tree before it is shown.
            onViewReused();

            return rootView;
        }

		// After recreation pageTemplate is null and the ids come from the arguments written by
		// putArguments; a fragment with no arguments fails here on args.getInt.
		if (pageTemplate == null) {
			Bundle args = getArguments();
            moduleId = args.getInt("moduleId");
			pageTemplate = TemplateLoader.loadTemplate(getActivity(), args.getInt("templateId"));
		}

        // Visit state is kept when already set, so a value set before the view is created is not
        // overwritten.
        if(visitState == null){
            visitState = BoothRepository.getStatus(getActivity(), new Module(moduleId, pageTemplate.templateId));
        }

        parentGroup = container;

		// Load the items for this template
		loadSectionItems(false);

        // Loaded before showPendingDialogs, which iterates this list.
        items = ModuleQueries.loadModulesFor900Range(getActivity(), pageTemplate.templateId, moduleId);

        // This must run before markRefreshing. The dialogs rely on visitState.viewed still being
        // false on the first visit.
        showPendingDialogs();

        rootView = buildContentView(inflater);

        // Marks the first visit only after dialogs and views exist; markRefreshing persists viewed
        // = true, so later visits skip dialogs whose flag 2 is set.
        if(visitState.viewed == false){
            markRefreshing();
        }

		return rootView;
	}

    private void prepareEmpty(){
    }

    /**
     * Persists the viewed flag immediately through save, so it holds across restarts.
     */
    public void markRefreshing(){
        visitState.viewed = true;
        visitState.save(getActivity());
    }

	/**
	 * For each template 900 item a dialog is shown when the page has not been viewed yet or the
	 * module's flag 2 is unset. Example: viewed true and flag 2 set skips the item; viewed false
	 * shows it regardless of the flag. Items of other templates are skipped.
	 */
	protected void showPendingDialogs(){

        for(Module module : items){
			if(module.getTemplateId() != 900){
                continue;
            }

            prepareEmpty();

            boolean showing = visitState.viewed == false
                    || AppConfig.getInstance(getActivity()).isModuleFlagSet(module, 2) == false;

            if(showing == false){
                continue;
            }

            // A non-zero link to template 216 makes the dialog show that linked module; with 0 the
            // dialog shows the template 900 item itself.
            int dialogModuleId = AppConfig.getInstance(getActivity()).getLinkForModule(module, 216);
            if(dialogModuleId == 0){
                new NotificationDialog(getActivity(), getHostActivity(), module).show();
            }else{
                new NotificationDialog(getActivity(), getHostActivity(), new Module(dialogModuleId, 216)).show();
            }
        }
    }

	/**
	 * Builds the top part of the page in fixed order: header image, subheader, extra view, banner
	 * and shadow; each later view anchors on ids that earlier steps store in lastSubheaderId and
	 * bottomBannerId.
	 */
	protected View buildContentView(LayoutInflater inflater) {

        AppConfig config = AppConfig.getInstance(getActivity());

        // Must come first because the sponsor banner below is given clickListener.
        initClickListener();

        // 10 dp in pixels; the shadow height is a third of it, for example 30 px at density 3
        // gives a 10 px shadow.
        int padding = AppUtils.dpToPx(10, getActivity());

		contentLayout = new RelativeLayout(getActivity());
        contentLayout.setTag("");
        contentLayout.setBackgroundColor(Color.WHITE);
        contentLayout.setId(R.id.def_main_content);

		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(contentParams);

        // When useDefaultHeader returns false the generic header image is added at the top and
        // becomes the first anchor for the subheader.
        if(useDefaultHeader() == false){

            // Add the header image
            ScalableImageView headerImage = new ScalableImageView(getActivity());

            RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            headerImage.setLayoutParams(headerParams);
            headerImage.setImageResource(R.drawable.header_generic_2);

            headerImage.setId(R.id.def_header);
            lastSubheaderId = headerImage.getId();

            contentLayout.addView(headerImage);

            // Replaces the placeholder according to pageTemplate.headerType; the placeholder stays
            // when no image is found.
            loadHeaderImage(contentLayout, headerImage, padding);

            headerFragment = headerImage;
        }

        // Add the header subtext
        addHeaderSubheader();

        extraView = createExtraView(inflater);
        // When an extra view is added the subheader's bottom padding is dropped so the extra view
        // sits flush at its bottom.
        if(extraView != null){
            subheaderLayout.setPadding(subheaderLayout.getPaddingLeft(), subheaderLayout.getPaddingTop(), subheaderLayout.getPaddingRight(), 0);
            subheaderLayout.addView(extraView);
        }

        // The banner appears only when the template allows one, the module links to a banner
        // record with id above 0, and that record has a non-empty image name.
        if (pageTemplate.hasBanner) {

            // Add the sponsor banner image
            bannerId = config.getLink(pageTemplate.templateId, moduleId, 6);

            if (bannerId > 0) {

                String bannerImage = config.getImage(6, bannerId, 1);

                if (bannerImage != null && bannerImage.length() > 0) {
                    ImageView sponsorBanner = new ScalableImageView(getActivity());

                    RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    sponsorBanner.setLayoutParams(bannerParams);
                    sponsorBanner.setImageResource(R.drawable.sponsor_banner_blank);

                    sponsorBanner.setId(R.id.def_banner);
                    bottomBannerId = sponsorBanner.getId();
                    // Tag 6 matches case 6 of handleTagAction, which reads the banner's action
                    // from bannerId.
                    sponsorBanner.setTag(Integer.valueOf(6));

                    sponsorBanner.setOnClickListener(clickListener);

                    contentLayout.addView(sponsorBanner);

                    // The image name from AppConfig is appended to ApiConfig.imagesUrl; the blank
                    // banner shows until Picasso finishes loading.
                    Picasso.get().load(ApiConfig.imagesUrl + bannerImage)
                            .placeholder(R.drawable.sponsor_banner_blank)
                            .into(sponsorBanner);
                }
            }
        }

        // The shadow is added only when a banner exists, placed directly above it.
        if(bottomBannerId != 0) {

            shadowView = new View(getActivity());
            RelativeLayout.LayoutParams shadowParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, padding / 3
            );
            shadowParams.addRule(RelativeLayout.ABOVE, bottomBannerId);
            shadowView.setLayoutParams(shadowParams);

            shadowView.setBackgroundResource(R.drawable.above_shadow);
            contentLayout.addView(shadowView);
        }

        // On phones with animation allowed, header and subheader are hidden when circular reveal
        // is supported and MainViewBuilder is posted after 210 ms. Otherwise TabViewBuilder is
        // posted after 210 ms and the remote status check starts at once; the animated path does
        // not call checkRemoteStatus here.
        if (animateOnLoad && shouldAnimateIn() && !getHostActivity().isTablet()) {
            if (headerFragment != null && AppUtils.supportsCircularReveal()) {
                headerFragment.getView().setVisibility(View.INVISIBLE);
            }

            if (subheaderLayout != null && AppUtils.supportsCircularReveal()) {
                subheaderLayout.setVisibility(View.INVISIBLE);
            }
            new Handler().postDelayed(new MainViewBuilder(this), 210L);
        } else {

            if(getHostActivity().isTablet()){
                // Stores the content layout as root before onCreateView assigns the returned
                // value.
                rootView = contentLayout;
            }

            new Handler().postDelayed(new TabViewBuilder(this), 210L);

            checkRemoteStatus();
        }

		return contentLayout;
	}

    private void initClickListener(){

        // Define click listener for button widgets
        clickListener = new TagClickListener(this);
    }

    /**
     * Same as addThumbnailItem with the divider after the row.
     */
    public void addThumbnailItemWithFlag(ArticleContentBuilder builder, SubheaderElement element, AppConfig config, LayoutInflater inflater, Module currentModule){
        addThumbnailItem(builder, element, config, inflater, currentModule, true);
    }

	/**
	 * Only subheader elements of subType 101 produce a row; the target module is found by
	 * following the link from currentModule to template site.resourceId.
	 */
	public void addThumbnailItem(ArticleContentBuilder builder,
			SubheaderElement site, AppConfig config,
			LayoutInflater inflater, Module currentModule, boolean showDivider) {

		if (site.subType != 101) {
			return;
		}

        Module moduleSite = new Module(config.getLinkForModule(
                currentModule, site.resourceId), site.resourceId);

		String title = config.getString(
				moduleSite.getTemplateId(), moduleSite.getModuleId(), 1);
        // A section title from menu string 131 is added above the row only when the target's title
        // field is non-empty.
        if(title != null && title.length() > 0) {
            builder.addSectionTitle(config.getMenuString(131), true);
        }

        // The listener carries the target's template id and the row is added with the target's
        // module id.
        View.OnClickListener clickListener = new TaggedClickListener(this, moduleSite.getTemplateId());

		String subtitle = config.getString(
				moduleSite.getTemplateId(), moduleSite.getModuleId(), 2);

        View itemView = builder.addTitledRow(inflater, title, subtitle, clickListener, moduleSite.getModuleId());
        // A null row means the builder added nothing, so divider and image are skipped.
        if(itemView == null){
            return;
        }

        if(showDivider){
            builder.addDefaultDivider();
        }

        ImageView imageView = (ImageView) itemView.findViewById(R.id.list_image);
        // The blank thumbnail stays when field 1 of the target has no image name; otherwise the
        // name prefixed with t_ is loaded.
        imageView.setImageResource(R.drawable.blank_thumbnail);

        String imageFile = config.getImage(moduleSite.getTemplateId(), moduleSite.getModuleId(), 1);
        if(imageFile != null && imageFile.length() > 0) {
            Picasso.get().load(ApiConfig.imagesUrl + "t_" + imageFile).into(imageView);
        }
    }

    /**
     * Adds the action buttons that a subheader element asks for. Subtype 105 falls through from
     * the 104 branch into the 103 branch and adds both buttons, while 104 stops after the first;
     * each branch adds nothing when the module lacks valid coordinates.
     */
    public void addMenuItemsForType(ArticleContentBuilder builder, LayoutInflater inflater, SubheaderElement element, AppConfig config, Module currentModule){

        boolean hasCoordinates;

        switch(element.subType){

            case 102:

                // Only when flag 106 is set on this page; the element's subType 102 goes with the
                // button as its number, matching case 102 of handleTagAction.
                if(config.isFlagSet(pageTemplate.templateId, moduleId, 106)){
                    builder.addDefaultButton(inflater, config.getMenuString(16), element.subType,
                            "bi_33.png", clickListener);
                }

                break;

            case 104:
            case 105:

                hasCoordinates = FormatUtils.hasValidCoordinates(config, currentModule.getTemplateId(), currentModule.getModuleId());
                if(hasCoordinates == false){
                    break;
                }

                // The ActionItemClickListener gets true here and false for the 103 button, and
                // carries the current module's ids.
                builder.addDefaultButton(inflater, config.getMenuString(24),
                        104, "bi_38.png",
                        new ActionItemClickListener(
                                this, currentModule.getTemplateId(), currentModule.getModuleId(), true));

                if(element.subType == 104){
                    break;
                }

            case 103:

                hasCoordinates = FormatUtils.hasValidCoordinates(config, currentModule.getTemplateId(), currentModule.getModuleId());
                if(hasCoordinates == false){
                    break;
                }

                builder.addDefaultButton(inflater, config.getMenuString(25),
                        103, "bi_12.png",
                        new ActionItemClickListener(
                                this, currentModule.getTemplateId(), currentModule.getModuleId(), false));

                break;

            case 107:

                // The button shows only when this page links to a template 201 record with id
                // above 0.
                int eventTemplateId = config.getLink(
                        pageTemplate.templateId, moduleId, 201);

                if(eventTemplateId > 0){
                    builder.addDefaultButton(inflater, config.getMenuString(15), element.subType,
                            "bi_11.png", clickListener);
                }

                break;

            case 108:

                // The button needs a non-empty field 150 on this page.
                String userId = config.getString(
                        pageTemplate.templateId, moduleId, 150);

                if(TextUtils.isEmpty(userId) == false){
                    builder.addDefaultButton(inflater, config.getMenuString(25), element.subType,
                            "bi_17.png", clickListener);
                }

                break;

            default:
                break;
        }
    }

    /**
     * For the email, phone, website, Twitter and Facebook fields a value containing ';' is split,
     * and each trimmed non-empty part becomes its own button whose value is the part itself; for
     * example "one; two;" gives two buttons, "one" and "two". A value without ';' gives one button
     * with the field number, which matches cases 110 to 116 of handleTagAction through
     * clickListener.
     */
    public void addTextMenuItems(ArticleContentBuilder builder, LayoutInflater containerInflater, AppConfig config, Module currentModule){

        String emailAddress = config.getString(currentModule.getTemplateId(), currentModule.getModuleId(), 110);

        if(emailAddress.contains(";")){
            String[] chunks = emailAddress.split(";");
            for(String chunk : chunks){

                String item = chunk.trim();
                if(TextUtils.isEmpty(item)){
                    continue;
                }

                builder.addDefaultButton(containerInflater, item, item,
                        "bi_7.png", new TaggedItemClickListener(this));
            }
        }else {
            builder.addDefaultButton(containerInflater, emailAddress, 110,
                    "bi_7.png", clickListener);
        }

        String phoneNumber = config.getString(currentModule.getTemplateId(), currentModule.getModuleId(), 111);

        if(phoneNumber.contains(";")){
            String[] chunks = phoneNumber.split(";");
            for(String chunk : chunks){

                String item = chunk.trim();
                if(TextUtils.isEmpty(item)){
                    continue;
                }

                builder.addDefaultButton(containerInflater, item, item,
                        "bi_6.png", new PhoneClickListener(this));
            }
        }else {
            builder.addDefaultButton(containerInflater, phoneNumber, 111,
                    "bi_6.png", clickListener);
        }

        String website = config.getString(currentModule.getTemplateId(), currentModule.getModuleId(), 112);

        if(website.contains(";")){
            String[] chunks = website.split(";");
            for(String chunk : chunks){

                String item = chunk.trim();
                if(TextUtils.isEmpty(item)){
                    continue;
                }

                builder.addDefaultButton(containerInflater, item, item,
                        "bi_5.png", new TaggedItemTapListener(this));
            }
        }else {
            builder.addDefaultButton(containerInflater, website, 112,
                    "bi_5.png", clickListener);
        }

        String twitter = config.getString(currentModule.getTemplateId(), currentModule.getModuleId(), 113);

        if(twitter.contains(";")){
            String[] chunks = twitter.split(";");
            for(String chunk : chunks){

                String item = chunk.trim();
                if(TextUtils.isEmpty(item)){
                    continue;
                }

                builder.addDefaultButton(containerInflater, item, item,
                        "bi_4.png", new TaggedItemSelectListener(this));
            }
        }else {
            builder.addDefaultButton(containerInflater, twitter, 113,
                    "bi_4.png", clickListener);
        }

        // Instagram and YouTube values are always passed through as single buttons.
        String instagram = config.getString(currentModule.getTemplateId(), currentModule.getModuleId(), 114);

        builder.addDefaultButton(containerInflater, instagram, 114,
                "bi_1.png", clickListener);

        String facebook = config.getString(currentModule.getTemplateId(), currentModule.getModuleId(), 115);

        if(facebook.contains(";")){
            String[] chunks = facebook.split(";");
            for(String chunk : chunks){

                String item = chunk.trim();
                if(TextUtils.isEmpty(item)){
                    continue;
                }

                builder.addDefaultButton(containerInflater, item, item,
                        "bi_3.png", new FacebookClickListener(this));
            }
        }else {
            builder.addDefaultButton(containerInflater, facebook, 115,
                    "bi_3.png", clickListener);
        }

        String youtubeUrl = config.getString(currentModule.getTemplateId(), currentModule.getModuleId(), 116);

        builder.addDefaultButton(containerInflater, youtubeUrl, 116,
                "bi_2.png", clickListener);
    }

    /**
     * Returns quietly for a null or empty list; each module becomes an image button titled by its
     * field 1, with icon "bi_" plus its field 15 plus ".png", and the module id passed to a
     * TaggedClickListener carrying 10.
     */
    public void addSectionItems(ArticleContentBuilder builder, AppConfig config,
                                LayoutInflater inflater, Module currentPaper, ArrayList<Module> items){

        if(items == null || items.size() == 0){
            return;
        }

        View.OnClickListener clickListener = new TaggedClickListener(this, 10);

        for(Module targetModule : items){
            builder.addImageButton(inflater, config.getString(targetModule.getTemplateId(), targetModule.getModuleId(),
                    1), String.format(Locale.ENGLISH, "bi_%s.png",
                            config.getString(targetModule.getTemplateId(), targetModule.getModuleId(), 15)), targetModule.getModuleId(), clickListener, null);
        }
    }

    /**
     * Uses the visible template 10 children of the given module as the section items.
     */
    public void addRelatedItems(ArticleContentBuilder builder, AppConfig config,
            LayoutInflater inflater, Module currentModule){

        addSectionItems(builder, config, inflater, currentModule, ModuleQueries.loadVisibleChildModules(getActivity(),
                currentModule.getTemplateId(), currentModule.getModuleId(), 10));
    }

    /**
     * Chooses the header source by headerType: 1 goes straight to the fallback; 3 loads field 1 on
     * a background task with a 9:16 aspect ratio; 2 loads field 1 with Picasso when the name is
     * longer than 3 characters. Empty names in 2 or 3 also use the fallback; other types keep the
     * placeholder.
     */
    protected void loadHeaderImage(RelativeLayout contentLayout, ScalableImageView headerImage, int padding){

        boolean showFallback = false;

        headerImage.setImageResource(R.drawable.header_generic_2);
        AppConfig config = AppConfig.getInstance(getActivity());

        String url;

        switch(pageTemplate.headerType){
            case 1:
                showFallback = true;
                break;

            case 3:
                url = config.getImage(pageTemplate.templateId,
                        moduleId, 1);

                if(url != null && url.length() > 0){
                    headerImage.aspectRatio = 9f/16f;
                    // The content description gives screen readers the module's field 1 as the
                    // image label.
                    headerImage.setContentDescription("Photo of "+config.getStringForModule(this, 1));
                    new BackgroundImageTask(getActivity(), ApiConfig.imagesUrl, url, headerImage, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                    showFallback = true;
                }
                break;

            case 2:
                url = config.getImage(pageTemplate.templateId,
                        moduleId, 1);
                if(url != null && url.length() > 3){
                    // Reads the aspect ratio through appContext, which is set only after onAttach.
                    headerImage.aspectRatio = AppConfig.getInstance(appContext).getAspectRatio();
                    Picasso.get().load(ApiConfig.imagesUrl + url)
                            .placeholder(R.drawable.header_generic_2)
                            .into(headerImage);
                    headerImage.setContentDescription("Header Image for "+config.getStringForModule(this, 1));
                }else{
                    showFallback = true;
                }
                break;
        }

        // The fallback takes the string from ModuleQueries.getModuleName as the image path and
        // loads it only when longer than 3 characters; shorter values leave the placeholder.
        if(showFallback){

            headerImage.aspectRatio = AppConfig.getInstance(getActivity()).getAspectRatio();
            url = ModuleQueries.getModuleName(getActivity(),
                    pageTemplate.templateId, moduleId);
            if(url != null && url.length() > 3){
                Picasso.get().load(ApiConfig.imagesUrl + url)
                        .placeholder(R.drawable.header_generic_2)
                        .into(headerImage);
            }
        }
    }

    /**
     * Override this method and return true when the subclass supplies its own header
     * instead of the default header image.
     * @return true if the default header image is not added
     */
    protected boolean useDefaultHeader(){
        return false;
    }

    /**
     * Same fallback as in loadHeaderImage but loads through ImageLoader instead of Picasso.
     */
    protected void loadHeaderFallback(RelativeLayout contentLayout, ScalableImageView headerImage, int finalDensity, String url){

        AppConfig.getInstance(getActivity());

        headerImage.setImageResource(R.drawable.header_generic_2);
        url = ModuleQueries.getModuleName(getActivity(),
                pageTemplate.templateId, moduleId);
        if(url != null && url.length() > 3){
            ImageLoader.loadImage(getActivity(), headerImage, url, true);
        }
    }

    /**
     * Children come from this page's module for template element.resourceId, not from currentItem;
     * ListItemFactory builds each row by element.subType and rows it returns as null are skipped.
     */
    public void addTaggedItems(ArticleContentBuilder builder, SubheaderElement element, AppConfig config,
                               LayoutInflater inflater, Module currentItem){

        View.OnClickListener clickListener = new TaggedClickListener(this, element.resourceId);

        ArrayList<Module> children = ModuleQueries.loadVisibleChildModules(getActivity(), pageTemplate.templateId, moduleId, element.resourceId);
        for(Module child : children) {
            View itemView = ListItemFactory.createView(getActivity(), inflater, child, element.subType);
            if(itemView != null){
                // The tag holds the child's module id, and the listener carries element.resourceId
                // as the template.
                itemView.setTag(Integer.valueOf(child.getModuleId()));
                itemView.setOnClickListener(clickListener);
                itemView.setClickable(true);
                itemView.setBackgroundResource(R.drawable.list_selector);

                builder.addContentView(itemView);
            }
        }
    }

    /**
     * Adds rows for an element's linked modules and returns the list that was shown, or null when
     * nothing applies. Template 26 pages return null for resource 28 when feature 5508 is on.
     */
    public ArrayList<Module> buildListItems(ArticleContentBuilder builder, SubheaderElement element, LayoutInflater inflater, Module currentItem){

        if(currentItem.getTemplateId() == 26
                && element.resourceId == 28
                && AppConfig.getInstance(getContext()).isFeatureEnabled(5508)){
            return null;
        }

        View.OnClickListener clickListener = new TaggedClickListener(this, element.resourceId);

        ArrayList<Module> children;

        // Element type 101 lists parent multilinks and routes by subType: 100 mapped rows, 101
        // thumbnails, 102 and 103 schedule rows; other subtypes add nothing but still return the
        // list.
        if(element.elementType == 101) {
            children = ModuleQueries.loadParentMultilinks(getActivity(),
                    currentItem.getTemplateId(), currentItem.getModuleId(), element.resourceId);

            if(children == null || children.size() == 0){
                return null;
            }

            switch (element.subType) {

                case 100:

                    // The mapping string comes from field 32 of the current item and is parsed in
                    // addMappedItems.
                    String mapping = AppConfig.getInstance(getContext()).getStringForModule(
                            currentItem, 32);

                    addMappedItems(builder, inflater, clickListener, children, mapping);
                    break;
                case 101:
                    addThumbnailItems(builder, inflater, clickListener, children);
                    break;
                case 102:
                case 103:
                    addScheduleItems(builder, inflater, clickListener, children);
                    break;
                default:
                    break;
            }
            return children;
        }

        // Any other element type lists child multilinks of template element.resourceId.
        children = ModuleQueries.loadVisibleChildMultilinks(getActivity(),
                currentItem.getTemplateId(), currentItem.getModuleId(), element.resourceId);

        switch(element.subType){
            case 100:
                // For subType 100 the template 24 multilinks are added to the list; when the first
                // query gave null the template 24 list replaces it.
                if(children == null){
                    children = ModuleQueries.loadVisibleChildMultilinks(getActivity(),
                            currentItem.getTemplateId(), currentItem.getModuleId(), 24);
                }else{
                    children.addAll(ModuleQueries.loadVisibleChildMultilinks(getActivity(),
                            currentItem.getTemplateId(), currentItem.getModuleId(), 24));
                }

                // Returns null when nothing is left or when the element itself asks for template
                // 24.
                if(children == null || children.size() == 0 || element.resourceId == 24){
                    return null;
                }

                // Sorted in place by ItemOrderComparator before rows are added.
                Collections.sort(children, new ItemOrderComparator(getActivity()));

                for(Module child : children){

                    Module parent = ModuleQueries.getParentModule(getActivity(),
                            child.getTemplateId(), child.getModuleId());

                    String itemTitle;

                    int sectionId = 0;

                    // The row's id is the child itself for template 22 children and the direct
                    // parent otherwise; with no parent it stays 0 and the subtitle is empty.
                    if(parent != null){

                        if(child.getTemplateId() == 22){
                            sectionId = child.getModuleId();
                        }else{
                            sectionId = parent.getModuleId();
                        }

                        // Walk up at most three levels looking for the day entry
                        int counter = 0;
                        while(counter < 3 && parent.getTemplateId() != 21){
                            Module ancestor = ModuleQueries.getParentModule(getActivity(), parent.getTemplateId(),
                                    parent.getModuleId());
                            if(ancestor == null){
                                break;
                            }
                            parent = ancestor;
                            counter++;
                        }

                        // Subtitle is that ancestor's field 2 formatted as a date, a line break,
                        // then the child's hours range.
                        String parentTitle = AppConfig.getInstance(getContext()).getString(parent.getTemplateId(), parent.getModuleId(),
                                2);

                        parentTitle = FormatUtils.formatDate(parentTitle, false);

                        parentTitle += "\n";

                        itemTitle = parentTitle;

                        String articleTime = FormatUtils.formatHoursRange(child.getTemplateId(), child.getModuleId(),
                                AppConfig.getInstance(getContext()));

                        itemTitle += articleTime;
                    }else{
                        itemTitle = "";
                    }

                    String title = AppConfig.getInstance(getContext()).getString(child.getTemplateId(), child.getModuleId(),
                            1);

                    View itemView = builder.addTitledRow(inflater,
                            title, itemTitle, clickListener, sectionId);

                    if(itemView == null){
                        continue;
                    }

                    ImageView imageView = (ImageView) itemView.findViewById(R.id.list_image);
                    imageView.setImageResource(R.drawable.blank_schedule);
                }
                break;

            // Each child gets a row from its fields 1 and 2 with the blank thumbnail image; no
            // image is loaded here.
            case 101:
                if(children == null || children.size() == 0){
                    return null;
                }

                for(Module child : children){

                    String title = AppConfig.getInstance(getContext()).getStringForModule(child, 1);

                    String subtitle = AppConfig.getInstance(getContext()).getStringForModule(child, 2);

                    View itemView = builder.addTitledRow(inflater,
                            title, subtitle, clickListener, child.getModuleId());

                    if(itemView == null){
                        continue;
                    }

                    ImageView imageView = (ImageView) itemView.findViewById(R.id.list_image);
                    imageView.setImageResource(R.drawable.blank_thumbnail);
                }
                break;

            default:
                break;
        }
        return children;
    }

    /**
     * Each row's subtitle is the parent's field 1, a line break and the child's hours range;
     * children without a parent get an empty subtitle. The row carries the child's id and its
     * image is loaded from the t_ prefixed file name when present.
     */
    public void addScheduleItems(ArticleContentBuilder builder, LayoutInflater inflater, View.OnClickListener clickListener, ArrayList<Module> children){
        for (Module child : children) {

            Module parent = ModuleQueries.getParentModule(getActivity(),
                    child.getTemplateId(), child.getModuleId());

            String itemTitle;

            if(parent != null){

                String articleTitle = AppConfig.getInstance(getContext()).getString(parent.getTemplateId(), parent.getModuleId(),
                        1);

                itemTitle = articleTitle + "\n";

                String articleTime = FormatUtils.formatHoursRange(child.getTemplateId(), child.getModuleId(),
                        AppConfig.getInstance(getContext()));

                itemTitle += articleTime;
            }else{
                itemTitle = "";
            }

            String title = AppConfig.getInstance(getContext()).getString(child.getTemplateId(), child.getModuleId(),
                    1);

            View itemView = builder.addTitledRow(inflater,
                    title, itemTitle, clickListener, child.getModuleId());

            if(itemView == null){
                continue;
            }

            ImageView imageView = (ImageView) itemView.findViewById(R.id.list_image);
            imageView.setImageResource(R.drawable.blank_schedule);

            String imageFile = AppConfig.getInstance(getContext()).getImage(child.getTemplateId(), child.getModuleId(), 1);
            if(imageFile != null && imageFile.length() > 0) {
                Picasso.get().load(ApiConfig.imagesUrl + "t_" + imageFile).into(imageView);
            }
        }
    }

    /**
     * Rows whose module id appears in the mapping get a third line from field 1 of the mapped
     * template 32 record and use addThreeLineRow; others get a two-line row.
     */
    public void addMappedItems(ArticleContentBuilder builder, LayoutInflater inflater, View.OnClickListener clickListener, ArrayList<Module> children, String mapping) {

        AppConfig config = AppConfig.getInstance(getContext());

        // Build the "mapping" into a key value pair
        HashMap<Integer, Integer> imageMap = new HashMap<Integer, Integer>();
        // The mapping has pairs "key,value" separated by '|'; for example "3,7|5,9" maps module 3
        // to 7 and module 5 to 9. A bad pair or a null mapping throws inside the try, which ends
        // parsing silently and keeps the pairs read so far.
        try {

            String[] pairs = mapping.split("\\|");
            for (String s : pairs) {
                String[] keyValuePair = s.split(",");
                int key = Integer.parseInt(keyValuePair[0]);
                int value = Integer.parseInt(keyValuePair[1]);
                imageMap.put(key, value);
            }
        } catch (Exception e) {
        }

        for (Module child : children) {

            String subtitle = null;
            if (imageMap.containsKey(child.getModuleId()) == true) {
                subtitle = config.getString(32,
                        imageMap.get(child.getModuleId()), 1);
            }

            int maxLines = 3;

            View itemView = null;

            // Check if we want to display the image rather than text
            if (TextUtils.isEmpty(subtitle)) {
                itemView = builder.addTitledRow(inflater,
                        config.getString(child.getTemplateId(), child.getModuleId(), 1),
                        config.getString(child.getTemplateId(), child.getModuleId(), 2),
                        clickListener, child.getModuleId());
            } else {
                itemView = builder.addThreeLineRow(inflater,
                        config.getString(child.getTemplateId(), child.getModuleId(), 1),
                        config.getString(child.getTemplateId(), child.getModuleId(), 2),
                        subtitle, maxLines, clickListener,
                        child.getModuleId());
            }

            if(itemView == null){
                continue;
            }

            ImageView imageView = (ImageView) itemView.findViewById(R.id.list_image);
            imageView.setImageResource(R.drawable.blank_thumbnail);

            String imageFile = config.getImage(child.getTemplateId(), child.getModuleId(), 1);
            if (imageFile != null && imageFile.length() > 0) {
                Picasso.get().load(ApiConfig.imagesUrl + "t_" + imageFile).into(imageView);
            }
        }
    }

    /**
     * Two-line rows from fields 1 and 2, each with the child id, a blank thumbnail and the t_
     * prefixed image when field 1 has one.
     */
    public void addThumbnailItems(ArticleContentBuilder builder, LayoutInflater inflater, View.OnClickListener clickListener, ArrayList<Module> children) {

        AppConfig config = AppConfig.getInstance(getContext());

        for (Module child : children) {
            View itemView = builder.addTitledRow(inflater,
                    config.getString(child.getTemplateId(), child.getModuleId(), 1),
                    config.getString(child.getTemplateId(), child.getModuleId(), 2),
                    clickListener, child.getModuleId());

            if(itemView == null){
                continue;
            }

            ImageView imageView = (ImageView) itemView.findViewById(R.id.list_image);
            imageView.setImageResource(R.drawable.blank_thumbnail);

            String imageFile = config.getImage(child.getTemplateId(), child.getModuleId(), 1);
            if (imageFile != null && imageFile.length() > 0) {
                Picasso.get().load(ApiConfig.imagesUrl + "t_" + imageFile).into(imageView);
            }
        }
    }

    /**
     * Adds one text view per subheader element and returns true only when at least one got
     * non-empty text. Elements with subType 0 are skipped.
     */
    public boolean addSubheaderTexts(LinearLayout subheaderLayout){

        AppConfig config = AppConfig.getInstance(getActivity());

        boolean addedItem = false;
        TextView subheaderText;

        for(SubheaderElement item : pageTemplate.subheaderElements){
            if(item.subType == 0){
                continue;
            }

            subheaderText = new TextView(getActivity());

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            subheaderText.setLayoutParams(textParams);

            // Text colour 9 pairs with background colour 8 set on the subheader layout.
            subheaderText.setTextColor(config.getColor(9));

            switch(item.elementType){

                // Element type 100 shows this page's field resourceId: subtype 100 in title size,
                // 102 in italics, 201 and 202 as a short date with false and true passed to
                // formatShortDate.
                case 100:
                    switch (item.subType) {
                        case 100:
                            subheaderText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                                    getActivity().getResources().getDimension(R.dimen.subheaderTextTitle));
                            subheaderText.setText(config.getString(pageTemplate.templateId,
                                    moduleId, item.resourceId));
                            break;
                        case 101:
                            subheaderText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                                    getActivity().getResources().getDimension(R.dimen.subheaderTextSubtitle));
                            subheaderText.setText(config.getString(pageTemplate.templateId,
                                    moduleId, item.resourceId));
                            break;
                        case 102:
                            subheaderText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                                    getActivity().getResources().getDimension(R.dimen.subheaderTextSubtitle));
                            subheaderText.setTypeface(null, Typeface.ITALIC);
                            subheaderText.setText(config.getString(pageTemplate.templateId,
                                    moduleId, item.resourceId));
                            break;
                        case 103:
                            subheaderText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                                    getActivity().getResources().getDimension(R.dimen.subheaderTextSubtitle));
                            subheaderText.setText(config.getString(pageTemplate.templateId,
                                    moduleId, item.resourceId));
                            break;
                        case 201:
                            subheaderText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                                    getActivity().getResources().getDimension(R.dimen.subheaderTextSubtitle));
                            subheaderText.setText(FormatUtils.formatShortDate(config.getString(pageTemplate.templateId,
                                    moduleId, item.resourceId), false));
                            break;
                        case 202:
                            subheaderText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                                    getActivity().getResources().getDimension(R.dimen.subheaderTextSubtitle));
                            subheaderText.setText(FormatUtils.formatShortDate(config.getString(pageTemplate.templateId,
                                    moduleId, item.resourceId), true));
                            break;
                        default:
                            break;
                    }
                    break;

                case 102:
                    switch(item.subType) {
                        case 101:
                            subheaderText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                                    getActivity().getResources().getDimension(R.dimen.subheaderTextSubtitle));
                            subheaderText.setText(
                                    FormatUtils.formatHoursRange(pageTemplate.templateId,
                                            moduleId,
                                            config));
                            // The content description replaces "-" with "until" so a screen reader
                            // speaks the time range as words.
                            subheaderText.setContentDescription(
                                    subheaderText.getText().toString().replace("-", "until"))
                            ;
                            break;

                        case 104:
                            subheaderText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                                    getActivity().getResources().getDimension(R.dimen.subheaderTextSubtitle));
                            // Subtype 104 joins fields 102 and 103 of this page into a date range.
                            subheaderText.setText(MonthDate.formatDateRange(
                                    config.getString(pageTemplate.templateId, moduleId, 102),
                                    config.getString(pageTemplate.templateId, moduleId, 103)));
                            break;
                    }
                    break;

                // Element type 109 reads the field from the parent module; with no parent the text
                // stays empty and the view is not added.
                case 109:

                    Module parent = ModuleQueries.getParentModule(getActivity(),
                            pageTemplate.templateId, moduleId);

                    if(parent != null){

                        switch(item.subType) {
                            case 100:
                                subheaderText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                                        getActivity().getResources().getDimension(R.dimen.subheaderTextTitle));
                                break;
                            case 101:
                                subheaderText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                                        getActivity().getResources().getDimension(R.dimen.subheaderTextSubtitle));
                                break;
                        }

                        subheaderText.setText(config.getString(parent.getTemplateId(), parent.getModuleId(),
                                item.resourceId));
                    }

                    break;
            }

            // Element and subtype pairs not handled above leave the text empty, so they add
            // nothing.
            if(subheaderText.getText().length() > 0){
                subheaderLayout.addView(subheaderText);
                addedItem = true;
            }
        }

        return addedItem;
    }

    /**
     * With subheader elements the layout is attached only when addSubheaderTexts added a text;
     * otherwise lastSubheaderId keeps pointing at the header. Without elements the page's field 1
     * is shown as a title and the layout is always attached.
     */
    protected void addHeaderSubheader(){

        // 16 dp horizontal and 8 dp vertical padding, converted to pixels for the device density.
        final int TEXT_PADDING_HORIZONTAL = 16;
        final int TEXT_PADDING_VERTICAL = 8;

        int textPaddingHorizontal = AppUtils.dpToPx(TEXT_PADDING_HORIZONTAL, getActivity());
        int textPaddingVertical = AppUtils.dpToPx(TEXT_PADDING_VERTICAL, getActivity());

        // Add the header subtext
        subheaderLayout = new LinearLayout(getActivity());

        RelativeLayout.LayoutParams subheaderParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        subheaderParams.addRule(RelativeLayout.BELOW, lastSubheaderId);

        subheaderLayout.setLayoutParams(subheaderParams);
        subheaderLayout.setOrientation(LinearLayout.VERTICAL);
        subheaderLayout.setPadding(textPaddingHorizontal,
                textPaddingVertical,
                textPaddingHorizontal,
                textPaddingVertical);

        subheaderLayout.setBackgroundColor(AppConfig.getInstance(getActivity()).getColor(8));

        subheaderLayout.setId(R.id.def_subheader);

        if (pageTemplate.subheaderElements.size() > 0) {

            if (addSubheaderTexts(subheaderLayout)) {
                contentLayout.addView(subheaderLayout);
                lastSubheaderId = subheaderLayout.getId();
            }
        } else {
            TextView subheaderTitle = new TextView(getActivity());

            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            subheaderTitle.setLayoutParams(titleParams);

            subheaderTitle.setTextColor(AppConfig.getInstance(getActivity()).getColor(9));
            subheaderTitle.setText(AppConfig.getInstance(getActivity()).getString(pageTemplate.templateId,
                    moduleId, 1));

            subheaderTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                    getActivity().getResources().getDimension(R.dimen.subheaderTextTitle));

            subheaderLayout.addView(subheaderTitle);

            contentLayout.addView(subheaderLayout);
            lastSubheaderId = subheaderLayout.getId();
        }
    }

    /**
     * Hook for subclasses; null adds no extra view.
     */
    protected View createExtraView(LayoutInflater inflater){
        return null;
    }

    /**
     * Unlike showMessageLayout this builds a new view on every call and returns it, or null when
     * adding it fails. It fills the space between the last subheader and the banner, or the bottom
     * when there is no banner.
     */
    public RelativeLayout showMessageView(ViewGroup parent, String message, int iconId){
        RelativeLayout messageDoc = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
            messageParams.addRule(RelativeLayout.BELOW, lastSubheaderId);
        if (bottomBannerId > 0) {
            messageParams.addRule(RelativeLayout.ABOVE, bottomBannerId);
        } else {
            messageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        messageDoc.setLayoutParams(messageParams);

        ImageView messageIcon = new ImageView(getActivity());
        messageIcon.setImageResource(iconId);
        messageIcon.setId(R.id.def_message_image);

        // Icon 100 dp square, text padding 24 dp sideways and 16 dp vertically.
        final int iconSize = 100;
        final int blockPadding = 24;
        final int blockPaddingVertical = 16;

        int iconSizeScaled = AppUtils.dpToPx(iconSize, getActivity());
        int paddingScaled = AppUtils.dpToPx(blockPadding, getActivity());
        int paddingVerticalScaled = AppUtils.dpToPx(blockPaddingVertical, getActivity());

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                iconSizeScaled, iconSizeScaled);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        messageIcon.setLayoutParams(iconParams);

        messageDoc.addView(messageIcon);

        TextView messageText = new TextView(getActivity());
        messageText.setPadding(paddingScaled,
                paddingVerticalScaled,
                paddingScaled,
                paddingVerticalScaled
        );
        messageText.setText(message);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.BELOW, messageIcon.getId());

        messageText.setGravity(Gravity.CENTER_HORIZONTAL);

        messageText.setLayoutParams(textParams);
        messageText.setTextSize(15);
        messageText.setTextColor(0xffd2d2d2);

        messageDoc.addView(messageText);

        // The whole block plays the rail animation when it appears.
        Animation rail = AnimationUtils.loadAnimation(getActivity(), R.anim.rail);
        messageDoc.startAnimation(rail);

        // A null parent means the block goes into contentLayout.
        try {
            if(parent == null) {
                contentLayout.addView(messageDoc);
            }else{
                parent.addView(messageDoc);
            }
            return messageDoc;
        } catch (Exception e) {
            return null;
        }
    }

    protected void showNoData(ViewGroup parent){
        showNoDataMessage(parent, null);
    }

    /**
     * A null message is replaced by menu string 6.
     */
    protected void showNoDataMessage(ViewGroup parent, String message){

        if(message == null){
            message = AppConfig.getInstance(getActivity()).getMenuString(6);
        }

        showMessageLayout(parent, message, R.drawable.no_data, 100);
    }

    /**
     * Reuses the single messageLayout when it exists, so a later message or icon is ignored and
     * the old one only becomes visible again.
     */
    protected void showMessageLayout(ViewGroup parent, String message, int iconId, int imageSizeDp){

        if(messageLayout != null){
            messageLayout.setVisibility(View.VISIBLE);
            return;
        }

        messageLayout = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // The message sits below the subheader only when a header exists and is fully shown, that
        // is no circular reveal is supported or the header's alpha is 1; otherwise it fills from
        // the top.
        if (headerFragment != null) {
            if (!AppUtils.supportsCircularReveal() || headerFragment.getView().getAlpha() == 1) {
                messageParams.addRule(RelativeLayout.BELOW, lastSubheaderId);
            }
        }

        if (bottomBannerId > 0) {
            messageParams.addRule(RelativeLayout.ABOVE, bottomBannerId);
        } else {
            messageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        messageLayout.setLayoutParams(messageParams);

        int iconSize = imageSizeDp;

        int iconSizeScaled = AppUtils.dpToPx(iconSize, getActivity());

        ImageView messageIcon = new ImageView(getActivity());
        messageIcon.setImageResource(iconId);
        messageIcon.setId(R.id.def_message_image);

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                iconSizeScaled, RelativeLayout.LayoutParams.WRAP_CONTENT);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        messageIcon.setLayoutParams(iconParams);
        messageLayout.addView(messageIcon);

        // Only the no-data icon gets a click listener.
        if(iconId == R.drawable.no_data){
            messageIcon.setOnClickListener(new NoDataClickListener(this, messageIcon));
        }

        TextView messageText = new TextView(getActivity());
        messageText.setText(message);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        textParams.addRule(RelativeLayout.BELOW, messageIcon.getId());
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        messageText.setLayoutParams(textParams);
        messageText.setTextSize(15);
        messageText.setTextColor(0xffc4c4c4);

        messageLayout.addView(messageText);

        Animation rail = AnimationUtils.loadAnimation(getActivity(),
                R.anim.rail);

        messageLayout.startAnimation(rail);

        try {
            if(parent == null) {
                contentLayout.addView(messageLayout);
            }else{
                parent.addView(messageLayout);
            }
        } catch (Exception e) {
            // When the layout cannot be added, menu string 6 is shown as a toast instead.
            Toast.makeText(getActivity(), AppConfig.getInstance(getActivity()).getMenuString(6), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hides without removing, so showMessageLayout can show the same view again.
     */
    protected void hideMessage(){
        if(messageLayout != null){
            messageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new subheader block with the title and each non-empty subtitle, for example
     * addSubheader("A", "", "B") gives the lines A and B. It replaces subheaderLayout, is always
     * attached, and becomes the new lastSubheaderId.
     */
    protected void addSubheader(String title, String...subtitles){

        final int TEXT_PADDING_HORIZONTAL = 16;
        final int TEXT_PADDING_VERTICAL = 8;

        int textPaddingHorizontal = AppUtils.dpToPx(
                TEXT_PADDING_HORIZONTAL, getActivity());

        int textPaddingVertical = AppUtils.dpToPx(
                TEXT_PADDING_VERTICAL, getActivity());

        // Add the header subtext
        subheaderLayout = new LinearLayout(getActivity());

        RelativeLayout.LayoutParams subheaderParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        subheaderParams.addRule(RelativeLayout.BELOW, lastSubheaderId);

        subheaderLayout.setLayoutParams(subheaderParams);
        subheaderLayout.setOrientation(LinearLayout.VERTICAL);
        subheaderLayout.setPadding(textPaddingHorizontal,
                textPaddingVertical,
                textPaddingHorizontal,
                textPaddingVertical);

        subheaderLayout.setBackgroundColor(AppConfig.getInstance(getActivity()).getColor(8));

        subheaderLayout.setId(R.id.def_subheader);

        TextView subheaderText = new TextView(getActivity());

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        subheaderText.setLayoutParams(textParams);

        subheaderText.setTextColor(AppConfig.getInstance(getActivity()).getColor(9));
        subheaderText.setText(title);

        subheaderText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                getActivity().getResources().getDimension(R.dimen.subheaderTextTitle));

        subheaderLayout.addView(subheaderText);

        if(subtitles != null && subtitles.length > 0){

            for(int i = 0; i < subtitles.length; i++){

                if(TextUtils.isEmpty(subtitles[i])){
                    continue;
                }

                subheaderText = new TextView(getActivity());

                textParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                subheaderText.setLayoutParams(textParams);

                subheaderText.setTextColor(AppConfig.getInstance(getActivity()).getColor(9));
                subheaderText.setText(subtitles[i]);

                subheaderText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                        getActivity().getResources().getDimension(R.dimen.subheaderTextSubtitle));

                subheaderLayout.addView(subheaderText);
            }
        }

        contentLayout.addView(subheaderLayout);
        lastSubheaderId = subheaderLayout.getId();
    }

    /**
     * Loads the child items of this section, applying the active filters
     */
	public void loadSectionItems(boolean forceRemote) {

        if(pageTemplate != null && pageTemplate.childTemplateId > 0){

            if(filterList.size() > 0){
                sectionItems = ModuleQueries.loadModulesForChildIds(getActivity(),
                        pageTemplate.childTemplateId, pageTemplate.templateId, moduleId, filterList);
            }else {
                sectionItems = ModuleQueries.loadVisibleChildModules(getActivity(),
                        pageTemplate.templateId, moduleId, pageTemplate.childTemplateId);
            }
        }
    }

    /**
     * Keys match what onCreateView reads back. Fragment.setArguments throws once the fragment is
     * added and its state is saved, so this must run before that.
     */
    public void putArguments(int sectionId, int articleId) {

        Bundle args = new Bundle();
        args.putInt("templateId", sectionId);
        args.putInt("moduleId", articleId);

        setArguments(args);
    }

    /**
     * Adds a refresh button near the top right only when setting 20 or 21 is enabled. Its left
     * margin is the content width minus 30 dp, so contentLayout must already be laid out; with
     * width 0 the margin turns negative.
     */
    public void addRefreshButton(WebView webView, ButtonAction defaultHeaderCallback) {

        RelativeLayout refreshContainer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams actionBarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                AppUtils.dpToPx(32, getContext())
        );

        // The 32 dp bar starts below the status bar when there is one.
        if(AppUtils.hasStatusBar()){
            actionBarParams.setMargins(0, AppUtils.getStatusBarHeight(getActivity()),0,0);
        }else {
            actionBarParams.setMargins(0,0,0,0);
        }

        refreshContainer.setBackgroundColor(0x00000000);

        AppConfig config = AppConfig.getInstance(getContext());
        if(config.isSettingEnabled(20) == false
                && config.isSettingEnabled(21) == false) {
            return;
        }

        ImageView refreshButton = new ImageView(getActivity());
        refreshButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.refresh));

        RelativeLayout.LayoutParams refreshButtonParams = new RelativeLayout.LayoutParams(
                AppUtils.dpToPx(20, getContext()), AppUtils.dpToPx(20, getContext())
        );

        refreshButtonParams.setMargins(
                (contentLayout.getWidth() - AppUtils.dpToPx(30, getContext())),
                AppUtils.dpToPx(10, getContext()),
                0,
                0
        );

        refreshContainer.addView(refreshButton, refreshButtonParams);

        new BottomSheetButton(getContext(), webView, refreshButton, defaultHeaderCallback);

        contentLayout.addView(refreshContainer, actionBarParams);
    }

    /**
     * Uses colour 11 for the active state and -1, which as an ARGB int is opaque white, for the
     * inactive state.
     */
    protected boolean toggleBookmark(ImageView bookmarkImage, Identifiable item){
        return applyBookmarkToggle(bookmarkImage, item, AppConfig.getInstance(getActivity()).getColor(11), -1);
    }

    /**
     * Flips the bookmark state of the item and updates the icon; the icon is dimmed
     * when only one of the item's children is bookmarked
     * @return true if the item is now bookmarked
     */
    public boolean applyBookmarkToggle(ImageView bookmarkImage, Identifiable item, int activeColour, int inactiveColour){

        // Template 24 children are checked so a partly bookmarked item can be shown dimmed.
        ArrayList<Module> children = ModuleQueries.loadVisibleChildModules(getActivity(), item.getTemplateId(), item.getModuleId(), 24);

        // Reads and inverts the stored flag, then stores the new value before the icon is updated.
        boolean bookmarked = !BookmarkStore.isFlagged(getContext(), item);
        BookmarkStore.setFlag(getContext(), item, bookmarked);

        boolean childBookmarked = false;
        if(children.size() > 0){
            for(Module child : children){
                if(BookmarkStore.isFlagged(getActivity(), child)){
                    childBookmarked = true;
                    break;
                }
            }
        }

        // Bookmarked items show the tinted icon at full alpha; an unbookmarked item with any
        // bookmarked template 24 child shows it at alpha 128; otherwise the inactive tint is
        // shown.
        if(bookmarked){
            bookmarkImage.setColorFilter(null);
            bookmarkImage.setImageBitmap(ImageLoader.tintResource(getActivity(), R.drawable.icon_bookmark, activeColour));
            bookmarkImage.setImageAlpha(255);

            // For templates 22 and 101 with feature 5 on, newly bookmarked items offer adding a
            // calendar event; the yes button goes through CalendarPermissionClickListener.
            if((item.getTemplateId() == 22 || item.getTemplateId() == 101) && AppConfig.getInstance(getActivity()).isFeatureEnabled(5)){
                AppAlertDialog dialog = new AppAlertDialog(getActivity());
                dialog.setTitle(getActivity().getString(R.string.event_log));
                dialog.setMessage(getActivity().getString(R.string.add_event_cal));
                dialog.setCancelButton(getContext().getString(R.string.no), null);
                dialog.setOkButton(getContext().getString(R.string.yes), new CalendarPermissionClickListener(this, dialog, item));
                dialog.show();
            }
        }else if(childBookmarked){
            bookmarkImage.setColorFilter(null);
            bookmarkImage.setImageBitmap(ImageLoader.tintResource(getActivity(), R.drawable.icon_bookmark, activeColour));
            bookmarkImage.setImageAlpha(128);
        }else{
            bookmarkImage.setColorFilter(null);
            bookmarkImage.setImageResource(R.drawable.actionbar_bookmark);
            bookmarkImage.setImageBitmap(ImageLoader.tintResource(getActivity(), R.drawable.icon_bookmark, inactiveColour));
            bookmarkImage.setImageAlpha(255);
        }

        // Alarms are rescheduled after every toggle so they follow the new bookmark set.
        AlarmScheduler.rescheduleAlarms(getActivity());

        return bookmarked;
    }

    /**
     * True when the given module has at least one visible template 10 child.
     */
    public boolean hasItems(Context context, int forDestination, int forId){

        ArrayList<Module> checkItems = ModuleQueries.loadVisibleChildModules(context, forDestination, forId, 10);

        return checkItems.size() > 0;
    }

    /**
     * Hooks with no default behaviour.
     */
    protected void onAfterSection(int pageNumber){

    }

    protected void onBeforeSection(int pageNumber){

    }

    /**
     * Uses the window token of parentGroup, so it needs onCreateView to have run with a container.
     */
    public void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(parentGroup.getWindowToken(), 0);
    }

    /**
     * Any earlier spinner is removed first. The 200 dp top padding pushes the centred spinner
     * downward; -1 is RelativeLayout.TRUE for the CENTER_IN_PARENT rule.
     */
    public void showLoadingSpinner(ViewGroup parentView){

        if(progressBar != null){
            removeProgressBar();
        }

        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        Context context = parentView.getContext();
        progressBar = new ProgressBar(context);
        progressBar.setPadding(0, AppUtils.dpToPx(200, context), 0, 0);

        // Failures to add, such as a view that is not laid out as expected, are only logged.
        try {
            parentView.addView(progressBar, overlayParams);
        }catch(Exception e){
            AppLogger.logMessage(e.getMessage());
        }
    }

    public void showRootLoadingSpinner(){
        showLoadingSpinner((ViewGroup) rootView);
    }

    /**
     * Removes the loading spinner from the root view
     */
	public void removeProgressBar(){

        if(progressBar != null){
            try {
                ((ViewGroup) rootView).removeView(progressBar);
            } catch (Exception e) {
                AppLogger.logMessage(e.getMessage());
            }
        }
    }

    /**
     * A null message shows menu string 7; each call creates a new dialog and keeps only the newest
     * in the field.
     */
    public void showProgressDialog(String message){
        String text = message == null ? AppConfig.getInstance(getActivity()).getMenuString(7) : message;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    /**
     * Clears the field so a second call does nothing.
     */
    public void dismissProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Stored for getAppContext and loadHeaderImage.
		appContext = context;
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Only the first permission is checked; a calendar write result is passed on, then the
        // superclass handles the result as well.
        if(permissions != null && permissions.length > 0){
            if(permissions[0].equals("android.permission.WRITE_CALENDAR")){
                onCalendarPermissionResult(grantResults[0]);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onCalendarPermissionResult(int result){
        // 0 is PackageManager.PERMISSION_GRANTED; a SecurityException while adding the event gives
        // the same toast as a denial.
        if(result == 0){
            try {
                CalendarEventHelper.addCalendarEvent(getActivity(), getTemplateId(), getModuleId());
            } catch (SecurityException e) {
                Toast.makeText(getActivity(), getResources().getString(R.string.permission_unable_calendar), Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(getActivity(), getResources().getString(R.string.permission_unable_calendar), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the comment count on the comments badge, highlighted when there are new comments
     */
    protected void updateCommentBadge(int increase, boolean newComments) {

        // Highlight colour only when there are new comments and the count is above 0; for example
        // newComments true with count 0 stays grey.
        int fontColor = (newComments && increase > 0)
                ? 0xffd34836
                : 0xff7e7e7e;

        BadgeView badge = (BadgeView) commentsContainer.findViewById(R.id.action_bar_comments_badge);
        badge.setColours(fontColor, getResources().getColor(R.color.actionBarBackground));
        badge.setText(Integer.toString(increase));

        // The badge animation starts 800 ms later.
        new Handler().postDelayed(new BadgeAnimator(this, badge), 800L);
    }

    /**
     * Marks this module as not visited
     */
    protected void markUnvisited(){

        // The status is reloaded from the repository before the change, so other stored fields are
        // kept and saved back.
        visitState = BoothRepository.getStatus(getActivity(), this);
        visitState.visited = false;
        visitState.save(getActivity());
    }

    /**
     * Marks this module as visited
     */
	protected void markVisited(){

        visitState = BoothRepository.getStatus(getActivity(), this);
        visitState.visited = true;
        visitState.save(getActivity());
	}

    /**
     * Needs the tracking container; its first child is the tick image.
     */
    protected void showVisitedTick(){
        ImageView scanImage = (ImageView) trackingContainer.getChildAt(0);
        scanImage.setImageBitmap(ImageLoader.tintResource(getActivity(), R.drawable.icon_tick, AppConfig.getInstance(getActivity()).getColor(11)));
    }

	/**
	 * Adds the current template and module ids to the query string only when the caller has not
	 * set them.
	 */
	public void setLayoutArguments(Object args){
        if (args instanceof PageHeader) {
            layoutArgs = (PageHeader) args;

            if(layoutArgs.additionalQueryString.containsKey("currentTemplateId") == false){
                layoutArgs.additionalQueryString.put("currentTemplateId", String.valueOf(getTemplateId()));
            }

            if(layoutArgs.additionalQueryString.containsKey("currentModuleId") == false){
                layoutArgs.additionalQueryString.put("currentModuleId", String.valueOf(getModuleId()));
            }

        } else {
            AppLogger.logMessage("Error: Arguments supplied not type of CoreLayoutArguments");
        }
    }

    /**
     * Returns an action bar only when notes, favourites, tracking or comments apply, else null.
     * Containers whose feature does not apply are removed and their fields set to null, which the
     * null checks in checkRemoteStatus and applyStatusResponse rely on.
     */
    public View createActionBar(){

        AppConfig config = AppConfig.getInstance(getActivity());
        boolean notesEnabled = config.isFeatureEnabled(3);
        boolean favouritesEnabled = config.isFeatureEnabled(2);
        boolean hasComments = Module.isRestricted(getActivity(), this);

        if(pageTemplate.notesType != 0 && notesEnabled
                || pageTemplate.favType != 0 && favouritesEnabled
                || BoothRepository.isTracked(getActivity(), pageTemplate.templateId)
                || hasComments){

            ViewGroup actionBar = (ViewGroup) getActivity().getLayoutInflater()
                    .inflate(R.layout.action_bar, null);

            notesContainer = (ViewGroup) actionBar.findViewById(R.id.action_bar_notes);
            favouritesContainer = (ViewGroup) actionBar.findViewById(R.id.action_bar_favourites);
            trackingContainer = (ViewGroup) actionBar.findViewById(R.id.action_bar_tracking);
            commentsContainer = (ViewGroup) actionBar.findViewById(R.id.action_bar_comments);

            if(hasComments){
                // Comments show when Module.isRestricted returns true for this page.
                commentsContainer.setOnClickListener(new AddItemClickListener(this));
                ((ImageView) commentsContainer.getChildAt(0))
                        .setImageBitmap(ImageLoader.tintResource(getActivity(), R.drawable.actionbar_comments,
                                AppConfig.getInstance(getActivity()).getColor(11)));
                ((TextView) actionBar.findViewById(R.id.action_bar_comments_text)).setText(config.getMenuString(82));
            }else{
                actionBar.removeView(commentsContainer);
                commentsContainer = null;
            }

            // Tracking shows when the visit state is known and either this template or its child
            // template is tracked; visited pages start with the tinted tick.
            if(visitState != null && (BoothRepository.isTracked(getActivity(), pageTemplate.childTemplateId)
                    || BoothRepository.isTracked(getActivity(), pageTemplate.templateId))){
                if(visitState.visited){
                    ((ImageView) trackingContainer.getChildAt(0))
                            .setImageBitmap(ImageLoader.tintResource(getActivity(), R.drawable.icon_tick,
                                    AppConfig.getInstance(getActivity()).getColor(11)));
                }
                ((TextView) actionBar.findViewById(R.id.action_bar_tracking_text)).setText(config.getMenuString(64));
            }else{
                actionBar.removeView(trackingContainer);
                trackingContainer = null;
            }

            if(pageTemplate.favType != 0 && favouritesEnabled){
                // A bookmarked page starts with the tinted favourites icon.
                if(BookmarkStore.isFlagged(getContext(), this)){
                    ((ImageView) favouritesContainer.getChildAt(0))
                            .setImageBitmap(ImageLoader.tintResource(getActivity(), R.drawable.actionbar_bookmark,
                                    AppConfig.getInstance(getActivity()).getColor(11)));
                }
                ((TextView) actionBar.findViewById(R.id.action_bar_favourites_text)).setText(config.getMenuString(12));
                favouritesContainer.setOnClickListener(new ImageClickListener(this));
            }else{
                actionBar.removeView(favouritesContainer);
                favouritesContainer = null;
            }

            if(pageTemplate.notesType != 0 && notesEnabled){
                // A note with non-empty data makes the notes icon start tinted.
                NoteRecord note = new DataStore(getContext()).getEntry(DataStore.buildKeyFor(this, 2), 2);
                if(note != null && !TextUtils.isEmpty(note.data)){
                    ((ImageView) notesContainer.getChildAt(0))
                            .setImageBitmap(ImageLoader.tintResource(getActivity(), R.drawable.actionbar_notes,
                                    AppConfig.getInstance(getActivity()).getColor(11)));
                }
                ((TextView) actionBar.findViewById(R.id.action_bar_notes_text)).setText(config.getMenuString(14));
                notesContainer.setOnClickListener(new ReportClickListener(this));
            }else{
                actionBar.removeView(notesContainer);
                notesContainer = null;
            }

            return actionBar;
        }

        return null;
    }

    /**
     * Asks the server for visit, comment and interactive session state where the page shows them
     */
    protected void checkRemoteStatus(){
        try {
            // Scans are checked only while the page is tracked and not yet visited; comments when
            // the comments container exists; the session when view 550 is cached. No request is
            // sent when none applies.
            boolean checkScans = trackingContainer != null && visitState != null && !visitState.visited;
            boolean checkComments = commentsContainer != null;
            boolean checkSession = getCachedView(550) != null;

            if(checkScans || checkComments || checkSession){
                JSONObject request = AppConfig.buildDefaultJson(getActivity());
                request.put("checkScans", checkScans);
                request.put("checkComments", checkComments);
                request.put("checkInteractiveSession", checkSession);
                request.put("templateId", pageTemplate.templateId);
                request.put("moduleId", moduleId);
                // ResultCallback runs the request on the thread pool with the page details URL.
                new ResultCallback(this, ApiConfig.getPageDetailsUrl()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject[]{request});
            }
        }catch(Exception e){
        }
    }

    /**
     * Ignores replies whose response field is not 200. Any missing key or wrong type throws and
     * ends processing silently at that point.
     */
    protected void applyStatusResponse(JSONObject result){

        try {

            if(result.getInt("response") != 200){
                return;
            }

            // visited true marks the page and tints the tick; visited false while the local state
            // says visited clears it and puts back the plain tick image.
            if(trackingContainer != null && result.has("visited") && result.getBoolean("visited")){
                markVisited();
                showVisitedTick();
            }else if(trackingContainer != null && result.has("visited") && result.getBoolean("visited") == false
                    && visitState.visited){
                markUnvisited();
                ((ImageView) trackingContainer.getChildAt(0)).setImageResource(R.drawable.icon_tick);
            }

            if(commentsContainer != null && result.has("numComments")){

                // Comments count as new when there is no visit state, no stored comment time, or a
                // stored time that sorts before latestCommentTime. The compare is on strings, so
                // both times must share a format where text order is time order.
                boolean newComments = visitState == null;

                if(newComments == false){

                    String fetchedLastDate = result.getString("latestCommentTime");

                    if(visitState == null
                            || TextUtils.isEmpty(visitState.comment)
                            || visitState.comment.compareTo(fetchedLastDate) < 0){
                        newComments = true;
                    }
                }

                updateCommentBadge(result.getInt("numComments"), newComments);
            }

            View sessionStatusView = getCachedView(550);

            if (result.has("interactiveSessionStatus") && sessionStatusView != null) {

                int status = result.getInt("interactiveSessionStatus");
                // Statuses 0 to 4 show menu strings 90 to 94; other values leave the subheader
                // text as it was, while the indicator colour is still set.
                switch (status) {
                    case 0:
                        ((TextView) sessionStatusView.findViewById(R.id.is_button_subheader))
                                .setText(AppConfig.getInstance(getActivity()).getMenuString(90));
                        break;
                    case 1:
                        ((TextView) sessionStatusView.findViewById(R.id.is_button_subheader))
                                .setText(AppConfig.getInstance(getActivity()).getMenuString(91));
                        break;
                    case 2:
                        ((TextView) sessionStatusView.findViewById(R.id.is_button_subheader))
                                .setText(AppConfig.getInstance(getActivity()).getMenuString(92));
                        break;
                    case 3:
                        ((TextView) sessionStatusView.findViewById(R.id.is_button_subheader))
                                .setText(AppConfig.getInstance(getActivity()).getMenuString(93));
                        break;
                    case 4:
                        ((TextView) sessionStatusView.findViewById(R.id.is_button_subheader))
                                .setText(AppConfig.getInstance(getActivity()).getMenuString(94));
                        break;
                }

                sessionStatusView.findViewById(R.id.is_button_indicator).setBackgroundColor(InteractiveSession.getColor(status));

                // Statuses 1 and 2 make the view open an action, status 3 an export; other
                // statuses keep any listener set before.
                if (status == 1 || status == 2) {
                    sessionStatusView.setClickable(true);
                    sessionStatusView.setOnClickListener(new ActionClickListener(this));
                }

                if (status == 3) {
                    sessionStatusView.setClickable(true);
                    sessionStatusView.setOnClickListener(new ExportClickListener(this));
                }

                ((TextView) sessionStatusView.findViewById(R.id.is_button_header))
                        .setText(AppConfig.getInstance(getActivity()).getMenuString(89));
            }

        }catch(Exception e){

        }
    }

    /**
     * Null until a view has been cached, and for ids never cached.
     */
    protected View getCachedView(int resourceId) {
        if(viewsById == null){
            return null;
        }

        return viewsById.get(resourceId);
    }

    /**
     * Returns the view cached before under the same id, or null, as HashMap.put does.
     */
    protected View cacheView(int resourceId, View wrapper) {

        if(viewsById == null){
            viewsById = new HashMap<>();
        }

        return viewsById.put(resourceId, wrapper);
    }

    protected void addSimpleSubheader(String title){
        addSubheader(title);
    }

    protected boolean shouldAnimateIn(){
        return true;
    }

    @Override
    public int getTemplateId() {
        // 0 when no template is set yet, for example before onCreateView on a recreated fragment.
        return pageTemplate == null ? 0 : pageTemplate.templateId;
    }

    @Override
    public int getModuleId(){
        return moduleId;
    }

    protected void loadSecondaryArgs() {
        // Loads the template of pageTemplate.childTemplateId into secondaryArgs.
        secondaryArgs = TemplateLoader.loadTemplate(getActivity(), pageTemplate.childTemplateId);
    }

    /**
     * Returns when the child template has no child template of its own; otherwise each section
     * item gets its visible children of that grandchild template, so sectionItems must be loaded
     * first.
     */
    protected void loadSecondaryItems(){

        loadSecondaryArgs();

        if(secondaryArgs == null || secondaryArgs.childTemplateId == 0){
            return;
        }

        for(Module currentItem : sectionItems){
            currentItem.children = ModuleQueries.loadVisibleChildModules(
                    getActivity(), currentItem.getTemplateId(), currentItem.getModuleId(), secondaryArgs.childTemplateId);
        }
    }

    public void onBecameVisible(){

    }

    public Context getAppContext(){
        return appContext;
    }

    public ContentHost getHostActivity(){
        // The hosting activity must implement ContentHost, otherwise the cast throws
        // ClassCastException; before attach getActivity is null and so is the result.
        return (ContentHost) getActivity();
    }
}
