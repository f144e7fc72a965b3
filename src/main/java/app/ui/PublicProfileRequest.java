/*
 * Background request for a profile's public id. On reply it hides the host's progress and records
 * the outcome in DataStore. A non-200 status stores "0" under the os- key of the requested profile
 * as type 5. A 200 reply with a UUID id stores "1" under the pc- key of that id as type 6, unless
 * it is already "1". Either way the host menu fragment is then notified with a PageHeader whose
 * publicProfileId query value is the received id or null.
 */
package app.ui;

import org.json.JSONException;
import org.json.JSONObject;

import profile.DataStore;
import profile.NoteRecord;
import app.tasks.JsonObjectTask;
import app.template.PageHeader;
import app.util.AppUtils;

class PublicProfileRequest extends JsonObjectTask {

    final String profileId;
    final int requestCode;
    final int responseCode;
    final BaseActivity host;

    PublicProfileRequest(BaseActivity host, String url, String profileId, int requestCode,
                         int responseCode)
    {
        super(url);
        this.host = host;
        this.profileId = profileId;
        this.requestCode = requestCode;
        this.responseCode = responseCode;
    }

    @Override
    public void onResult(JSONObject result) {
        this.host.hideProgress();

        // Stays null for a missing reply, a non-200 status, a non-UUID id or a JSON error, and in
        // each case null is what the page receives.
        String publicProfileId = null;
        try {
            if (result == null) {
                // No response was received; the host page is notified below with a null id.
            } else if (result.getInt("response") != 200) {
                DataStore.saveSyncedEntry(
                        this.host,
                        "os-" + this.profileId,
                        5,
                        "0"
                );
            } else {
                String receivedId = result.getString("publicProfileId");
                if(AppUtils.isUuid(receivedId))
                {
                    publicProfileId = receivedId;
                    DataStore dataStore = new DataStore(host);
                    NoteRecord cachedProfile = dataStore.getEntry("pc-" + receivedId, 6);
                    // The write is skipped when the cached value is already "1", which avoids a
                    // repeated synced save.
                    if (cachedProfile == null || !cachedProfile.data.equals("1"))
                    {
                        DataStore.saveSyncedEntry(
                                host,
                                "pc-" + receivedId,
                                6,
                                "1"
                        );
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PageHeader pageHeader = new PageHeader();
        pageHeader.additionalQueryString.put("publicProfileId", publicProfileId);
        this.host.notifyMenuFragmentWithData(
                this.requestCode,
                this.responseCode,
                1000,
                pageHeader
        );
    }
}
