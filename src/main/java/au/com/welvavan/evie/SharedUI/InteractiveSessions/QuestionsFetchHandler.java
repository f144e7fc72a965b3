/*
 * Reads the questions reply and merges it into the activity. Only when "response" is 200 are the
 * "profiles" entries merged into activity.nameValues by profileId, and then each question whose
 * commentId matches a known record gets its text, profile id, and profile name and image. Profiles
 * go first, so a question can use a profile that comes in the same reply. After the merge the
 * activity redraws via refreshRecords.
 */
package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import org.json.JSONArray;
import org.json.JSONObject;

import app.feedback.SessionRecord;
import app.interactive.NameValue;
import app.tasks.JsonObjectTask;

/**
 * Handles the questions fetch: refreshes nameValues from "profiles", then fills matching
 * questions and redraws the list.
 */
class QuestionsFetchHandler extends JsonObjectTask {
    final InteractiveSessionActivity activity;

    @Override
    public void onResult(JSONObject result) {
        // A null result is ignored, and nothing is refreshed.
        if (result == null) return;
        try {
            if (result.getInt("response") == 200) {
                JSONArray questions = result.getJSONArray("questions");
                JSONArray profiles = result.getJSONArray("profiles");
                if(profiles.length() > 0) {
                    for (int i = 0; i < profiles.length(); i++) {
                        String key = profiles.getJSONObject(i).getString("profileId");
                        // A known profile has its NameValue changed in place rather than replaced,
                        // so anything already holding that object sees the new name and image.
                        if(activity.nameValues.containsKey(key)) {
                            activity.nameValues.get(key).name = profiles.getJSONObject(i).getString("profileName");
                            activity.nameValues.get(key).value = profiles.getJSONObject(i).getString("profileImage");
                        } else {
                            NameValue nameValue = new NameValue();
                            nameValue.name = profiles.getJSONObject(i).getString("profileName");
                            nameValue.value = profiles.getJSONObject(i).getString("profileImage");
                            activity.nameValues.put(key, nameValue);
                        }
                    }
                }
                if (questions.length() > 0) {
                    for (int i = 0; i < questions.length(); i++) {
                        JSONObject object = questions.getJSONObject(i);
                        // Questions with no matching record are skipped; this handler never
                        // creates records.
                        SessionRecord item = activity.findRecord(object.getString("commentId"));
                        if (item != null) {
                            String key = object.getString("profileId");
                            item.setNote(object.getString("title"));
                            // The record's title holds the profile id, not display text; the name
                            // goes into the footer.
                            item.setTitle(key);
                            // For a profile id not in nameValues, footer and summary keep whatever
                            // they held before.
                            if(activity.nameValues.containsKey(key)) {
                                item.setFooter(activity.nameValues.get(key).name);
                                item.setSummary(activity.nameValues.get(key).value);
                            }
                        }
                    }
                }
                // Runs for any 200 reply, even with both arrays empty. A missing key or wrong type
                // throws JSONException, caught below; changes made before that point stay, and
                // refreshRecords is not reached.
                activity.refreshRecords();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    QuestionsFetchHandler(InteractiveSessionActivity act, String oldJsonTag)
    {
        super(oldJsonTag);
        activity = act;
    }
}
