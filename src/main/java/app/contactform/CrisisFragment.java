/*
 * Drives a three-step crisis screen whose current step is kept in the "_CrisisState" preference.
 * Step 0 shows intro text and a pick row, step 1 lists the saved risk team members, and step 2
 * shows the follow-up with report and reset rows. setState saves a new step and calls
 * dispatchState, which clears the card builder and redraws that step from scratch. Steps 1 and 2
 * draw the template 602 items, grouped by parent and grandparent, as toggle rows. buildReport
 * turns the same grouping and each option's visited status into an export.
 */
package app.contactform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import au.com.welvavan.stmary.R;

import app.model.BoothRepository;
import app.model.Module;
import app.model.ModuleQueries;

import app.template.ArticleContentBuilder;

import app.ui.ContentFragment;

import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ExportBuilder;
import app.util.ModuleUtils;

public class CrisisFragment extends ContentFragment {

    /**
     * Config instance set in initFields, used for module strings and for the project id prefix of
     * the go pack preference keys.
     */
    private AppConfig strings;
    ModuleQueries dataStore;
    Context context;
    ArticleContentBuilder cards;
    /**
     * Grandparent modules keyed by "templateId,moduleId", each holding its parents as children,
     * which in turn hold the items; built once by groupItems.
     */
    private HashMap<String, Module> groups;
    /**
     * Current step; dispatchState draws nothing after clearing for any value other than 0, 1 or 2.
     */
    int state = 0;

