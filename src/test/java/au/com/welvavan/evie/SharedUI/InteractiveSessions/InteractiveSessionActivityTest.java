package au.com.welvavan.evie.SharedUI.InteractiveSessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.feedback.VoteWidget;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ProjectStore;
import run.AppDriver;
import server.FormsApi;
import server.LiveSessions;

/** The live session screen: voting on the current question, asking questions, the discussion. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveSessionActivityTest {
    static final String PROJECT = "3f6c1a2e-8b4d-4c7a-9e15-6a2b7d9c0e41";
    static final String ALEX = "9b1f3c5d-2e4a-4f6b-8c7d-1a2b3c4d5e6f";

    /** What a sign-in leaves behind (AccessCodeTask): the delegate saved with the project, the config loaded. */
    static void signIn(Activity activity, String profileId) {
        ProjectStore store = new ProjectStore();
        store.load(activity, PROJECT);
        store.delegateId = profileId;
        store.save(activity);
        AppConfig config = AppConfig.getInstance(activity);
        config.profileKey = profileId;
        config.loaded = true;
    }

    static LiveSessions live() throws Exception {
        return FormsApi.of(AppDriver.server()).live();
    }

    static <T extends View> T findView(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void votesOnTheCurrentQuestionAndShowsTheResults() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        signIn(app.activity(), ALEX);
        LiveSessions.Session session = live().session(PROJECT, 1621);
        int before = live().results(session, 1).get(12L);

        app.tap("Panel Q&A");
        app.waitFor(3000);
        assertEquals(InteractiveSessionActivity.class, app.activity().getClass());
        app.tap("Walking groups");
        // the vote button shows once an answer is chosen: the widget's last row
        ViewGroup rows = (ViewGroup) findView(app.activity().getWindow().getDecorView(), VoteWidget.class).getChildAt(0);
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        app.waitFor(6000);

        assertEquals(before + 1, (int) live().results(session, 1).get(12L));
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Results\""));
        assertTrue(screen, screen.contains("\"Walking groups\""));
    }

    @Test
    public void aRefusedVoteCanBeSentAgain() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        signIn(app.activity(), ALEX);
        LiveSessions.Session session = live().session(PROJECT, 1621);
        app.tap("Panel Q&A");
        app.waitFor(3000);
        app.tap("Walking groups");
        ViewGroup rows = (ViewGroup) findView(app.activity().getWindow().getDecorView(), VoteWidget.class).getChildAt(0);
        try {
            // the moderator closes voting just as the vote is sent: it is refused
            live().allow(session, true, true, false);
            rows.getChildAt(rows.getChildCount() - 1).performClick();
            app.waitFor(3000);
            live().allow(session, true, true, true);
            app.waitFor(3000);
            rows.getChildAt(rows.getChildCount() - 1).performClick();
            app.waitFor(6000);
            String screen = app.screen();
            assertTrue(screen, screen.contains("\"Results\""));
        } finally {
            live().allow(session, true, true, true);
        }
    }

    @Test
    public void anAskedQuestionIsListedWithItsAskerAndTakesUpVotes() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        signIn(app.activity(), ALEX);
        LiveSessions.Session session = live().session(PROJECT, 1621);
        String question = "Will the slides be shared? " + System.nanoTime();

        app.tap("Panel Q&A");
        app.waitFor(3000);
        app.tap("Ask");
        app.type("is_aaq_text", question);
        app.tap("is_aaq_send");
        app.waitFor(4000);
        assertEquals(Integer.valueOf(0), live().questionVotes(session).get(question));
        // sent: the field is emptied for the next question
        assertEquals("", ((android.widget.EditText) app.find("is_aaq_text")).getText().toString());

        // the next polls bring it back with its asker
        View row = app.find(question);
        while (!(row.getParent() instanceof android.widget.LinearLayout) || ((View) row.getParent()).getId() != au.com.welvavan.stmary.R.id.is_aaq_questions_list_layout) {
            row = (View) row.getParent();
        }
        assertEquals("Alex Morgan", ((android.widget.TextView) row.findViewById(au.com.welvavan.stmary.R.id.aaq_list_item_asker)).getText().toString());

        row.performClick();
        app.waitFor(3000);
        assertEquals(Integer.valueOf(1), live().questionVotes(session).get(question));
        assertEquals("1", ((android.widget.TextView) row.findViewById(au.com.welvavan.stmary.R.id.aaq_list_item_upvote_count)).getText().toString());
        // a second tap takes the vote back
        row.performClick();
        app.waitFor(3000);
        assertEquals(Integer.valueOf(0), live().questionVotes(session).get(question));
    }

    @Test
    public void theDiscussionShowsNewCommentsAndDropsRemovedOnes() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        signIn(app.activity(), ALEX);
        LiveSessions.Session session = live().session(PROJECT, 1621);
        String comment = "Great panel, thanks " + System.nanoTime();

        app.tap("Panel Q&A");
        app.waitFor(3000);
        app.tap("Discuss");
        app.type("is_disc_text", comment);
        app.tap("is_disc_send");
        app.waitFor(4000);
        assertTrue(live().comments(session).contains(comment));
        assertTrue(app.screen().contains("\"" + comment + "\""));

        assertEquals(1, live().removeComment(session, comment));
        app.waitFor(4000);
        assertTrue(!app.screen().contains(comment));
    }

    @Test
    public void followsTheModeratorToTheNextQuestionAndClosedQuestions() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        signIn(app.activity(), ALEX);
        LiveSessions.Session session = live().session(PROJECT, 1621);
        app.tap("Panel Q&A");
        app.waitFor(3000);
        try {
            live().setCurrentQuestion(session, 3);
            app.waitFor(3000);
            String screen = app.screen();
            assertTrue(screen, screen.contains("\"Should the panel run again next year?\"") && screen.contains("\"Yes\""));
            assertTrue(screen, !screen.contains("Walking groups"));

            app.tap("Ask");
            live().allow(session, false, true, true);
            app.waitFor(3000);
            screen = app.screen();
            assertTrue(screen, screen.contains("\"Questions are closed\""));
            assertTrue(screen, !screen.contains("is_aaq_text"));
        } finally {
            live().setCurrentQuestion(session, 1);
            live().allow(session, true, true, true);
        }
    }

    /** The up-vote counts of the listed questions, top to bottom. */
    static java.util.List<Integer> listedVotes(AppDriver app) {
        ViewGroup list = (ViewGroup) app.find("is_aaq_questions_list_layout");
        java.util.List<Integer> votes = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView count = list.getChildAt(i).findViewById(au.com.welvavan.stmary.R.id.aaq_list_item_upvote_count);
            votes.add(Integer.parseInt(count.getText().toString()));
        }
        return votes;
    }

    @Test
    public void theQuestionsFollowTheChosenOrder() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        signIn(app.activity(), ALEX);
        app.tap("Panel Q&A");
        app.waitFor(3000);
        app.tap("Ask");
        app.waitFor(1000);

        com.jaredrummler.materialspinner.MaterialSpinner spinner = (com.jaredrummler.materialspinner.MaterialSpinner) app.find("sort_order_spinner");
        spinner.performClick();
        android.widget.ListView choices = spinner.getListView();
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if ("Most votes first".equals(String.valueOf(choices.getAdapter().getItem(i)))) {
                choices.performItemClick(null, i, i);
            }
        }
        app.waitFor(1500);

        java.util.List<Integer> votes = listedVotes(app);
        assertTrue(votes.toString(), votes.size() >= 2);
        for (int i = 1; i < votes.size(); i++) {
            assertTrue(votes.toString(), votes.get(i - 1) >= votes.get(i));
        }
        assertTrue(votes.toString(), votes.get(0) >= 2);
        assertEquals(2, AppUtils.getPrefInt(app.activity().getApplication(), "aaqSortOrder"));
    }
}
