/*
 * Keeps the client-side state of one live session, merged from each poll response by update. That
 * state covers the status flags, the current question with its option vote counts, the comments
 * gathered so far and the latest asked-question updates. It also keeps cursors: the newest comment
 * time and the last asked-question event time, type and id. SessionManager reads those cursors
 * back before each poll. Within update, the question is loaded before the results, because the
 * results write their counts onto the current question's options.
 */
package app.interactive;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;
import app.util.FormatUtils;

public class InteractiveSession {
    public int sessionId;
    public int sessionStatus;
    public boolean allowDiscussion;
    public boolean allowAAQ;
    public boolean allowVoting;

    public Question question;
    public ArrayList<Comment> comments;
    /**
     * Raw "created" string of the newest comment seen, paired with its parsed form below, which is
     * used for the comparisons; both stay null until a comment date parses.
     */
    private String lastCommentTime;
    private Calendar latestCommentTime;


    public ArrayList<AaqUpdate> aaqUpdates;
    /**
     * Starting cursor values, sent on the first poll before any event has been reported.
     */
    private String latestAAQEvent = "1900-01-01 00:00:00";
    private int lastAAQEventType = 0;
    private String lastAAQEventId = "00000000-0000-0000-0000-000000000000";

    private SimpleDateFormat dateFormat;

    public InteractiveSession(int sessionId) {
        this.sessionId = sessionId;
        // Timestamps are parsed as GMT, with an English locale, so parsing does not depend on the
        // device's locale or zone.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        comments = new ArrayList<Comment>();
        aaqUpdates = new ArrayList<AaqUpdate>();
    }

    /**
     * Replaces the question outright. Each option's count starts at 0 until loadResults fills it,
     * and a missing "options" array gives a question with no options.
     */
    private void loadQuestion(int id, JSONObject response) throws JSONException {
        question = new Question();
        question.id = id;
        question.type = response.getInt("type");
        question.text = response.getString("text");
        question.correctAnswerId = response.getInt("correctAnswerId");

        JSONArray options = response.optJSONArray("options");

        if (options == null)
            return;

        for (int index = 0; index < options.length(); index++) {
            JSONObject data = options.getJSONObject(index);

            Option option = new Option();
            option.count = 0;
            option.text = data.getString("text");
            option.optionId = data.getInt("optionId");

            question.options.add(option);
        }
    }

    /**
     * The list is rebuilt on each call, so it holds only this response's entries. Entries sharing
     * a commentId merge into one item that keeps its first position but takes the later values:
     * A(3 votes), B, A(5) gives A with 5 votes, then B.
     */
    private void loadAaqUpdates(JSONArray updates) throws JSONException {
        aaqUpdates = new ArrayList<AaqUpdate>();

        for(int index = 0; index < updates.length(); index++) {
            AaqUpdate update = null;
            boolean append = false;

            String commentId = updates.getJSONObject(index).getString("commentId");

            for(int listIndex = 0; listIndex < aaqUpdates.size(); listIndex++) {
                if (aaqUpdates.get(listIndex).commentId.equals(commentId)) {
                    update = aaqUpdates.get(listIndex);
                    break;
                }
            }

            if (update == null) {
                update = new AaqUpdate();
                append = true;
            }

            update.commentId = commentId;
            update.votes = updates.getJSONObject(index).getInt("votes");
            update.votedFor = updates.getJSONObject(index).getBoolean("votedFor");
            update.created = updates.getJSONObject(index).getString("created");

            if (append) {
                aaqUpdates.add(update);
            }
        }
    }

