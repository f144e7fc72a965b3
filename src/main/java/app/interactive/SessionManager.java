/*
 * Drives a polling loop for one session. startPolling posts RefreshRunnable on a Handler. poll
 * then cancels any pending run, writes the session's cursors into one shared params object and
 * sends it through SessionRequest. onResponse schedules the next poll first, then merges the data
 * into InteractiveSession and notifies the listener. stopPolling clears the flag, so the schedule
 * after the next response posts nothing and the loop ends.
 */
package app.interactive;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONObject;

import app.util.ApiConfig;
import app.util.AppConfig;

public class SessionManager {
    private int sessionId;
    private Runnable pollRunnable;
    private InteractiveSession session;
    private Handler handler;
    private Context context;
    private JSONObject params;
    private int failCount = 0;

    /**
     * Defaults to 4 seconds, replaced by the configured value only when that lies between 1 and 10
     * seconds.
     */
    private int pollIntervalMs = 4000;

    private boolean polling = false;

    private SessionListener listener;

    public SessionManager(Context context, int sessionId) {
        this.pollRunnable = new RefreshRunnable(this);
        this.handler = new Handler();
        this.context = context;
        this.params = AppConfig.buildDefaultJson(context);
        this.sessionId = sessionId;

        // The session id is written once here; later polls reuse this same object and only
        // overwrite the cursor fields.
        try { params.put("sessionId", sessionId); } catch (Exception ex) { }

        loadPollInterval(context);

        session = new InteractiveSession(sessionId);
    }

    final void poll() {
        // Cancelling first avoids a second queued poll when poll runs before its scheduled time.
        handler.removeCallbacks(pollRunnable);
        putState();

        SessionRequest request = new SessionRequest(this, ApiConfig.getInteractiveUpdateUrl());
        request.execute(params);
    }

    final void onResponse(JSONObject data) {
        // Rescheduling before any checks keeps the loop alive after failures too; with the
        // default, the next poll follows 4000 ms after each response.
        schedule(pollIntervalMs);

        if(data == null) {
            onFailure();
            return;
        }

        try {
            // A response counts as good only when it carries a "response" field equal to 200.
            if(!data.has("response") || data.getInt("response") != 200) {
                onFailure();
                return;
            }

            // If update throws, the error is swallowed: failCount is not reset, and the listener
            // still gets the partly updated session.
            session.update(data);
            failCount = 0;
        }
        catch (Exception ex) {

        }

        if(listener != null) {
            listener.onSessionUpdated(session);
        }
    }

    private void schedule(int ms) {
        handler.removeCallbacks(pollRunnable);

        if(polling) {
            handler.postDelayed(pollRunnable, ms);
        }
    }

    private void loadPollInterval(Context context) {
        try {
            final int minInterval = 1000;
            final int maxInterval = 10000;

            // The configured value is in seconds
            String intervalValue = AppConfig.getInstance(context).getString(2, 1, 3005);
            float seconds = Float.parseFloat(intervalValue);
            // "2.5" gives 2500 ms and is kept, while "0.5" gives 500 ms and is rejected. A
            // rejected or unparsable value leaves the default in place.
            int intervalInMs = (int)(seconds * 1000);

            if(intervalInMs < minInterval || intervalInMs > maxInterval) {
                return;
            }

            pollIntervalMs = intervalInMs;
        }
        catch (Exception ex) {

        }
    }

    /**
     * The listener is called from the sixth failure in a row onward.
     */
    private void onFailure() {
        failCount++;

        // The listener is told only after the sixth consecutive failure, and again on each later
        // one until a success resets the count. Nothing is told when no listener is set.
        if(failCount > 5 && listener != null) {
            listener.onSessionFailed();
        }
    }

    /**
     * Sends the session's current cursors so the server can reply with only what changed. A null
     * comment time makes JSONObject.put drop that key.
     */
    private void putState() {
        try {
            params.put("currentQuestion", session.getCurrentQuestionId());
            params.put("lastCommentTime", session.getLastCommentTime());
            params.put("lastAAQTime", session.getLastAAQTime());
            params.put("lastAAQEventId", session.getLastAAQEventId());
            params.put("lastAAQEventType", session.getLastAAQEventType());
        }
        catch (Exception ex) {}
    }

    public void startPolling() {
        polling = true;
        // The first poll fires after 100 ms; later ones use pollIntervalMs. startPollingSlow
        // differs only in a 1000 ms first delay.
        schedule(100);
    }

    public void stopPolling() {
        polling = false;
        handler.removeCallbacks(pollRunnable);
    }

    public void startPollingSlow() {
        polling = true;
        schedule(1000);
    }

    public InteractiveSession getSession() {
        return session;
    }

    public ArrayList<Comment> getComments() {
        return session == null ? null : session.comments;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setListener(SessionListener listener) {
        this.listener = listener;
    }
}
