/*
 * Builds the detail page for one session module, which includes a coloured header, a grid of
 * action items, an optional interactive-session button, stream capsules, content sections, one
 * block per child session, an embedded feedback form and bookmark icons kept in step with the
 * stored flags. addHeaderSubheader runs first and sets the colours, paddings, inflater, AppConfig
 * instance and header views that populateContent later relies on. populateContent loads the child
 * sessions, reads the global hide flags and then builds each part in screen order. Bookmark
 * buttons are collected in bookmarkButtons, tagged 0 for the page's own grid button or with a
 * child session's module id, so updateBookmarkIcons can tint them all. The refreshing flag and the
 * section callbacks control whether visit changes reach the base class.
 */
package app.ui2;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import au.com.welvavan.stmary.R;

import profile.BookmarkStore;
import app.model.BoothRepository;
import app.model.Module;
import app.model.ModuleQueries;
import app.popup.AppAlertDialog;
import app.template.ArticleContentBuilder;
import app.template.PageTemplate;
import app.template.SubheaderElement;
import app.template.TemplateLoader;
import app.ui.ContentFragment;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.FormatUtils;
import app.util.GridLayoutHelper;
import app.util.ImageLoader;
import app.util.TaggedClickListener;
import app.widget.TagLayout;
import app.widget.TagLayoutParams;

public class SessionDetailFragment extends ContentFragment {

    /**
     * Taken from the activity in addHeaderSubheader, and used by the section helpers and
     * buildInteractiveButton, so those must not run before the header is built.
     */
    private LayoutInflater inflater;
    /**
     * Inflated session_header view; bindSessionHeader looks up the date, room and speaker rows
     * inside it.
     */
    private View headerView;
    /**
     * Created in addHeaderSubheader with string 7 of this module, and hidden by bindSessionHeader
     * when that string is empty or hideSubtitle is set.
     */
    private TextView subtitleView;

    /**
     * 16dp and 8dp converted to pixels in addHeaderSubheader; both stay 0 until then.
     */
    private int largePadding;
    int smallPadding;

    /**
     * Parent of this module, or its grandparent when the parent has template 23; its string 1 is
     * placed before the time range in the header.
     */
    private Module session;

    boolean showTitle = true;

    /**
     * Link ids read in bindSessionHeader, where 0 means no link. A non-zero roomModuleId or
     * feedbackModuleId is what lets the room and feedback grid items and the embedded feedback
     * form appear.
     */
    int roomModuleId = 0;
    private int speakerModuleId = 0;
    int feedbackModuleId = 0;
    private boolean hasAaq = false;
    /**
     * Visible child modules of template 24, loaded in populateContent. When the list is non-empty
     * the page switches to the shared-builder layout and adds one row block per child, each with
     * its own bookmark button.
     */
    ArrayList<Module> sessions;
    /**
     * Grid items in display order. buildItemGrid replaces the list, and the refresh and status
     * callbacks walk it to update icons and badges.
     */
    ArrayList<SessionItemHolder> items2 = new ArrayList<>();

    /**
     * Stored by updateCommentBadge and only pushed to the grid badges in applyStatusResponse.
     */
    private boolean commentsRestricted = false;
    int commentCount = 0;

    /**
     * Writes directly into contentLayout2. It is created in populateContent before
     * buildInteractiveButton and showFeedbackPrompt, which both use it.
     */
    ArticleContentBuilder sectionBuilder;
    /**
     * Set to true by the section-200 callbacks; from then on markVisited and markUnvisited no
     * longer forward to the base class.
     */
    private AtomicBoolean refreshing = new AtomicBoolean(false);
    /**
     * Holds every bookmark ImageView. The tag is an Integer, 0 for the page's grid button or a
     * child session's module id, and updateBookmarkIcons relies on that.
     */
    private List<ImageView> bookmarkButtons = new ArrayList<>();
    AppConfig stringProvider;

    LinearLayout feedbackContainer;

    /**
     * Global switches read from module (2, 1) in populateContent. feedbackAllowed starts true but
     * is overwritten by flag 5505, so the embedded form needs that flag set.
     */
    private boolean hideSubtitle = false;
    private boolean hideTags = false;
    private boolean hideStreamList = false;
    private boolean hideRoom = false;
    private boolean hideSpeaker = false;
    private boolean feedbackAllowed = true;

    /**
     * Colours read in addHeaderSubheader: accent from config colour 11, background 8, text 9, and
     * grey from a resource.
     */
    private int textColor;
    int accentColor;
    private int backgroundColor;
    int greyColor;

    @Override
    protected boolean useDefaultHeader() {
        return true;
    }

    /**
     * Empty override, so this page shows no visited tick of its own.
     */
    @Override
    protected void showVisitedTick() {}

    @Override
    protected View buildContentView(LayoutInflater inflater) {
        View content = super.buildContentView(inflater);
        return content;
    }

    /**
     * The notes item appears only when feature 3 is enabled.
     */
    private void addNotesItem() {
        if (stringProvider.isFeatureEnabled(3)) {
            items2.add(new SessionItemHolder(this, stringProvider.getMenuString(14), R.drawable.icon_notes_v2, SessionCategory.NOTES, new NotesMenuItem(this)));
        }
    }

    /**
     * The room's parent module must carry image 1; for example, a linked room whose parent has no
     * such image adds no room item at all.
     */
    private void addRoomItem() {
        if (roomModuleId != 0) {
            Module room = ModuleQueries.getParentModule(getContext(), 97, roomModuleId);

            String mapImage = stringProvider.getImageForModule(room, 1);

            if (TextUtils.isEmpty(mapImage)) {
                return;
            }
            items2.add(new SessionItemHolder(this, stringProvider.getMenuString(126), R.drawable.icon_location, SessionCategory.ROOM, new SessionLocationCallback(this)));
        }
    }

