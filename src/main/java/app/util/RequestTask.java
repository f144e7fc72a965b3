package app.util;

import android.content.Context;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

/**
 * Posts one batch of s_stat rows to Stat/Add. Accepted rows are deleted; on any failure the batch
 * goes back to the pending pool (job id 0) for the next upload.
 */
class RequestTask extends JsonObjectTask {
    final StatTracker tracker;
    final Context context;
    final int jobId;

    RequestTask(StatTracker tracker, Context context, int jobId) {
        super(ApiConfig.getStatAddUrl());
        this.tracker = tracker;
        this.context = context;
        this.jobId = jobId;
    }

    @Override
    public void onResult(JSONObject result) {
        if (result != null && result.optInt("response") == 200) {
            tracker.deleteStatsForJob(jobId);
        } else {
            tracker.reassignJobId(jobId, 0);
        }
    }
}
