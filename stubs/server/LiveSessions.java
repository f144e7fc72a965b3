// Stand-in for the event platform's servers, for runs and tests: the live (interactive) sessions of
// an event — ask-a-question with up-votes, the discussion, and the live poll votes — served to the
// InteractiveSession/* and Polling/* endpoints. Each event's sessions start from its
// interactive.json; what devices post (questions, comments, votes, answers) is kept in memory.
package server;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * events/&lt;name&gt;/interactive.json: {"sessions": [{sessionId, parentModuleId, name, status (0 rate,
 * 1 on now, 2 finished, 3 closed, 4 coming up), allowAAQ, allowDiscussion, allowVoting,
 * currentQuestion (0: none), questions: [{questionId, type (1 stars, 2 yes/no, 3 options), text,
 * correctAnswerId, options: [{optionId, text}]}], comments: [{profileName, comment, created}],
 * aaq: [{title, profileId, votes, created}]}]}. An answer is the chosen option's id (stars: 1-5,
 * yes/no: 0 no, 1 yes). Times are "yyyy-MM-dd HH:mm:ss" (GMT), which sort as text.
 */
public final class LiveSessions {

    /** A discussion comment; an empty one marks the removal of the comment with its id. */
    static final class Comment {
        final String commentId;
        final String profileName;
        final String comment;
        final String created;

        Comment(String commentId, String profileName, String comment, String created) {
            this.commentId = commentId;
            this.profileName = profileName;
            this.comment = comment;
            this.created = created;
        }
    }

    /** An asked question (AAQ) and the devices that voted it up. */
    static final class Question {
        final String commentId = UUID.randomUUID().toString();
        final String title;
        /** "" when asked anonymously. */
        final String profileId;
        final String created;
        /** Up-votes the data file gives, from devices the server doesn't know. */
        final int seedVotes;
        final Set<String> voters = new LinkedHashSet<>();

        Question(String title, String profileId, String created, int seedVotes) {
            this.title = title;
            this.profileId = profileId;
            this.created = created;
            this.seedVotes = seedVotes;
        }

        int votes() {
            return seedVotes + voters.size();
        }
    }

    /** Something that changed a question: type 1 asked, 2 voted up, 3 vote taken back. */
    static final class AaqEvent {
        final String eventId = UUID.randomUUID().toString();
        final String time;
        final int type;
        final Question question;

        AaqEvent(String time, int type, Question question) {
            this.time = time;
            this.type = type;
            this.question = question;
        }
    }

    /** One live session. */
    public static final class Session {
        final int sessionId;
        final int parentModuleId;
        final String name;
        int status;
        boolean allowAAQ;
        boolean allowDiscussion;
        boolean allowVoting;
        int currentQuestion;
        final List<Map<String, Object>> questions = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
        final List<Question> asked = new ArrayList<>();
        final List<AaqEvent> events = new ArrayList<>();
        /** questionId -> deviceId -> the option id the device chose. */
        final Map<Integer, Map<String, Integer>> answers = new LinkedHashMap<>();
        /** The latest time handed out: every new comment or event gets a later one. */
        String clock = "1900-01-01 00:00:00";

        Session(int sessionId, int parentModuleId, String name) {
            this.sessionId = sessionId;
            this.parentModuleId = parentModuleId;
            this.name = name;
        }

        /** Now, or a second after the latest time handed out when that is later. */
        String nextTime() {
            SimpleDateFormat format = timeFormat();
            String now = format.format(new Date());
            if (now.compareTo(clock) <= 0) {
                try {
                    now = format.format(new Date(format.parse(clock).getTime() + 1000));
                } catch (java.text.ParseException e) {
                    throw new IllegalStateException(e);
                }
            }
            clock = now;
            return now;
        }

        void seen(String time) {
            if (time.compareTo(clock) > 0) clock = time;
        }

        Map<String, Object> question(int questionId) {
            for (Map<String, Object> q : questions) {
                if (Json.number(q, "questionId", -1) == questionId) return q;
            }
            return null;
        }

        Question asked(String commentId) {
            for (Question q : asked) {
                if (q.commentId.equals(commentId)) return q;
            }
            return null;
        }

        /** The number of devices whose answer to the question is each option, in option order. */
        List<Object> results(int questionId) {
            List<Object> results = new ArrayList<>();
            Map<String, Object> q = question(questionId);
            if (q == null) return results;
            Map<String, Integer> byDevice = answers.getOrDefault(questionId, new LinkedHashMap<>());
            for (Object o : Json.list(q, "options")) {
                long optionId = Json.number((Map<String, Object>) o, "optionId", -1);
                int count = 0;
                for (int answer : byDevice.values()) {
                    if (answer == optionId) count++;
                }
                results.add(Json.object("optionId", optionId, "count", count));
            }
            return results;
        }