    /**
     * Skipped in multi-session mode, because there addLinkedSessions merges each speaker's
     * sessions into the linked list instead of listing the speakers. A null builder, which happens
     * on the path without child sessions, makes the section create its own layout.
     */
    private void addSpeakersSection(ArticleContentBuilder articleBuilder) {
        if(isMultiSession()){
            return;
        }

        ArrayList<Module> speakers = ModuleQueries.loadParentMultilinks(getContext(), getTemplateId(), getModuleId(), 28);

        if (speakers.size() <= 0) {
            return;
        }

        if(articleBuilder == null) {
            LinearLayout layout = GridLayoutHelper.createLayout(getContext(), contentLayout2);
            articleBuilder = new ArticleContentBuilder(getContext(), layout);
        }

        // Every section here calls reset before adding and flush after, so none relies on content
        // left by an earlier section that shared the same builder.
        articleBuilder.reset();
        articleBuilder.addDefaultDivider();
        articleBuilder.addLargeText(stringProvider.getMenuString(134), true);

        // The listener is tagged 28, the same link type used to load the speakers.
        TaggedClickListener thumbnailListener = new TaggedClickListener(this, 28);
        addThumbnailItems(articleBuilder, inflater, thumbnailListener, speakers);

        articleBuilder.flush();
    }

    /**
     * One layout and builder are shared by all sections on the child-session path; the call order
     * is the order on screen.
     */
    private void buildSections(){
        LinearLayout layout = GridLayoutHelper.createLayout(getContext(), contentLayout2);
        ArticleContentBuilder articleBuilder = new ArticleContentBuilder(getContext(), layout);
        addDescriptionSection(articleBuilder);
        addRatingSection(articleBuilder);
        addTagSection(articleBuilder);
        addSpeakersSection(articleBuilder);
        addLinkedSessions(articleBuilder);
    }

    private void addDescriptionSection( ArticleContentBuilder articleBuilder) {
        // String 5 of this module; a null or empty value drops the whole section, title included.
        String description = stringProvider.getString(getTemplateId(), getModuleId(), 5);
        if (description == null || description.length() == 0) {
            return;
        }
        if(articleBuilder == null) {
            LinearLayout layout = GridLayoutHelper.createLayout(getContext(), contentLayout2);
            articleBuilder = new ArticleContentBuilder(getContext(), layout);
        }

        articleBuilder.reset();
        articleBuilder.addLargeText(stringProvider.getMenuString(130), true);
        articleBuilder.renderMarkup(this, description);
        articleBuilder.flush();

    }

    /**
     * Collects the visible type-10 children of this page. In multi-session mode it also appends
     * each speaker's type-10 children without removing duplicates, so a session linked by two
     * speakers is listed twice.
     */
    private void addLinkedSessions(ArticleContentBuilder articleBuilder) {
        ArrayList<Module> linkedSessions = ModuleQueries.loadVisibleChildModules(getActivity(), getTemplateId(), getModuleId(), 10);

        if(isMultiSession()){
            ArrayList<Module> speakers = ModuleQueries.loadParentMultilinks(getContext(), getTemplateId(), getModuleId(), 28);

            for(Module s : speakers){
                linkedSessions.addAll(ModuleQueries.loadVisibleChildModules(getContext(), s.getTemplateId(), s.getModuleId(), 10));
            }
        }

        // Reached with an empty list when neither the page nor any speaker has visible linked
        // sessions.
        if (linkedSessions == null || linkedSessions.size() == 0) {
            return;
        }
        if (linkedSessions.size() > 0) {
            // A new Module built from this page's ids serves as the parent passed to the item
            // builder.
            addSessionSection(new Module(getModuleId(), getTemplateId()), linkedSessions, articleBuilder);
        }
    }

    /**
     * Adds only the items, with no divider or heading; addSessionRows flushes its own heading just
     * before calling this.
     */
    private void addSessionGroup(ArticleContentBuilder articleBuilder, Module session, ArrayList<Module> sessions) {
        articleBuilder.reset();
        addSectionItems(articleBuilder, stringProvider, inflater, session, sessions);
        articleBuilder.flush();
    }

    /**
     * Opens with a divider and heading (menu string 3) before the items. An empty list returns
     * before any builder is created.
     */
    private void addSessionSection(Module session, ArrayList<Module> linkedSessions, ArticleContentBuilder articleBuilder) {
        //Make sure there are sessions
        if (linkedSessions.size() <= 0) {
            return;
        }
        if(articleBuilder == null) {
            LinearLayout layout = GridLayoutHelper.createLayout(getContext(), contentLayout2);
            articleBuilder = new ArticleContentBuilder(getContext(), layout);
        }
        articleBuilder.reset();
        articleBuilder.addDefaultDivider();
        //Add sessions
        articleBuilder.addLargeText(stringProvider.getMenuString(3), true);
        addSectionItems(articleBuilder, stringProvider, inflater, session, linkedSessions);
        articleBuilder.flush();
    }