    // Take the grouped items and add them to the UI.
    private void populateGroups(boolean allowInteraction) {
        // Grouping runs only while groups is null, so later calls reuse the cached tree and its
        // children lists.
        if (groups == null) {
            groupItems();
        }

        AppConfig config = AppConfig.getInstance(getContext());
        cards.reset();

        // HashMap iteration order is not defined, so this loop does not fix the order of group
        // sections; only the children inside groups are sorted.
        for (Module group : groups.values()) {
            // Add the group header
            cards.addHighlightedText(config.getStringForModule(group, 1), true);

            for (Module response : group.children) {
                // Add the response label
                cards.addBodyText(config.getStringForModule(response, 1), true, true);

                // Add the option list
                for (Module option : response.children) {
                    // Step 1 passes true for allowInteraction and step 2 passes false.
                    cards.addToggleRow(option, false, allowInteraction);
                }
            }

            // Template 605 also shows the go pack location and its last update
            if (group.getTemplateId() == 605) {
                cards.addBodyText(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_617), false, true);
                // Go pack keys are prefixed with the project id; for example, project id "p1"
                // reads "p1_GoPackLoc" and "p1_GoPackUpdate".
                cards.addPlainText(AppUtils.getPrefString(getContext(), strings.projectId + "_GoPackLoc"));
                cards.addBodyText(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_618), false, true);
                cards.addPlainText(AppUtils.getPrefString(getContext(), strings.projectId + "_GoPackUpdate"));
            }
        }
        cards.flush();
    }

    private void dispatchState() {
        // Clearing first keeps the previous step's cards from remaining under the new step.
        cards.clear();
        switch (state) {
            case 0:
                showStartStep();
                break;
            case 1:
                showTeamMembers();
                break;
            case 2:
                showFollowUp();
                break;
        }
    }

    /**
     * Reads the groups map, so populateGroups must already have filled it; the step 2 report row
     * is drawn only after that call. Each entry carries an integer kind that is passed to
     * ExportBuilder. The method returns null if the builder throws JSONException.
     */
    final JSONObject buildReport() {
        final AppConfig global = AppConfig.getInstance(getContext());
        ExportBuilder builder = new ExportBuilder(getContext());
        try {
            builder.setFilename("post-crisis-report.pdf");
            builder.addItem(global.getMenuString(AppLogger.CODE_780) +
                    " " + global.getString(2, 1, 1), 0);
            builder.addItem("", 4);

            // Add current crisis state
            for (Module group : groups.values()) {
                builder.addItem("", 3);
                builder.addItem(global.getStringForModule(group, 1), 2);
                builder.addItem("", 6);

                for (Module response : group.children) {
                    builder.addItem("", 8);
                    builder.addItem(global.getStringForModule(response, 1), 7);

                    for (Module option : response.children) {
                        // Example: a visited option labelled "Water" is written as "Water\n1", and
                        // an unvisited one as "Water\n0".
                        String isChecked = (BoothRepository.getStatus(getContext(), option).visited) ? "1" : "0";
                        builder.addItem(global.getStringForModule(option, 1) + "\n"
                                + isChecked, 8);
                    }
                }

                // The go pack block mirrors populateGroups but is written as "label: value" lines
                // padded by blank entries.
                if (group.getTemplateId() == 605) {
                    builder.addItem("", 8);
                    builder.addItem(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_599) +
                            ": " + AppUtils.getPrefString(getContext(), strings.projectId + "_GoPackLoc"), 8);
                    builder.addItem(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_618) +
                            ": " + AppUtils.getPrefString(getContext(), strings.projectId + "_GoPackUpdate"), 8);
                    builder.addItem("", 8);
                }
            }

            return builder.build();
        } catch (JSONException e) {
            return null;
        }
    }

    // State 1 - show a list of team members currently associated with the crisis.
    private void showTeamMembers() {
        // The grouped options are drawn first, with interaction on, before the saved members.
        populateGroups(true);

        // One section per heading module, with the heading's selectable children loaded per
        // heading below. Each member's option lists are matched to these headings by position.
        ArrayList<Module> options = ModuleQueries.loadVisibleChildModules(context, 610, 1, 611);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        try {
            // Members come from the same "_TeamRiskJSONKey" preference that RiskTeamFragment
            // writes.
            String savedMembers = AppUtils.getPrefText(context, "_TeamRiskJSONKey");
            // Any exception while parsing or drawing members, such as an empty preference string
            // or a missing field, jumps to the empty catch. The rest of the list is left out, but
            // the row after the catch is still added.
            JSONArray members = new JSONArray(savedMembers);
            cards.reset();
            if (members.length() > 0) {
                cards.addHighlightedText(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_607), true);
            }
            // Add each stored member
            for (int i = 0; i < members.length(); i++) {
                JSONObject member = (JSONObject) members.get(i);
                cards.addBodyText(member.getString("name"), true, false);
                final String number = member.getString("phone");
                cards.addDefaultButton(inflater, number, 110, "bi_7.png", new OpenLinkClickListener(this, number));
                final String email = member.getString("email");
                cards.addDefaultButton(inflater, email, 111, "bi_6.png", new DeleteItemClickListener(this, email));

                // Per heading, in order, holds the indices of the chosen children. For example,
                // [[0,2],[]] selects children 0 and 2 of the first heading and nothing under the
                // second.
                ArrayList<ArrayList<Integer>> mOptions = parseOptions(member);
                // Print out all options under each heading
                int k = 0;
                Iterator options_itt = options.iterator();
                while(options_itt.hasNext()) {
                    Module next = (Module)options_itt.next();
                    StringBuilder member_list = new StringBuilder();
                    // Children are reloaded and replace next.children for every heading of every
                    // member, so the indices in mOptions refer to the current visible children.
                    next.children = ModuleQueries.loadVisibleChildModules(context, next.getTemplateId(), next.getModuleId(), 612);

                    // Add title
                    boolean jobTitleAdded = false;
                    // The heading title is added only when the member has at least one choice
                    // under it; with none, only an empty plain text is added. If mOptions has
                    // fewer lists than there are headings, get(k) throws and the catch ends the
                    // member list.
                    for (int j = 0; j < mOptions.get(k).size(); j++) {
                        if (!jobTitleAdded) {
                            cards.addBodyText(strings.getStringForModule(next, 1), false, false);
                            jobTitleAdded = true;
                        }
                        member_list.append(strings.getStringForModule(next.children.get(mOptions.get(k).get(j)), 1));
                        if (j < mOptions.get(k).size() - 1) {
                            member_list.append(System.getProperty("line.separator"));
                        }
                    }
                    cards.addPlainText(member_list.toString());
                    k++;
                }
                //Add divider after adding options to member
                if (i < members.length() - 1) {
                    cards.addInsetDivider(6);
                }
            }
            cards.flush();
        } catch (Exception e) {}

        cards.reset();
        // Added after the catch, so this row appears even when reading members failed.
        cards.addHeaderRow(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_608), new RemoveClickListener(this));
        cards.flush();
    }

    /**
     * Reads the member's "options" object, whose keys are "options0", "options1" and so on up to
     * its key count, into lists of integers. Any error, such as a missing key or a non-Integer
     * element, stops parsing and returns the lists read so far, possibly none.
     */
    private ArrayList<ArrayList<Integer>> parseOptions(JSONObject member) {
        ArrayList<ArrayList<Integer>> returnArray = new ArrayList<>();
        try {
            JSONObject optionsList = (JSONObject) member.get("options");
            for (int j = 0; j < optionsList.length(); j++) {
                JSONArray optionArray = optionsList.getJSONArray("options" + j);
                ArrayList<Integer> singleOptionList = new ArrayList<>();
                for (int k = 0; k < optionArray.length(); k++) {
                    singleOptionList.add((Integer) optionArray.get(k));
                }
                returnArray.add(singleOptionList);
            }
        }
        catch (Exception e){}
        return returnArray;
    }

    /**
     * populateContent calls this before the first dispatchState, since every step reads context,
     * strings and cards.
     */
    private void initFields() {
        context = getActivity();
        strings = AppConfig.getInstance(context);
        cards = new ArticleContentBuilder(context, contentLayout2);
        dataStore = new ModuleQueries();
    }

    // Group the loaded items.
    private void groupItems() {
        // Builds a two-level tree over the template 602 items. Items are grouped under their
        // parent, then parents under their grandparent, each keyed by "templateId,moduleId", so a
        // module reached from several items is kept once. Locale.ENGLISH keeps the digits in the
        // keys the same on every device locale.
        ArrayList<Module> items = ModuleUtils.getModulesForTemplate(getContext(), 602);

        HashMap<String, Module> map = new HashMap<>();
        // Group the items by parent
        for (Module item : items) {
            Module parent = ModuleQueries.getParent(getContext(), item);
            // Example: items A and B whose parent has template 603 and module 4 share the key
            // "603,4". A creates the entry with children [A], and B is appended to give [A, B].
            if (!map.containsKey(String.format(Locale.ENGLISH, "%d,%d", parent.getTemplateId(), parent.getModuleId()))) {
                map.put(String.format(Locale.ENGLISH, "%d,%d", parent.getTemplateId(), parent.getModuleId()), parent);
                // Each parent's children list is replaced, so only items from this pass remain in
                // it.
                parent.children = new ArrayList<>();
                parent.children.add(item);
            } else {
                map.get(String.format(Locale.ENGLISH, "%d,%d", parent.getTemplateId(), parent.getModuleId())).children.add(item);
            }
        }

        HashMap<String, Module> base = new HashMap<>();
        for (String key  : map.keySet()) {
            Module parent = map.get(key);
            Module granParent = ModuleQueries.getParent(getContext(), parent);
            if (!base.containsKey(String.format(Locale.ENGLISH, "%d,%d", granParent.getTemplateId(), granParent.getModuleId()))) {
                base.put(String.format(Locale.ENGLISH, "%d,%d", granParent.getTemplateId(), granParent.getModuleId()), granParent);
                // As with parents, each grandparent's children list is replaced, so it holds only
                // parents found in this pass.
                granParent.children = new ArrayList<>();
                granParent.children.add(parent);
            } else {
                base.get(String.format(Locale.ENGLISH, "%d,%d", granParent.getTemplateId(), granParent.getModuleId())).children.add(parent);
            }
        }

        groups = base;
        // groups must be assigned before sorting, since sortGroups reads it.
        sortGroups();
    }

    // State 0 - start, show intro information and show a button to add a team member.
    private void showStartStep() {
        cards.reset();
        cards.addBodyText(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_604), false, true);
        cards.addPlainText(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_605));
        // The row's listener is given this fragment so it can act on the crisis steps.
        cards.addHeaderRow(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_606), new PickClickListener(this));
        cards.flush();
    }

    // State 2 - Follow up, intro monitor information and show report options.
    private void showFollowUp(){
        cards.reset();
        cards.addBodyText(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_610), false, true);
        cards.addDefaultDivider();
        cards.flush();

        // Options are drawn between the intro and the report section, with interaction off.
        populateGroups(false);

        cards.reset();
        cards.addBodyText(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_611), true, true);
        // The report listener calls buildReport when tapped, by which time the populateGroups call
        // above has filled groups.
        cards.addHeaderRow(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_612), new ReportDialogListener(this));
        cards.addDefaultDivider();
        cards.flush();

        cards.reset();
        // Reset goes through a confirmation dialog whose confirm button clears the entries and
        // calls setState(0).
        cards.addHeaderRow(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_614), new ShowResetDialogListener(this));
        cards.flush();
    }

    // Track changes in state.
    final void setState(int updatedState) {
        // The step is saved before drawing, so populateContent resumes on the same step when the
        // fragment is rebuilt.
        state = updatedState;
        AppUtils.putPrefInt(context, "_CrisisState", updatedState);
        com.bugsnag.android.Bugsnag.leaveBreadcrumb("Added crisis State key  to SharedPref. ");
        dispatchState();
    }

    // Sort list into correct order based on priority.
    private void sortGroups(){
        // Only the grandparents' lists of parents are sorted; the items inside each parent keep
        // the order from getModulesForTemplate.
        for (Module module : groups.values()) {
            Collections.sort(module.children, new PriorityComparator(this));
        }
    }

    @Override
    public void populateContent(RelativeLayout parent) {
        super.populateContent(parent);
        initFields();
        // dispatchState draws nothing for a stored value outside 0 to 2.
        state = AppUtils.getPrefInt(context, "_CrisisState");
        dispatchState();

        // The no-data view is shown only when the builder still has its placeholder and no view is
        // cached under 550.
        if (cards.placeholderActive) {
            if (this.getCachedView(550) == null) {
                showNoData(parent);
            }
        }

        // Apply layout animation on first build only
        if (this.animateOnLoad) {
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.table_layout);
            contentLayout2.setLayoutAnimation(controller);
            this.animateOnLoad = false;
        }
    }
}
