/*
 * Builds a session page from its template. populateContent creates an ArticleContentBuilder over
 * contentLayout2, adds the action bar and calls buildSessionView. For template 22 with exactly one
 * visible child session, a cached button for that session goes first. addSessionItems then walks
 * the template's content groups and turns each element, by type and sub type, into text, menu
 * items, lists, dividers, related or tagged items. When the view is reused, the notes icon becomes
 * a tick if notes are stored.
 */
package app.ui2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import au.com.welvavan.stmary.R;

import profile.DataStore;
import profile.NoteRecord;
import app.model.Module;
import app.model.ModuleQueries;
import app.template.ArticleContentBuilder;
import app.template.PageTemplate;
import app.template.SubheaderElement;
import app.ui.ContentFragment;
import app.util.AppConfig;
import app.util.ImageLoader;

public class SessionListFragment extends ContentFragment {

    /**
     * Created again on each populateContent call. It holds the builder over contentLayout2.
     */
    protected ArticleContentBuilder sessionAdapter;

    @Override
    protected void onViewReused() {
        super.onViewReused();

        // Only pages that have a notes row are updated.
        if (notesContainer != null) {
            DataStore store = new DataStore(getContext());
            // Notes are looked up under a key built from this fragment with type 2.
            NoteRecord notes = store.getEntry(DataStore.buildKeyFor(this, 2), 2);

            // The tick appears only for non-empty notes, tinted with colour 11. Its first child
            // must be an ImageView.
            if (notes != null && !TextUtils.isEmpty(notes.data)) {
                ImageView icon = (ImageView)notesContainer.getChildAt(0);
                icon.setImageBitmap(ImageLoader.tintResource(getActivity(), R.drawable.icon_tick, AppConfig.getInstance(getActivity()).getColor(11)));
            }
        }
    }

    public void buildSessionView(LayoutInflater inflater,
                                 ArticleContentBuilder adapter, PageTemplate template, Module module) {
        AppConfig config = AppConfig.getInstance(getActivity());

        // interactive module with exactly one session: show a button for that session
        if (getTemplateId() == 22) {
            // Child modules are loaded with 550, the same id the button is cached under below.
            ArrayList<Module> sessions = ModuleQueries.loadVisibleChildModules(getActivity(),
                    getTemplateId(), getModuleId(), 550);

            // With zero or several sessions no button is built, and only the template content
            // follows.
            if (sessions != null && sessions.size() == 1) {
                ViewGroup sessionButton = (ViewGroup)inflater.inflate(R.layout.interactive_session_button, null);
                // The tag holds the single session's module id.
                sessionButton.setTag(sessions.get(0).getModuleId());
                // Cached under id 550 so populateContent can find it again with getCachedView(550).
                cacheView(550, sessionButton);

                TextView sessionTitle = (TextView)sessionButton.findViewById(R.id.is_button_header);
                sessionTitle.setTextColor(config.getColor(11));

                // The button forms its own block. The reset before it and the flush after it keep
                // it apart from the content groups.
                adapter.reset();
                adapter.addContentView(sessionButton);
                adapter.flush();

                // populateContent checks this flag together with the cached view to choose the
                // no-data screen.
                adapter.placeholderActive = true;
            }
        }

        // Passing true makes each content group its own block.
        addSessionItems(inflater, adapter, template, config, module, true);
    }

    public void addSessionItems(LayoutInflater inflater, ArticleContentBuilder adapter,
                                   PageTemplate template, AppConfig config, Module module, boolean groupItems) {
        for (ArrayList<SubheaderElement> group : template.contentGroups) {
            // When groupItems is false, no reset or flush happens, so every element goes into the
            // builder's current block.
            if (groupItems) adapter.reset();

            for (SubheaderElement element : group) {
                switch (element.elementType) {
                    // Type 100 is text from this module's strings, and the sub type picks the
                    // style. Sub types 102 and 103 give the same plain text.
                    case 100:
                        switch (element.subType) {
                            case 100:
                                adapter.addBodyText(config.getString(module.getTemplateId(), module.getModuleId(), element.resourceId), false, true);
                                break;
                            case 101:
                                adapter.addLargeText(config.getString(module.getTemplateId(), module.getModuleId(), element.resourceId), true);
                                break;
                            case 102:
                            case 103:
                                adapter.addPlainText(config.getString(module.getTemplateId(), module.getModuleId(), element.resourceId));
                                break;
                            case 104:
                                adapter.renderMarkup(this, config.getString(module.getTemplateId(), module.getModuleId(), element.resourceId));
                                break;
                        }
                        // sub type 100 is also followed by the text menu items
                        if (element.subType == 100) addTextMenuItems(adapter, inflater, config, module);
                        break;
                    case 103:
                        // Type 103 reads the shared menu string table instead of the module's own
                        // strings.
                        adapter.addBodyText(config.getMenuString(element.resourceId), false, false);
                        break;
                    case 102:
                        // Type 102 adds only the text menu items, and only when the sub type is
                        // 100.
                        if (element.subType == 100) addTextMenuItems(adapter, inflater, config, module);
                        break;
                    case 104:
                        addMenuItemsForType(adapter, inflater, element, config, module);
                        break;
                    // Types 101 and 110 both build list items. Any element type not listed is
                    // skipped.
                    case 101:
                    case 110:
                        buildListItems(adapter, element, inflater, module);
                        break;
                    case 105:
                        adapter.addDefaultDivider();
                        break;
                    case 106:
                        addRelatedItems(adapter, config, inflater, module);
                        break;
                    case 108:
                        addThumbnailItemWithFlag(adapter, element, config, inflater, module);
                        break;
                    case 111:
                        addTaggedItems(adapter, element, config, inflater, module);
                        break;
                }
            }

            if (groupItems) adapter.flush();
        }
    }

    @Override
    public void populateContent(RelativeLayout fragmentRoot) {
        super.populateContent(fragmentRoot);

        sessionAdapter = new ArticleContentBuilder(getActivity(), contentLayout2);
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View actionBar = createActionBar();
        if (actionBar != null) sessionAdapter.addToContainer(actionBar);

        // pageTemplate serves both as the page template and as the source of the module's template
        // id.
        buildSessionView(inflater, sessionAdapter, pageTemplate, new Module(moduleId, pageTemplate.templateId));

        // Shows the no-data view when the builder reports a placeholder but no button is cached
        // under 550.
        if (sessionAdapter.placeholderActive && getCachedView(550) == null) {
            showNoData(fragmentRoot);
        }

        // Animates only the first population, then clears the flag.
        if (animateOnLoad) {
            contentLayout2.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.table_layout));
            animateOnLoad = false;
        }
    }

    @Override
    protected boolean shouldAnimateIn() {
        // Always lets this fragment animate in.
        return true;
    }
}