    /**
     * Adds one block per child session: an icon row with its time range and bookmark button, title
     * and markup body, tags, then speakers or merged sessions, linked sessions and a 16dp spacer.
     * Template 24 is loaded once; if it is missing, no rows are built at all.
     */
    private void addSessionRows() {
        if (sessions == null || sessions.size() <= 0) {
            return;
        }
        PageTemplate sessionTemplate = TemplateLoader.loadTemplate(getActivity(), 24);
        if (sessionTemplate == null) {
            return;
        }
        BookmarkClickListener itemListener = new BookmarkClickListener(this);
        for (Module session : sessions) {
            LinearLayout subLayout = GridLayoutHelper.createLayout(getContext(), contentLayout2);
            ArticleContentBuilder articleBuilder2 = new ArticleContentBuilder(getContext(), subLayout);
            articleBuilder2.reset();
            SubheaderElement headerElement = null;
            // Finds the first element with elementType 101 and resourceId 26 and breaks out of
            // both loops. If none exists, headerElement stays null and is passed to buildListItems
            // as null.
            for (int k = 0; k < sessionTemplate.contentGroups.size(); k++) {
                for (int m = 0; m < sessionTemplate.contentGroups.get(k).size(); m++) {
                    if (sessionTemplate.contentGroups.get(k).get(m).elementType ==
                            101 && sessionTemplate.contentGroups.get(k).get(m).resourceId ==
                            26) {
                        headerElement = sessionTemplate.contentGroups.get(k).get(m);
                        break;
                    }
                }
                if (headerElement != null) {
                    break;
                }
            }
            LayoutInflater tabletInflater = getActivity().getLayoutInflater();

            // addIconRow may return null, in which case this child gets no bookmark button and
            // updateBookmarkIcons never sees one for it.
            ViewGroup headerLayout = articleBuilder2.addIconRow(FormatUtils.formatHoursRange(session.getTemplateId(), session.getModuleId(), stringProvider), true, session, true, tabletInflater, itemListener);
            if(headerLayout != null) {
                // Only the first ImageView in the row is tagged with the child's module id and
                // registered, matching the single bookmark icon per row that toggleBookmark and
                // updateBookmarkIcons expect.
                for(int i = 0; i < headerLayout.getChildCount(); i++){
                    View child = headerLayout.getChildAt(i);
                    if(child instanceof ImageView){
                        child.setTag(session.getModuleId());
                        bookmarkButtons.add((ImageView) child);
                        break;
                    }
                }
            }
            // String 1 is shown as body text and string 2 is rendered as markup beneath it.
            articleBuilder2.addBodyText(stringProvider.getString(session.getTemplateId(), session.getModuleId(), 1), true, true);
            articleBuilder2.renderMarkup(this, stringProvider.getString(session.getTemplateId(), session.getModuleId(), 2));
            articleBuilder2.flush();
            // Records whether a divider already opened an earlier part of this block, so the
            // linked-sessions heading adds its own divider only when nothing before it did.
            boolean tagsAdded = false;
            ArrayList<Module> tags = ModuleQueries.loadVisibleChildMultilinks(getActivity(), session.getTemplateId(), session.getModuleId(), 26);
            // The tag list's size only decides whether the tag part appears; buildListItems
            // receives the header element and session, not this list.
            if (tags.size() > 0) {
                tagsAdded = true;
                articleBuilder2.reset();
                articleBuilder2.addDefaultDivider();
                articleBuilder2.addLargeText(stringProvider.getMenuString(132), true);
                buildListItems(articleBuilder2, headerElement, tabletInflater, session);
                articleBuilder2.flush();
            }

            ArrayList<Module> speakersList = ModuleQueries.loadParentMultilinks(getContext(), session.getTemplateId(), session.getModuleId(), 28);

            ArrayList<Module> moduleList = ModuleQueries.loadVisibleChildModules(getActivity(), session.getTemplateId(), session.getModuleId(), 10);

            if(speakersList.size()>0) {

                // In multi-session mode the speakers are not shown; their sessions join
                // moduleList, and tagsAdded is left unchanged.
                if(isMultiSession()){
                    for(Module m: speakersList){
                        moduleList.addAll(ModuleQueries.loadVisibleChildModules(getContext(), m.getTemplateId(), m.getModuleId(), 10));
                    }
                }
                else {
                    //add speaker
                    articleBuilder2.reset();
                    articleBuilder2.addDefaultDivider();
                    articleBuilder2.addLargeText(stringProvider.getMenuString(134), true);
                    TaggedClickListener speakerThumbnailClickListener = new TaggedClickListener(this, 28);
                    addThumbnailItems(articleBuilder2, tabletInflater, speakerThumbnailClickListener, speakersList);
                    articleBuilder2.flush();
                    tagsAdded = true;
                }
            }
            // The heading is flushed on its own before addSessionGroup resets the builder for the
            // items. The blank 16dp view then separates this block from the next one.
            if (moduleList.size() > 0) {
                articleBuilder2.reset();
                if (!tagsAdded) {
                    articleBuilder2.addDefaultDivider();
                }
                articleBuilder2.addLargeText(stringProvider.getMenuString(3), true);
                articleBuilder2.flush();
                addSessionGroup(articleBuilder2, session, moduleList);
                View view = new View(getContext());
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.dpToPx(16, getContext())));
                articleBuilder2.reset();
                articleBuilder2.addContentView(view);
                articleBuilder2.flush();
            }
        }
    }

    private void addRatingSection(ArticleContentBuilder articleBuilder) {
        // Int 26 of this module; 0 means no rating section.
        int ratingTemplate = stringProvider.getInt(getTemplateId(), getModuleId(), 26);
        if (ratingTemplate == 0) {
            return;
        }
        if(articleBuilder == null) {
            LinearLayout layout = GridLayoutHelper.createLayout(getContext(), contentLayout2);
            articleBuilder = new ArticleContentBuilder(getContext(), layout);
        }
        // A hand-built element (type 108, subtype 101, resource 26) describes the one thumbnail
        // item for this page, passed with this page's ids.
        SubheaderElement sub = new SubheaderElement();
        sub.elementType = 108;
        sub.subType = 101;
        sub.resourceId = 26;

        articleBuilder.reset();
        articleBuilder.addDefaultDivider();
        addThumbnailItem(articleBuilder, sub, stringProvider, inflater, new Module(getModuleId(), getTemplateId()), false);
        articleBuilder.flush();
    }

    /**
     * Recomputed on each showFeedbackPrompt call from feedbackModuleId alone, before the other
     * checks.
     */
    private boolean feedbackActive = false;

    /**
     * Embeds a feedback form only when all of these hold: a feedback link exists and flag 5505
     * allows it; if the form has module flag 3, the page must be visited; if hasFlag32 holds, a
     * profile key must exist; and the children match one of two shapes. Any failed check returns
     * before anything is added to the page.
     */
    private void showFeedbackPrompt() {
        feedbackActive = (feedbackModuleId > 0);
        if (feedbackActive && feedbackAllowed) {
            Module feedback = new Module(feedbackModuleId, 201);

            // The children are loaded here because the shape check below needs them.
            feedback.children = ModuleQueries.loadVisibleChildren(getContext(), 201, feedbackModuleId);
            if(stringProvider.isModuleFlagSet(feedback, 3)){

                if(!visitState.visited) {
                    return;
                }

            }
            if(ModuleQueries.hasFlag32(getContext(), feedback.getTemplateId(), feedback.getModuleId())){
                if(!stringProvider.hasProfileKey()) {
                    return;
                }
            }

            boolean isMix = false;
            // Shape check on each child's int 3: one child with 1, or two children with 1 then 5
            // or 3. For example [1] or [1,3] pass, while [1,2], [5] or three children return
            // without a form.
            if (feedback.children.size() == 1 && stringProvider.getIntForModule(feedback.children.get(0), 3) == 1) {
                isMix = true;
            }
            if (feedback.children.size() == 2 &&
                    stringProvider.getIntForModule(feedback.children.get(0), 3) == 1 &&
                    (stringProvider.getIntForModule(feedback.children.get(1), 3) == 5 || stringProvider.getIntForModule(feedback.children.get(1), 3) == 3)) {
                isMix = true;
            }

            if (!isMix) {
                return;
            }

            // The section title goes straight into contentLayout2, while the form gets its own
            // grid layout below it.
            ArticleContentBuilder articleBuilder = new ArticleContentBuilder(getContext(), contentLayout2);
            articleBuilder.reset();
            articleBuilder.addSectionTitle(stringProvider.getMenuString(125), true);
            articleBuilder.flush();

            feedbackContainer = GridLayoutHelper.createLayout(getContext(), contentLayout2);
            ArticleContentBuilder articleBuilder2 = new ArticleContentBuilder(getContext(), feedbackContainer);
            RelativeLayout feedbackHolder = new RelativeLayout(getContext());
            // The holder needs a fixed id because the child fragment transaction targets it by
            // that id.
            feedbackHolder.setId(R.id.session_feedback_holder);
            feedbackHolder.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            FeedbackFormFragment feedbackFormFragment = new FeedbackFormFragment();
            feedbackFormFragment.setPageTemplate(TemplateLoader.loadTemplate(getContext(), 201), feedback.getModuleId(), this);
            // The embedded form is numbered one page after this one.
            feedbackFormFragment.setPageNumber(pageNumber + 1);
            feedbackFormFragment.setEmbedded();
            feedbackFormFragment.setReferenceModule(new Module(getModuleId(), getTemplateId()));
            // commit only schedules the transaction, so it runs after the holder has been added to
            // the layout below.
            getChildFragmentManager().beginTransaction().replace(feedbackHolder.getId(), feedbackFormFragment).commit();
            articleBuilder2.reset();
            articleBuilder2.addContentView(feedbackHolder);
            articleBuilder2.flush();
            // Relies on sectionBuilder having been created in populateContent before this method
            // is called.
            sectionBuilder.addSpacer();
        }
    }

    /**
     * Lays the grid items out in rows of 3 or 4 equal-weight cells, filling the last row with
     * blank cells. Each bookmark cell's icon is registered with tag 0.
     */
    private void buildItemGrid() {
        LinearLayout itemLayout = GridLayoutHelper.createPaddedLayout(getContext(), contentLayout2, new int[]{largePadding, largePadding, largePadding, smallPadding});
        //Add menu items
        items2 = new ArrayList<>();
        addItems();
        // The number of blank cells needed to complete the last row: leftover2 is for 3 columns
        // and leftover3 for 4.
        int leftover2 = items2.size() % 3 == 0 ? 0 : 3 - items2.size() % 3;
        int leftover3 = items2.size() % 4 == 0 ? 0 : 4 - items2.size() % 4;
        // Prefer four columns unless three leaves fewer empty cells
        int columns = 4;
        // Worked examples: 5 items give 1 blank with 3 columns against 3 blanks with 4, so 3
        // columns. 7 items give 2 against 1, so 4 columns. 12 items tie at 0 and keep 4. With 0
        // items no rows are built.
        if (leftover3 > leftover2) {
            columns = 3;
        }
        //Add item row

        for (int i = 0; i < Math.ceil((double) items2.size() / columns); i++) {
            LinearLayout itemRow = new LinearLayout(getContext());
            itemRow.setBackgroundColor(Color.WHITE);
            itemRow.setOrientation(LinearLayout.HORIZONTAL);
            itemRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemRow.setWeightSum(columns);
            for (int j = 0; j < columns; j++) {
                int position = (i * columns) + j;
                if (position >= items2.size()) {
                    // Blank cells copy the weight and margins of real cells so the real cells keep
                    // the same width.
                    RelativeLayout blankLayout = new RelativeLayout(getContext());
                    LinearLayout.LayoutParams blankParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                    blankParams.weight = 1.0f;
                    blankParams.leftMargin = AppUtils.dpToPx(8, getContext());
                    blankParams.rightMargin = AppUtils.dpToPx(8, getContext());
                    blankParams.topMargin = smallPadding;
                    blankLayout.setLayoutParams(blankParams);
                    itemRow.addView(blankLayout);
                } else {
                    ViewGroup viewGroup = (ViewGroup) items2.get(position).buildView();
                    // Tag 0 marks this cell's first ImageView as the page's own bookmark button
                    // for updateBookmarkIcons.
                    if(items2.get(position).category == SessionCategory.BOOKMARK){
                        for(int k = 0; k < viewGroup.getChildCount(); k++){
                            View child = viewGroup.getChildAt(k);
                            if(child instanceof ImageView){
                                child.setTag(0);
                                bookmarkButtons.add((ImageView) child);
                                break;
                            }
                        }
                    }
                    itemRow.addView(viewGroup);
                }
            }
            itemLayout.addView(itemRow);
        }
    }

    /**
     * The button appears only when the page has exactly one visible type-550 child. The view is
     * cached under key 550 and reused on later builds, and checkRemoteStatus reads that cache to
     * decide whether to ask for interactive-session data.
     */
    private void buildInteractiveButton(){
        ArrayList<Module> interactiveSessionList = ModuleQueries.loadVisibleChildModules(getActivity(), getTemplateId(), getModuleId(), 550);
        if(interactiveSessionList!= null && interactiveSessionList.size() == 1){
            View buttonLayout = getCachedView(550);

            if(buttonLayout == null) {

                buttonLayout = ((ViewGroup)inflater.inflate(R.layout.interactive_session_button, null));
                buttonLayout.setPadding(largePadding, smallPadding, largePadding, smallPadding);
                // The tag carries the single child's module id.
                buttonLayout.setTag(interactiveSessionList.get(0).getModuleId());
                cacheView(550, buttonLayout);
                TextView buttonText = (TextView)((ViewGroup)buttonLayout).findViewById(R.id.is_button_header);
                buttonText.setTextColor(stringProvider.getColor(11));


            }

            sectionBuilder.reset();
            sectionBuilder.addContentView(buttonLayout);
            sectionBuilder.flush();
            // Set after the flush, once the button has been added through sectionBuilder.
            sectionBuilder.placeholderActive = true;


        }
    }
    private void addTagSection(ArticleContentBuilder articleBuilder) {
        // Type-26 multilinks of this page; the listener is tagged with the same type, and string
        // 32 of this module is passed along to addMappedItems.
        ArrayList<Module> tags = ModuleQueries.loadVisibleChildMultilinks(getActivity(), getTemplateId(), getModuleId(), 26);
        if (tags.size() == 0) {
            return;
        }

        TaggedClickListener listener = new TaggedClickListener(this, 26);
        if(articleBuilder == null) {
            LinearLayout layout = GridLayoutHelper.createLayout(getContext(), contentLayout2);
            articleBuilder = new ArticleContentBuilder(getContext(), layout);
        }

        articleBuilder.reset();
        articleBuilder.addDefaultDivider();

        if (tags.size() > 0) {
            articleBuilder.addLargeText(stringProvider.getMenuString(132), true);
            addMappedItems(articleBuilder, inflater, listener, tags, stringProvider.getStringForModule(this, 32));
        }

        articleBuilder.flush();
    }

    /**
     * Draws a row of capsules: one coloured capsule for the stream icon module from int 505, then
     * one grey capsule per linked type-5 stream.
     */
    private void buildStreamCapsules(){
        int streamIconId = stringProvider.getInt(getTemplateId(), getModuleId(), 505);
        List<Module> streams = ModuleQueries.loadVisibleChildMultilinks(getContext(), getTemplateId(), getModuleId(), 5);
        if(streamIconId == 0 && streams.size() == 0){
            return;
        }

        // Also returns when each part is hidden or empty; for example, an icon id of 4 with
        // hideTags set and no streams draws nothing.
        if((hideTags || streamIconId == 0) && (hideStreamList || streams.size() == 0)){
            return;
        }

        LinearLayout layout = GridLayoutHelper.createLayout(getContext(), contentLayout2);
        ArticleContentBuilder articleBuilder = new ArticleContentBuilder(getContext(), layout);
        TagLayout tagLayout = new TagLayout(getContext());
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagParams.setMargins(largePadding, 0, largePadding, smallPadding);
        tagLayout.setLayoutParams(tagParams);


        if(!hideTags && streamIconId > 0) {
            int iconColour;
            try {
                // The colour is string 2 of the icon module with a hash prefix added; any parse
                // failure falls back to black.
                iconColour = Color.parseColor(FormatUtils.addHashPrefix(stringProvider.getString(505, streamIconId, 2)));
            }
            catch(Exception e){
                iconColour = Color.BLACK;
            }
            //Create TextViews and add them
            RelativeLayout linkToItem = new RelativeLayout(getContext());
            ViewGroup.MarginLayoutParams tagItemParams = new TagLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            tagItemParams.rightMargin = largePadding;
            tagItemParams.topMargin = smallPadding;
            linkToItem.setLayoutParams(tagItemParams);
            linkToItem.setBackgroundResource(R.drawable.schedule_stream_capsule);
            try {
                // mutate gives this view its own copy of the drawable, so the new colour does not
                // spread to other capsules using the same resource. If the background is not a
                // GradientDrawable, the error is logged and the capsule keeps its default look.
                GradientDrawable backgroundDrawable = (GradientDrawable) linkToItem.getBackground().mutate();
                backgroundDrawable.setColor(iconColour);
                backgroundDrawable.invalidateSelf();
            }
            catch(Exception e){
                AppLogger.logMessage(e.getMessage());
            }
            TextView tagText = new TextView(getContext());
            // The capsule label is string 1 of the icon module, in white.
            tagText.setText(stringProvider.getString(505, streamIconId, 1));
            tagText.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textLayoutParams.setMargins(smallPadding, AppUtils.dpToPx(2, getContext()), smallPadding, AppUtils.dpToPx(2, getContext()));
            tagText.setLayoutParams(textLayoutParams);
            linkToItem.addView(tagText);

            tagLayout.addView(linkToItem);
        }

        if(!hideStreamList && streams.size() > 0) {
            for (Module item : streams) {
                //Create TextViews and add them
                RelativeLayout linkToItem = new RelativeLayout(getContext());
                ViewGroup.MarginLayoutParams tagItemParams = new TagLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                tagItemParams.rightMargin = largePadding;
                tagItemParams.topMargin = smallPadding;
                linkToItem.setLayoutParams(tagItemParams);
                linkToItem.setBackgroundResource(R.drawable.schedule_stream_capsule);
                try {
                    GradientDrawable backgroundDrawable = (GradientDrawable) linkToItem.getBackground().mutate();
                    // Stream capsules always use the grey colour; only the label, string 1 of each
                    // stream, differs.
                    backgroundDrawable.setColor(greyColor);
                    backgroundDrawable.invalidateSelf();
                }
                 catch(Exception e){
                        AppLogger.logMessage(e.getMessage());
                    }

                TextView tagText = new TextView(getContext());
                tagText.setText(stringProvider.getStringForModule(item, 1));
                tagText.setTextColor(Color.WHITE);
                RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textLayoutParams.setMargins(smallPadding, AppUtils.dpToPx(2, getContext()), smallPadding, AppUtils.dpToPx(2, getContext()));
                tagText.setLayoutParams(textLayoutParams);
                linkToItem.addView(tagText);
                tagLayout.addView(linkToItem);
            }
        }

        articleBuilder.reset();
        articleBuilder.addContentView(tagLayout);
        articleBuilder.flush();
    }

    /**
     * The call order fixes the order of items in the grid.
     */
    private void addItems() {
        addBookmarkItem();
        addNotesItem();
        addFeedbackItem();
        addCommentsItem();
        addAttendedItem();
        addAaqItem();
        addRoomItem();
    }

    /**
     * Does nothing while the page itself is bookmarked, because children are then shown locked.
     * Otherwise it flips the flag on a template-24 module with the given id and repaints all
     * icons.
     */
    final void toggleBookmark(int moduleId){
        if(BookmarkStore.isFlagged(getContext(), this)){
            return;
        }
        Module module = new Module(moduleId, 24);
        boolean isBookmarked = BookmarkStore.isFlagged(getContext(), module);
        BookmarkStore.setFlag(getContext(), module, !isBookmarked);
        updateBookmarkIcons();
    }

    /**
     * Without child sessions, only a single registered button is tinted, by the page's own flag.
     * With children, each child button is tinted by its own flag, or dimmed to accent at 0.4 alpha
     * when the page is bookmarked. The page's button is then dimmed whenever any child is
     * bookmarked.
     */
    final void updateBookmarkIcons(){
        boolean isParentBookmarked = BookmarkStore.isFlagged(getContext(), this);
        if(sessions == null || sessions.size() == 0){

            if(bookmarkButtons.size() == 1){
                ImageView button = bookmarkButtons.get(0);
                button.setAlpha(1f);
                button.setImageBitmap(ImageLoader.tintResource(getContext(), R.drawable.icon_bookmark, isParentBookmarked ? accentColor : greyColor));
            }


            return;
        }

        boolean anySessionLocked = false;

        for(ImageView view: bookmarkButtons){
            // Every tag set in this class is an int, so this unboxing relies on no other code
            // tagging these views.
            final int moduleId = (int)view.getTag();
            if(moduleId > 0) {
                if(isParentBookmarked){
                    view.setImageBitmap(ImageLoader.tintResource(getContext(), R.drawable.icon_bookmark, accentColor));
                    view.setAlpha(0.4f);
                }
                else {
                    Module m = null;
                    // A button whose id is not in sessions counts as not bookmarked and is drawn
                    // grey.
                    for(Module mm: sessions){
                        if(mm.getModuleId() == moduleId){
                            m = mm;
                            break;
                        }
                    }
                    boolean isBookmarked = m != null && BookmarkStore.isFlagged(getContext(), m);
                    anySessionLocked = anySessionLocked || isBookmarked;
                    view.setImageBitmap(ImageLoader.tintResource(getContext(), R.drawable.icon_bookmark, isBookmarked ? accentColor : greyColor));
                    view.setAlpha(1f);
                }
            }
        }

        // The parent's grid button is the one tagged 0. When the bookmark feature is off there is
        // no such button, and only the child buttons are updated.
        ImageView parentButton = null;
        for(ImageView view: bookmarkButtons){
            if((int)view.getTag() == 0){
                parentButton = view;
                break;
            }
        }
        if(parentButton == null) {
            return;
        }
        // Example: page not bookmarked and child 57 bookmarked gives child 57 full accent and the
        // page button accent at 0.4 alpha, signalling that it is locked.
        if(anySessionLocked) {
            ImageView button = parentButton;
            button.setAlpha(0.4f);
            button.setImageBitmap(ImageLoader.tintResource(getContext(), R.drawable.icon_bookmark, accentColor));
        }
        else {
            ImageView button = parentButton;
            button.setAlpha(1f);
            button.setImageBitmap(ImageLoader.tintResource(getContext(), R.drawable.icon_bookmark, isParentBookmarked ? accentColor : greyColor));
        }
    }

    /**
     * Reads the room, speaker and feedback links and the AAQ flag that the grid builders use
     * later, so it must run before buildItemGrid. It also fills the date, room and speaker rows of
     * headerView, which requires addHeaderSubheader to have run first.
     */
    private void bindSessionHeader(){
        roomModuleId = stringProvider.getLinkForModule(this, 97);
        speakerModuleId = stringProvider.getLinkForModule(this, 26);
        feedbackModuleId = stringProvider.getInt(getTemplateId(), moduleId, 201);
        hasAaq = stringProvider.isFlagSet(getTemplateId(), getModuleId(), 106);

        session = ModuleQueries.getParentModule(getContext(), getTemplateId(), getModuleId());

        // A template-23 parent is skipped by going one more level up, so the date comes from the
        // grandparent.
        if(session.getTemplateId() == 23){
            session = ModuleQueries.getParentModule(getContext(), session.getTemplateId(), session.getModuleId());
        }

        TextView timeText = (TextView)headerView.findViewById(R.id.session_text_date);
        timeText.setTextColor(textColor);
        // Example: a parent string 1 of "Day 1" gives "Day 1, " followed by the formatted hours
        // range.
        timeText.setText(stringProvider.getStringForModule(session, 1) + ", " +FormatUtils.formatHoursRange(getTemplateId(), getModuleId(), stringProvider));

        ImageView iconTime = (ImageView)headerView.findViewById(R.id.session_icon_date);
        iconTime.setImageBitmap(ImageLoader.tintResource(getContext(), R.drawable.icon_calendar, textColor));


        // The room row is removed when there is no room link or the global hide flag is set;
        // otherwise it shows string 1 of the room.
        if(roomModuleId == 0 || hideRoom){
            headerView.findViewById(R.id.session_room_container).setVisibility(View.GONE);
        }
        else{
            TextView roomText = (TextView)headerView.findViewById(R.id.session_text_room);
            roomText.setTextColor(textColor);
            String roomName = stringProvider.getString(97, roomModuleId, 1);
            roomText.setText(roomName);

            ImageView iconRoom = (ImageView)headerView.findViewById(R.id.session_icon_room);
            iconRoom.setImageBitmap(ImageLoader.tintResource(getContext(), R.drawable.icon_location, textColor));
        }


        if(speakerModuleId == 0 || hideSpeaker){
            headerView.findViewById(R.id.session_speaker_container).setVisibility(View.GONE);
        }
        else {
            TextView speakerText = (TextView) headerView.findViewById(R.id.session_text_speaker);
            speakerText.setTextColor(textColor);
            speakerText.setText(stringProvider.getString(26, speakerModuleId, 1));

            ImageView iconSpeaker = (ImageView) headerView.findViewById(R.id.session_icon_speaker);
            iconSpeaker.setImageBitmap(ImageLoader.tintResource(getContext(), R.drawable.icon_speaker, textColor));
        }

        // The subtitle stays visible only if string 7 is non-empty and hideSubtitle is off.
        if(TextUtils.isEmpty(AppConfig.getInstance(getContext()).getString(getTemplateId(), moduleId, 7)) || hideSubtitle){
            subtitleView.setVisibility(View.GONE);
        }

    }

    /**
     * The AAQ item appears only when flag 106 was set on this module in bindSessionHeader.
     */
    private void addAaqItem() {
        if (hasAaq) {
            items2.add(new SessionItemHolder(this, stringProvider.getMenuString(16), R.drawable.icon_aaq_v2, SessionCategory.AAQ, new SessionRowBinder(this)));
        }
    }

    private void addAttendedItem() {
        // Both tracking for 22 and a profile key are required.
        if (BoothRepository.isTracked(getActivity(), 22)) {
            if(stringProvider.hasProfileKey()){
                items2.add(new SessionItemHolder(this, stringProvider.getMenuString(64), R.drawable.icon_attended, SessionCategory.ATTENDED, new AttendedClickListener(this)));
            }

        }
    }

    private void addBookmarkItem() {
        if (stringProvider.isFeatureEnabled(2)) {
            items2.add(new SessionItemHolder(this, stringProvider.getMenuString(12), R.drawable.icon_bookmark, SessionCategory.BOOKMARK, new SessionItemClickListener(this)));
        }
    }

    private void addCommentsItem() {
        // Uses the same Module.isRestricted check that populateContent uses to create
        // commentsContainer.
        if (Module.isRestricted(getActivity(), this)) {
            items2.add(new SessionItemHolder(this, stringProvider.getMenuString(82), R.drawable.icon_comment, SessionCategory.COMMENTS, new CommentMenuItem(this)));
        }
    }

    private void addFeedbackItem() {
        // The feedback link read in bindSessionHeader gates this item; any non-zero id adds it.
        if (feedbackModuleId != 0) {
            items2.add(new SessionItemHolder(this, stringProvider.getMenuString(125), R.drawable.icon_feedback_v2, SessionCategory.FEEDBACK, new FeedbackIconHandler(this)));
        }
    }

    @Override
    protected void applyStatusResponse(JSONObject json) {
        super.applyStatusResponse(json);
        // The badge values are whatever updateCommentBadge last stored, or 0 and false if it has
        // not been called.
        for (SessionItemHolder item : items2) {
            item.refreshIcon();
            item.updateBadge(SessionCategory.COMMENTS, commentCount, commentsRestricted);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        for (SessionItemHolder item : items2) {
            item.refreshIcon();
        }
    }

    /**
     * Only stores the values; badges change at the next applyStatusResponse.
     */
    @Override
    protected void updateCommentBadge(int commentCount, boolean restricted) {
        this.commentsRestricted = restricted;
        this.commentCount = commentCount;
    }

    @Override
    protected void markUnvisited() {
        // Once a section-200 callback has set refreshing, visit changes are written by those
        // callbacks directly and not forwarded here.
        if (!refreshing.get()) {
            super.markUnvisited();
        }
    }

    @Override
    protected void markVisited() {
        if (!refreshing.get()) {
            super.markVisited();
        }
    }

    @Override
    protected void addHeaderSubheader() {
        // Setup colour
        stringProvider = AppConfig.getInstance(getContext());
        accentColor = stringProvider.getColor(11);
        backgroundColor = stringProvider.getColor(8);
        textColor = stringProvider.getColor(9);
        greyColor = getResources().getColor(R.color.schedule_dark_grey);
        // Get padding
        largePadding = AppUtils.dpToPx(16, getActivity());
        smallPadding = AppUtils.dpToPx(8, getActivity());
        // Create the layout
        subheaderLayout = new LinearLayout(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places this block below the previous subheader, with extra top padding for the status
        // bar height.
        layoutParams.addRule(RelativeLayout.BELOW, lastSubheaderId);
        subheaderLayout.setLayoutParams(layoutParams);
        subheaderLayout.setOrientation(LinearLayout.VERTICAL);
        subheaderLayout.setPadding(largePadding, largePadding + AppUtils.getStatusBarHeight(getActivity()), largePadding, largePadding);
        subheaderLayout.setBackgroundColor(backgroundColor);
        subheaderLayout.setId(R.id.def_subheader);
        // Create the session title
        TextView sessionTitle = new TextView(getActivity());
        sessionTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        sessionTitle.setTextColor(AppConfig.getInstance(getActivity()).getColor(9));
        // The title is string 1 and the subtitle string 7 of this module; bindSessionHeader may
        // later hide the subtitle.
        sessionTitle.setText(AppConfig.getInstance(getActivity()).getString(getTemplateId(), moduleId, 1));
        sessionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.subheaderTextTitle));
        subheaderLayout.addView(sessionTitle);
        // Add the secondary title
        subtitleView = new TextView(getActivity());
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subtitleView.setLayoutParams(titleParams);
        subtitleView.setTextColor(AppConfig.getInstance(getActivity()).getColor(9));
        subtitleView.setText(AppConfig.getInstance(getActivity()).getString(getTemplateId(), moduleId, 7));
        subtitleView.setTypeface(null, Typeface.ITALIC);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.subheaderTextSessionSubtitle));
        subheaderLayout.addView(subtitleView);
        // Add the session details
        inflater = getActivity().getLayoutInflater();
        headerView = inflater.inflate(R.layout.session_header, null);
        headerView.setBackgroundColor(backgroundColor);
        subheaderLayout.addView((headerView));
        contentLayout.addView(subheaderLayout);

    }


    /**
     * The order matters here: child sessions and hide flags are read before anything is built,
     * bindSessionHeader sets the link ids that the grid uses, and sectionBuilder exists before the
     * button and feedback steps. updateBookmarkIcons runs last, after every bookmark button has
     * been registered.
     */
    @Override
    public void populateContent(RelativeLayout layout) {
        super.populateContent(layout);
        webView.setBackgroundColor(getResources().getColor(R.color.actionBarBackground));
        contentLayout2.setBackgroundColor(getResources().getColor(R.color.actionBarBackground));
        // Get the child sessions
        sessions = ModuleQueries.loadVisibleChildModules(getActivity(), getTemplateId(), getModuleId(), 24);

        if(Module.isRestricted(getActivity(), this)){
            commentsContainer = new LinearLayout(getContext());
        }

        if(BoothRepository.isTracked(getActivity(), 22)){
            trackingContainer = new LinearLayout(getContext());
        }
        // All these flags come from module (2, 1). Note that feedbackAllowed and showTitle are
        // replaced by the flag value rather than combined with their defaults.
        hideSubtitle = stringProvider.isFlagSet(2, 1, 5500);
        hideTags = stringProvider.isFlagSet(2, 1, 5501);
        hideStreamList = stringProvider.isFlagSet(2, 1, 5502);
        hideRoom = stringProvider.isFlagSet(2, 1, 5503);
        hideSpeaker = stringProvider.isFlagSet(2, 1, 5504);
        feedbackAllowed = stringProvider.isFlagSet(2, 1, 5505);
        showTitle = stringProvider.isFlagSet(2, 1, 5004);

        bindSessionHeader();
        sectionBuilder = new ArticleContentBuilder(getContext(), contentLayout2);
        buildItemGrid();
        buildInteractiveButton();
        buildStreamCapsules();
        // With child sessions, all sections share one builder and are followed by the per-session
        // rows. Otherwise each section is passed null and creates its own layout.
        if (sessions.size() > 0) {

            buildSections();
            addSessionRows();
        } else {
            addDescriptionSection(null);
            addRatingSection(null);
            addTagSection(null);
            addSpeakersSection(null);
            addLinkedSessions(null);

        }
        showFeedbackPrompt();
        updateBookmarkIcons();
    }

    /**
     * Section 200 turns on refreshing, marks the page visited, saves that state and refreshes the
     * grid icons. Section 0 and any other id only show message 303 or 328 under title 301. Every
     * case shows a single OK button.
     */
    @Override
    protected void onBeforeSection(int sectionId) {
        final AppConfig strings = AppConfig.getInstance(getContext());
        final AppAlertDialog alert = new AppAlertDialog(getContext());
        String buttonText = strings.getMenuString(34);
        alert.setOkButton(buttonText, new BeforeSectionDismissClickListener(this, alert));

        if (sectionId == 200) {
            refreshing.set(true);
            alert.setTitle(strings.getMenuString(AppLogger.SESSION));
            String message = strings.getMenuString(AppLogger.CODE_478);
            alert.setMessage(message);
            visitState.visited = true;
            visitState.save(getContext());

            for (SessionItemHolder item : items2) {
                item.refreshIcon();
            }
        } else if (sectionId == 0) {
            alert.setTitle(strings.getMenuString(301));
            alert.setMessage(strings.getMenuString(AppLogger.CODE_303));
        } else {
            alert.setTitle(strings.getMenuString(301));
            alert.setMessage(strings.getMenuString(AppLogger.CODE_328));
        }
        alert.hideCancelButton();
        alert.show();
    }

    /**
     * Mirrors onBeforeSection, except that section 200 shows message 477 and saves the page as not
     * visited.
     */
    @Override
    public void onAfterSection(int sectionId) {
        final AppAlertDialog alert = new AppAlertDialog(getContext());
        String buttonText = stringProvider.getMenuString(34);
        alert.setOkButton(buttonText, new DismissClickListener(this, alert));
        if (sectionId == 200) {
            refreshing.set(true);
            alert.setTitle(stringProvider.getMenuString(AppLogger.SESSION));
            String message = stringProvider.getMenuString(AppLogger.CODE_477);
            alert.setMessage(message);
            visitState.visited = false;
            visitState.save(getContext());

            for (SessionItemHolder item : items2) {
                item.refreshIcon();
            }
        } else if (sectionId == 0) {
            alert.setTitle(stringProvider.getMenuString(301));
            alert.setMessage(stringProvider.getMenuString(AppLogger.CODE_303));
        } else {
            alert.setTitle(stringProvider.getMenuString(301));
            alert.setMessage(stringProvider.getMenuString(AppLogger.CODE_328));
        }

        alert.hideCancelButton();
        alert.show();
    }

    @Override
    protected void checkRemoteStatus() {
        try {
            JSONObject data = AppConfig.buildDefaultJson(getActivity());
            data.put("checkScans", true);
            data.put("checkComments", true);
            // Interactive-session data is requested only when buildInteractiveButton has cached
            // its view.
            data.put("checkInteractiveSession", getCachedView(550) != null);
            data.put("templateId", getTemplateId());
            data.put("moduleId", moduleId);
            SessionsResponseHandler handler = new SessionsResponseHandler(this, ApiConfig.getPageDetailsUrl());
            // The request runs on the shared thread pool, so it does not wait behind other
            // AsyncTasks. Any exception while building or starting it is caught, and no request is
            // made.
            handler.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
        } catch (Exception ex) {
        }
    }

    /**
     * Reads feature 5507 on every call, so the speaker and linked-session sections always agree on
     * the mode.
     */
    private boolean isMultiSession(){
        return AppConfig.getInstance(getContext()).isFeatureEnabled(5507);
    }
}
