/*
 * Keeps risk team members both as a JSON array in the "_TeamRiskJSONKey" preference and as form
 * cards on screen. populateContent loads the array into membersJson and one card per entry into
 * members, then draws the cards followed by an add-member row and a spacer. Listeners add cards to
 * or remove them from members. onPause writes every non-empty card back into membersJson, matched
 * by id, and stores the array.
 */
package app.contactform;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import au.com.welvavan.stmary.R;

import app.selberio.RiskMemberFormView;

import app.template.ArticleContentBuilder;

import app.ui.ContentFragment;

import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;

/**
 * Fragment for editing the risk team members, which are stored in the preferences.
 */

public class RiskTeamFragment extends ContentFragment {

    private AppConfig strings;
    /**
     * Cards in screen order; saveMembers writes only from this list.
     */
    ArrayList<RiskMemberFormView> members;
    /**
     * Parsed copy of the preference; saveMembers and removeMember change it and store it back
     * whole.
     */
    private JSONArray membersJson;
    private RelativeLayout rootLayout;

    // Build the UI.
    private void buildMemberViews() {
        // A blank 250 dp view kept at the end of the content, after the add row;
        // AddMemberAnimListener detaches and reattaches it around each new card.
        View addMemberButton = new View(getActivity());
        addMemberButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(250, getActivity())));
        ArticleContentBuilder builder = new ArticleContentBuilder(getActivity(), contentLayout2);
        builder.reset();
        builder.renderMarkup(this, strings.getStringForModule(this, 3));

        if (!members.isEmpty()) {
            for (RiskMemberFormView member : members) {
                member.hideSaveButton();
                member.setHeaderClickListener(new AddRowClickListener(this, member, builder));
                builder.addViewDirect(member);
            }
        }

        builder.addHeaderRow(AppConfig.getInstance(this.getContext()).getMenuString(AppLogger.CODE_601),
                new AddMemberAnimListener(this, builder, addMemberButton));
        builder.addContentView(addMemberButton);

        builder.flush();

        if (builder.placeholderActive) {
            if (this.getCachedView(550) == null) {
                showNoData(rootLayout);
            }
        }

        // Apply layout animation on first build only
        if (this.animateOnLoad) {
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.table_layout);
            contentLayout2.setLayoutAnimation(controller);
            this.animateOnLoad = false;
        }
    }

    // Check whether a member with the given id is stored
    private boolean containsMember(String id) {
        // Linear scan by the "id" field. Any JSON error, such as an entry without an id, answers
        // false, which makes saveMembers append the card instead of replacing it.
        try {
            for (int i = 0; i < membersJson.length(); i++) {
                JSONObject member = membersJson.getJSONObject(i);
                if (member.getString("id").equals(id)) {
                    return true;
                }
            }

        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private void loadMembers() {
        String savedMembers = AppUtils.getPrefText(getActivity(), "_TeamRiskJSONKey");

        try {
            // An empty preference starts an empty array. Unparsable text only prints the stack
            // trace and leaves membersJson as it was.
            if (savedMembers.equals("")) {
                membersJson = new JSONArray();
            } else {
                membersJson = new JSONArray(savedMembers);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        members = new ArrayList<>();
        strings = AppConfig.getInstance(getActivity());
        // sectionItems, which every loaded card receives, is read only after loadSecondaryItems
        // runs.
        loadSecondaryItems();

        try {
            for (int i = 0; i < membersJson.length(); i++) {
                JSONObject member = membersJson.getJSONObject(i);
                ArrayList<ArrayList<Integer>> options = new ArrayList<>();
                // Options are stored as an object keyed "options0", "options1" and so on, each
                // holding integers; for example, {"options0":[1,3],"options1":[]} becomes
                // [[1,3],[]].
                JSONObject optionsList = (JSONObject)member.get("options");
                for (int j = 0; j < optionsList.length(); j++) {
                    JSONArray optionArray = optionsList.getJSONArray("options" + j);
                    ArrayList<Integer> singleOptionList = new ArrayList<>();
                    for( int k = 0; k < optionArray.length(); k++ ){
                        singleOptionList.add((Integer)optionArray.get(k));
                    }
                    options.add(singleOptionList);
                }
                RiskMemberFormView loadedMember = new RiskMemberFormView(getActivity(), member.getString("name"), member.getString("phone"),
                        member.getString("email"), member.getString("id"), options, sectionItems);
                members.add(loadedMember);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the array without entries whose id equals the card's id, drops the card from
     * members and stores the array at once. If reading fails partway, membersJson keeps its old
     * content, but the card is still removed from members and the old array is stored.
     */
    final void removeMember(RiskMemberFormView member) {
        try {
            JSONArray newMemberJson = new JSONArray();
            for (int i = 0; i < membersJson.length(); i++) {
                JSONObject jobj = membersJson.getJSONObject(i);
                if (!  (jobj.getString("id").equals(member.getMemberID())  ) ){
                    newMemberJson.put(jobj);
                }
            }
            membersJson = newMemberJson;
        }
        catch (Exception e){}
        members.remove(member);
        AppUtils.putPrefJsonArray(getActivity(), "_TeamRiskJSONKey", membersJson);
        com.bugsnag.android.Bugsnag.leaveBreadcrumb("Added risk team member json array to SharedPref. ");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on onPause persists edits that were never saved through a save button, since every
        // card's save button is hidden.
        saveMembers();
    }

    @Override
    public void populateContent(RelativeLayout parent) {
        loadMembers();
        // loadMembers runs first so that members is filled before buildMemberViews draws it.
        super.populateContent(parent);
        rootLayout = parent;
        buildMemberViews();
    }

    // Save members to the Prefs.
    public void saveMembers() {
        int i = 0;
        for (RiskMemberFormView member : members) {
            // Don't save if no value
            JSONObject item = new JSONObject();
            // A card with an empty name, phone and email is skipped; any entry it already had in
            // membersJson stays as it was.
            if (member.getName().isEmpty() && member.getPhone().isEmpty() && member.getEmail().isEmpty()) {
                continue;
            }
            try {
                item.put("name", member.getName());
                item.put("phone", member.getPhone());
                item.put("email", member.getEmail());
                item.put("id", member.getMemberID());

                JSONObject jsonList = new JSONObject();
                // Each option list x becomes key "options" + x, the layout loadMembers reads back.
                for (int x = 0; x < member.getOptions().size(); x++) {
                    JSONArray newArray = new JSONArray();
                    for( Integer y : member.getOptions().get(x))
                    {
                        newArray.put(y);
                    }
                    jsonList.put("options" + x, newArray);
                }
                item.put("options", jsonList);
            }
            catch (Exception e){}

            try {
                // An unknown id is appended; a known id overwrites the position where it was found.
                if (!containsMember(member.getMemberID())) {
                    membersJson.put(item);
                } else {
                    for (int j = 0; j < membersJson.length(); j++) {
                        // Every entry with a matching id is overwritten, not only the first.
                        if (membersJson.getJSONObject(j).getString("id").equals(member.getMemberID())) membersJson.put(j, item);
                    }
                }
            } catch (Exception e) {

            }
            // The whole array is stored after each saved card, so the preference is written once
            // per non-empty card.
            AppUtils.putPrefJsonArray(getActivity(), "_TeamRiskJSONKey", membersJson);
            com.bugsnag.android.Bugsnag.leaveBreadcrumb("Added risk team member json array to SharedPref. ");
            i++;
        }
    }
}