        boolean isOption(int questionId, long answer) {
            Map<String, Object> q = question(questionId);
            if (q == null) return false;
            for (Object o : Json.list(q, "options")) {
                if (Json.number((Map<String, Object>) o, "optionId", -1) == answer) return true;
            }
            return false;
        }
    }

    private final StubData data;
    /** projectId -> the event's sessions, loaded on first use. */
    private final Map<String, List<Session>> events = new LinkedHashMap<>();

    LiveSessions(StubData data) {
        this.data = data;
    }

    static SimpleDateFormat timeFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    /** The answer to an InteractiveSession/* or Polling/* endpoint, or null for another endpoint. */
    synchronized Map<String, Object> answer(String endpoint, Map<String, Object> request) throws IOException {
        List<Session> sessions = sessions(Json.string(request, "projectId", null));
        if (sessions == null) return PlatformApi.refused(404, "Unknown event");
        switch (endpoint.toLowerCase()) {
            case "interactivesession/all":
                return all(sessions);
            case "interactivesession/update":
                return update(sessions, request);
            case "interactivesession/addcomment":
                return addComment(sessions, request);
            case "interactivesession/getdetailsaboutaaqs":
                return aaqDetails(sessions, request);
            case "interactivesession/setvote":
                return setVote(sessions, request);
            case "interactivesession/addanswer":
                return addAnswer(sessions, request);
            case "polling/clientsessions":
                return clientSessions(sessions);
            case "polling/currentquestion":
                return currentQuestion(sessions, request);
            case "polling/submitanswer":
                return submitAnswer(sessions, request);
            default:
                return null;
        }
    }

    /** The moderator's part, for tests: the session of the event, or null. */
    public synchronized Session session(String projectId, int sessionId) throws IOException {
        List<Session> sessions = sessions(projectId);
        return sessions == null ? null : find(sessions, sessionId);
    }

    /** The status of the session whose parentModuleId is moduleId, or null. */
    synchronized Integer statusOnModule(String projectId, int moduleId) throws IOException {
        List<Session> sessions = sessions(projectId);
        if (sessions == null) return null;
        for (Session s : sessions) {
            if (s.parentModuleId == moduleId) return s.status;
        }
        return null;
    }

    /** The moderator's part: makes questionId (0: none) the session's current question. */
    public synchronized void setCurrentQuestion(Session session, int questionId) {
        session.currentQuestion = questionId;
    }

    /** The moderator's part: opens or closes asking, the discussion and voting. */
    public synchronized void allow(Session session, boolean aaq, boolean discussion, boolean voting) {
        session.allowAAQ = aaq;
        session.allowDiscussion = discussion;
        session.allowVoting = voting;
    }

    /** The moderator's part: the session's status (0 rate, 1 on now, 2 finished, 3 closed, 4 coming up). */
    public synchronized void setStatus(Session session, int status) {
        session.status = status;
    }

