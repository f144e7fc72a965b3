/*
 * JSON task whose non-null result is applied to the owner, after which the refresh time is stamped
 * and a sync is triggered.
 */
package app.ui;

import java.util.Date;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class ResultHandler extends JsonObjectTask {
    final BaseDashboardFragment owner;

    @Override
    public void onResult(JSONObject result) {
        // A null result leaves the last refresh time unchanged.
        if (result == null) return;
        owner.handleStatusResponse(result);
        owner.lastRefreshTime = new Date();
        owner.triggerSync();
    }

    ResultHandler(BaseDashboardFragment owner, String url) {
        super(url);
        this.owner = owner;
    }
}
