/*
 * Task for one sync request. Its result goes to the DataStore that started it, so that instance's
 * jobId settles the reply.
 */
package profile;

import app.tasks.JsonObjectTask;

import org.json.JSONObject;

/**
 * 동기화 요청의 응답을 DataStore로 전달
 */
class SyncResponseCallback extends JsonObjectTask {

    final DataStore owner;

    SyncResponseCallback(DataStore dataStore, String url) {
        super(url);
        owner = dataStore;
    }

    @Override
    public void onResult(JSONObject response) {
        owner.handleSyncResponse(response);
    }
}