    /**
     * InteractiveSession/Results?sessionId=..&amp;projectId=..: a web page of the session's questions
     * with the number of devices that chose each answer; null for an unknown event or session.
     */
    synchronized String resultsPage(Map<String, Object> request) throws IOException {
        List<Session> sessions = sessions(Json.string(request, "projectId", null));
        Session s = sessions == null ? null : find(sessions, Json.number(request, "sessionId", -1));
        if (s == null) return null;
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(s.name)).append("</title></head><body><h1>").append(escape(s.name)).append("</h1>");
        for (Map<String, Object> q : s.questions) {
            int questionId = (int) Json.number(q, "questionId", -1);
            html.append("<h2>").append(escape(Json.string(q, "text", ""))).append("</h2><table>");
            List<Object> results = s.results(questionId);
            List<Object> options = Json.list(q, "options");
            for (int i = 0; i < options.size(); i++) {
                html.append("<tr><td>").append(escape(Json.string((Map<String, Object>) options.get(i), "text", "")))
                        .append("</td><td>").append(Json.number((Map<String, Object>) results.get(i), "count", 0)).append("</td></tr>");
            }
            html.append("</table>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The texts of the session's discussion comments, oldest first. */
    public synchronized List<String> comments(Session session) {
        List<String> texts = new ArrayList<>();
        for (Comment c : session.comments) {
            if (!c.comment.isEmpty()) texts.add(c.comment);
        }
        return texts;
    }

    /**
     * The moderator's part: removes the comments with the text; devices learn of it from an empty
     * comment with the removed one's id. Returns the number removed.
     */
    public synchronized int removeComment(Session session, String text) {
        List<Comment> removed = new ArrayList<>();
        for (Comment c : session.comments) {
            if (c.comment.equals(text)) removed.add(c);
        }
        session.comments.removeAll(removed);
        for (Comment c : removed) session.comments.add(new Comment(c.commentId, c.profileName, "", session.nextTime()));
        return removed.size();
    }

    /** The up-votes each asked question has, by its title. */
    public synchronized Map<String, Integer> questionVotes(Session session) {
        Map<String, Integer> votes = new LinkedHashMap<>();
        for (Question q : session.asked) votes.put(q.title, q.votes());
        return votes;
    }

    /** For each option id of the question, the number of devices that chose it. */
    public synchronized Map<Long, Integer> results(Session session, int questionId) {
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (Object o : session.results(questionId)) {
            Map<String, Object> r = (Map<String, Object>) o;
            counts.put(Json.number(r, "optionId", -1), (int) Json.number(r, "count", 0));
        }
        return counts;
    }

    private List<Session> sessions(String projectId) throws IOException {
        StubData.Event event = data.eventByProjectId(projectId);
        if (event == null) return null;
        String key = event.projectId().toLowerCase();
        List<Session> sessions = events.get(key);
        if (sessions == null) {
            sessions = load(event);
            events.put(key, sessions);
        }
        return sessions;
    }

    @SuppressWarnings("unchecked")
    private static List<Session> load(StubData.Event event) throws IOException {
        List<Session> sessions = new ArrayList<>();
        File file = new File(event.dir, "interactive.json");
        if (!file.isFile()) return sessions;
        for (Object item : Json.list(Json.parseObject(StubData.read(file)), "sessions")) {
            Map<String, Object> s = (Map<String, Object>) item;
            Session session = new Session((int) Json.number(s, "sessionId", 0),
                    (int) Json.number(s, "parentModuleId", 0), Json.string(s, "name", ""));
            session.status = (int) Json.number(s, "status", 0);
            session.allowAAQ = Json.flag(s, "allowAAQ");
            session.allowDiscussion = Json.flag(s, "allowDiscussion");
            session.allowVoting = Json.flag(s, "allowVoting");
            session.currentQuestion = (int) Json.number(s, "currentQuestion", 0);
            for (Object q : Json.list(s, "questions")) session.questions.add((Map<String, Object>) q);
            for (Object c : Json.list(s, "comments")) {
                Map<String, Object> comment = (Map<String, Object>) c;
                String created = Json.string(comment, "created", "");
                session.comments.add(new Comment(UUID.randomUUID().toString(), Json.string(comment, "profileName", ""),
                        Json.string(comment, "comment", ""), created));
                session.seen(created);
            }
            for (Object a : Json.list(s, "aaq")) {
                Map<String, Object> aaq = (Map<String, Object>) a;
                String created = Json.string(aaq, "created", "");
                Question question = new Question(Json.string(aaq, "title", ""), Json.string(aaq, "profileId", ""),
                        created, (int) Json.number(aaq, "votes", 0));
                session.asked.add(question);
                session.events.add(new AaqEvent(created, 1, question));
                session.seen(created);
            }
            sessions.add(session);
        }
        return sessions;
    }

    private static Session find(List<Session> sessions, long sessionId) {
        for (Session s : sessions) {
            if (s.sessionId == sessionId) return s;
        }
        return null;
    }

    /** The profile's name ("first last") in the event's profiles, or null. */
    private String profileName(Map<String, Object> request, String profileId) throws IOException {
        StubData.Event event = data.eventByProjectId(Json.string(request, "projectId", null));
        Map<String, Object> profile = event == null ? null : data.profile(event, profileId);
        if (profile == null) return null;
        return (Json.string(profile, "firstName", "") + " " + Json.string(profile, "lastName", "")).trim();
    }

    /** InteractiveSession/All: every session of the event with its status. */
    private Map<String, Object> all(List<Session> sessions) {
        List<Object> list = new ArrayList<>();
        for (Session s : sessions) {
            list.add(Json.object("sessionId", s.sessionId, "parentModuleId", s.parentModuleId, "status", s.status));
        }
        return Json.object("response", 200, "sessions", list);
    }

    /**
     * InteractiveSession/Update {sessionId, currentQuestion, lastCommentTime, lastAAQTime, ...}: the
     * session's state, its current question (with the vote counts), the comments after
     * lastCommentTime and the asked questions that changed after lastAAQTime, with this device's
     * up-vote.
     */
    private Map<String, Object> update(List<Session> sessions, Map<String, Object> request) {
        Session s = find(sessions, Json.number(request, "sessionId", -1));
        if (s == null) return PlatformApi.refused(404, "Unknown session");
        String device = Json.string(request, "deviceId", "");

        Map<String, Object> answer = Json.object(
                "response", 200,
                "sessionStatus", s.status,
                "allowDiscussion", s.allowDiscussion,
                "allowAAQ", s.allowAAQ,
                "allowVoting", s.allowVoting,
                "currentQuestionId", s.question(s.currentQuestion) == null ? 0 : s.currentQuestion);
        Map<String, Object> question = s.question(s.currentQuestion);
        if (question != null) {
            answer.put("question", Json.object(
                    "type", Json.number(question, "type", 3),
                    "text", Json.string(question, "text", ""),
                    "correctAnswerId", Json.number(question, "correctAnswerId", 0),
                    "options", Json.list(question, "options")));
            answer.put("results", s.results(s.currentQuestion));
        }

        String lastComment = Json.string(request, "lastCommentTime", "");
        List<Object> comments = new ArrayList<>();
        for (Comment c : s.comments) {
            if (c.created.compareTo(lastComment) > 0) {
                comments.add(Json.object("commentId", c.commentId, "comment", c.comment, "profileName", c.profileName, "created", c.created));
            }
        }
        answer.put("comments", comments);

        String lastAaq = Json.string(request, "lastAAQTime", "");
        Map<String, Object> updates = new LinkedHashMap<>();
        AaqEvent latest = null;
        for (AaqEvent e : s.events) {
            if (e.time.compareTo(lastAaq) <= 0) continue;
            Question q = e.question;
            updates.put(q.commentId, Json.object("commentId", q.commentId, "votes", q.votes(),
                    "votedFor", q.voters.contains(device), "created", q.created));
            latest = e;
        }
        answer.put("aaqUpdates", new ArrayList<Object>(updates.values()));
        if (latest != null) {
            answer.put("latestAAQEvent", latest.time);
            answer.put("lastAAQEventType", latest.type);
            answer.put("lastAAQEventId", latest.eventId);
        }
        return answer;
    }

    /**
     * InteractiveSession/AddComment {sessionId, comment, isComment, isAnonymous}: a discussion
     * comment (isComment) or an asked question, each only while the session allows it.
     */
    private Map<String, Object> addComment(List<Session> sessions, Map<String, Object> request) throws IOException {
        Session s = find(sessions, Json.number(request, "sessionId", -1));
        if (s == null) return PlatformApi.refused(404, "Unknown session");
        String text = Json.string(request, "comment", "").trim();
        if (text.isEmpty()) return PlatformApi.refused(400, "Empty comment");
        boolean anonymous = Json.flag(request, "isAnonymous");
        String profileId = anonymous ? "" : Json.string(request, "profileId", "");
        String name = profileName(request, profileId);
        if (name == null) profileId = "";

        if (Json.flag(request, "isComment")) {
            if (!s.allowDiscussion) return PlatformApi.refused(403, "The discussion is closed");
            s.comments.add(new Comment(UUID.randomUUID().toString(), name == null ? "Anonymous" : name, text, s.nextTime()));
        } else {
            if (!s.allowAAQ) return PlatformApi.refused(403, "Questions are closed");
            String time = s.nextTime();
            Question question = new Question(text, profileId, time, 0);
            s.asked.add(question);
            s.events.add(new AaqEvent(time, 1, question));
        }
        return Json.object("response", 200);
    }

    /** InteractiveSession/GetDetailsAboutAAQs {sessionId, commentIds}: the questions' texts and askers. */
    private Map<String, Object> aaqDetails(List<Session> sessions, Map<String, Object> request) throws IOException {
        Session s = find(sessions, Json.number(request, "sessionId", -1));
        if (s == null) return PlatformApi.refused(404, "Unknown session");
        List<Object> questions = new ArrayList<>();
        Map<String, Object> profiles = new LinkedHashMap<>();
        for (Object id : Json.list(request, "commentIds")) {
            Question q = s.asked(String.valueOf(id));
            if (q == null) continue;
            questions.add(Json.object("commentId", q.commentId, "profileId", q.profileId, "title", q.title));
            String name = q.profileId.isEmpty() ? null : profileName(request, q.profileId);
            if (name != null) {
                profiles.put(q.profileId, Json.object("profileId", q.profileId, "profileName", name, "profileImage", ""));
            }
        }
        return Json.object("response", 200, "questions", questions, "profiles", new ArrayList<Object>(profiles.values()));
    }

    /**
     * InteractiveSession/SetVote {sessionId, commentId, addVote}: the device votes a question up or
     * takes its vote back; voting twice, or taking back a vote it never gave, is refused.
     */
    private Map<String, Object> setVote(List<Session> sessions, Map<String, Object> request) {
        Session s = find(sessions, Json.number(request, "sessionId", -1));
        if (s == null) return PlatformApi.refused(404, "Unknown session");
        Question q = s.asked(Json.string(request, "commentId", ""));
        if (q == null) return PlatformApi.refused(404, "Unknown question");
        if (!s.allowAAQ) return PlatformApi.refused(403, "Questions are closed");
        String device = Json.string(request, "deviceId", "");
        boolean add = Json.flag(request, "addVote");
        if (add ? !q.voters.add(device) : !q.voters.remove(device)) {
            return PlatformApi.refused(409, add ? "Already voted" : "Not voted");
        }
        s.events.add(new AaqEvent(s.nextTime(), add ? 2 : 3, q));
        return Json.object("response", 200);
    }

    /**
     * InteractiveSession/AddAnswer {sessionId, questionId, answer}: the device's answer to the
     * current question while voting is open; 200 for its first answer, 201 when it changes it.
     */
    private Map<String, Object> addAnswer(List<Session> sessions, Map<String, Object> request) {
        Session s = find(sessions, Json.number(request, "sessionId", -1));
        if (s == null) return PlatformApi.refused(404, "Unknown session");
        if (!s.allowVoting) return PlatformApi.refused(403, "Voting is closed");
        int questionId = (int) Json.number(request, "questionId", -1);
        if (questionId != s.currentQuestion) return PlatformApi.refused(409, "Not the current question");
        long answer = Json.number(request, "answer", -1);
        if (!s.isOption(questionId, answer)) return PlatformApi.refused(400, "No such answer");
        Integer before = s.answers.computeIfAbsent(questionId, k -> new LinkedHashMap<>())
                .put(Json.string(request, "deviceId", ""), (int) answer);
        return Json.object("response", before == null ? 200 : 201);
    }

    /** Polling/ClientSessions: the sessions open for voting, by name. */
    private Map<String, Object> clientSessions(List<Session> sessions) {
        List<Object> list = new ArrayList<>();
        for (Session s : sessions) {
            if (s.allowVoting) list.add(Json.object("sessionId", String.valueOf(s.sessionId), "name", s.name));
        }
        return Json.object("response", 200, "sessions", list);
    }

    /** Polling/CurrentQuestion {sessionId}: 200 with the question, 201 when there is none now. */
    private Map<String, Object> currentQuestion(List<Session> sessions, Map<String, Object> request) {
        Session s = find(sessions, Json.number(request, "sessionId", -1));
        if (s == null || !s.allowVoting) return PlatformApi.refused(404, "The poll is not open");
        Map<String, Object> question = s.question(s.currentQuestion);
        if (question == null) return Json.object("response", 201);
        return Json.object("response", 200, "question", question);
    }

    /**
     * Polling/SubmitAnswer {sessionId, questionId, answer}: 200 counted, 201 no question now,
     * 401 the question is no longer current, 402 the device answered it already, 400 not an
     * answer to it or the poll is closed.
     */
    private Map<String, Object> submitAnswer(List<Session> sessions, Map<String, Object> request) {
        Session s = find(sessions, Json.number(request, "sessionId", -1));
        if (s == null || !s.allowVoting) return PlatformApi.refused(400, "The poll is not open");
        if (s.question(s.currentQuestion) == null) return Json.object("response", 201);
        int questionId = (int) Json.number(request, "questionId", -1);
        if (questionId != s.currentQuestion) return PlatformApi.refused(401, "The question has closed");
        long answer = Json.number(request, "answer", -1);
        if (!s.isOption(questionId, answer)) return PlatformApi.refused(400, "No such answer");
        Map<String, Integer> byDevice = s.answers.computeIfAbsent(questionId, k -> new LinkedHashMap<>());
        String device = Json.string(request, "deviceId", "");
        if (byDevice.containsKey(device)) return PlatformApi.refused(402, "Already answered");
        byDevice.put(device, (int) answer);
        return Json.object("response", 200);
    }
}