    /**
     * Appends new comments to the gathered list. An empty text with an id marks a deletion.
     * Matching indexes are collected during the loop and removed only afterwards, so appends in
     * the same batch never shift a collected index. Such a marker can also remove a comment added
     * earlier in the same batch.
     */
    private void loadComments(JSONArray comments) throws JSONException {
        int commentCount = comments.length();

        // An empty array leaves the list and the comment cursor untouched.
        if (commentCount < 1)
            return;

        List<Integer> indexesToRemove = new ArrayList<>();

        for (int index = 0; index < commentCount; index++) {
            JSONObject data = comments.getJSONObject(index);

            Comment comment = new Comment();
            comment.comment = data.getString("comment");
            comment.profileName = data.getString("profileName");
            comment.commentId = data.has("commentId") ? data.getString("commentId") : null;

            try {
                // A missing or unparsable "created" lands in the catch: the comment gets an empty
                // date and does not move the cursor.
                Date date = dateFormat.parse(data.getString("created"));
                Calendar time = Calendar.getInstance();
                time.setTime(date);

                // A strict "after" means that among equal times the first one seen stays the
                // cursor.
                if(latestCommentTime == null || time.after(latestCommentTime)) {
                    latestCommentTime = time;
                    lastCommentTime = data.getString("created");
                }

                comment.formattedDate = FormatUtils.formatRelativeTime(time);
            }
            catch (Exception ex) {
                comment.formattedDate = "";
            }

            // An empty comment with an id removes the stored comments with that id
            if(TextUtils.isEmpty(comment.comment) && comment.commentId != null) {
                for (int removeIndex = 0; removeIndex < this.comments.size(); removeIndex++) {
                    // A stored comment with a null id never matches, and each index is collected once.
                    if (comment.commentId.equals(this.comments.get(removeIndex).commentId)
                            && !indexesToRemove.contains(removeIndex)) {
                        indexesToRemove.add(removeIndex);
                    }
                }
            }
            else if (!TextUtils.isEmpty(comment.comment)) {
                this.comments.add(comment);
            }
        }

        // Failures while removing are logged and not rethrown, so the update carries on.
        try {
            if (indexesToRemove.size() > 0) {
                // Removing from the highest collected index down keeps the earlier indexes valid,
                // since each removal shifts later items left. The unique indexes are sorted
                // ascending first, so they are removed in strictly descending order.
                Collections.sort(indexesToRemove);
                for (int removeIndex = indexesToRemove.size() - 1; removeIndex >= 0; removeIndex--) {
                    this.comments.remove((int) indexesToRemove.get(removeIndex));
                }
            }
        }
        catch (Exception ex) {
            AppLogger.logMessageIfNotEmpty("Remove error: " + ex.getMessage());
        }
    }

    private void loadResults(JSONArray results) throws JSONException {
        // Results arriving while no question is loaded are ignored, and counts for unknown option
        // ids are skipped by setOptionCount.
        if(results == null || results.length() < 1 || question == null) {
            return;
        }

        for(int index = 0; index < results.length(); index++) {
            JSONObject data = results.getJSONObject(index);
            question.setOptionCount(data.getInt("count"), data.getInt("optionId"));
        }
    }

    /**
     * The required flags are read first, and a missing one throws before anything else changes.
     * The question is reloaded only when its id changes, so the same id keeps the existing object,
     * its answer controls and its counts. An id of 0 clears the question.
     */
    public void update(JSONObject data) throws JSONException {
        sessionStatus = data.getInt("sessionStatus");
        allowDiscussion = data.getBoolean("allowDiscussion");
        allowAAQ = data.getBoolean("allowAAQ");
        allowVoting = data.getBoolean("allowVoting");

        int currentQuestionId = data.getInt("currentQuestionId");

        if(currentQuestionId != getCurrentQuestionId()) {
            if(currentQuestionId == 0) {
                question = null;
            }
            else {
                loadQuestion(currentQuestionId, data.getJSONObject("question"));
            }
        }

        if(data.has("results") && !data.isNull("results")) {
            loadResults(data.getJSONArray("results"));
        }

        if(data.has("comments") && !data.isNull("comments")) {
            loadComments(data.getJSONArray("comments"));
        }

        // The asked-question cursors move only when "aaqUpdates" is present. An empty
        // "latestAAQEvent" keeps the previous time.
        if(data.has("aaqUpdates") && !data.isNull("aaqUpdates")) {
            loadAaqUpdates(data.getJSONArray("aaqUpdates"));

            if(data.has("latestAAQEvent")) {
                String lastEvent = data.getString("latestAAQEvent");

                if(!TextUtils.isEmpty(lastEvent)) {
                    setLatestAAQEvent(lastEvent);
                }
            }

            if(data.has("lastAAQEventType")) {
                lastAAQEventType = data.getInt("lastAAQEventType");
            }

            if(data.has("lastAAQEventId")) {
                lastAAQEventId = data.getString("lastAAQEventId");
            }
        }
    }

    /**
     * Gives an opaque ARGB colour for question types 0 to 4, and a light fallback for any other
     * type.
     */
    public static int getColor(int type) {
        switch (type) {
            case 1:
                return 0xFFF7A550;
            case 2:
                return 0xFF66C64B;
            case 4:
                return 0xFFCF8BDF;
            case 0:
                return 0xFFFC6360;
            case 3:
                return 0xFFF3CD56;
        }

        return 0xFFEEEEEE;
    }

    /**
     * Returns 0 when no question is loaded, which update treats the same as the server's "no
     * question" id.
     */
    public int getCurrentQuestionId() {
        return question == null ? 0 : question.id;
    }

    public String getLastAAQEventId() {
        return lastAAQEventId;
    }

    public int getLastAAQEventType() {
        return lastAAQEventType;
    }

    public String getLastAAQTime() {
        return latestAAQEvent;
    }

    /**
     * Stays null until a comment date parses, so the first polls send no comment time.
     */
    public String getLastCommentTime() {
        return lastCommentTime;
    }

    public void setLatestAAQEvent(String latestAAQEvent) {
        this.latestAAQEvent = latestAAQEvent;
    }
}
