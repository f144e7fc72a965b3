package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppConfig;
import app.util.AppUtils;
import app.util.FeedbackStore;
import app.util.ProjectStore;
import run.AppDriver;
import server.FormsApi;

/** The feedback form: answering, the required questions, the answered state, who the answers are from. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFormFragmentTest {

    static final String ALEX = "9b1f3c5d-2e4a-4f6b-8c7d-1a2b3c4d5e6f";

    /** What a sign-in leaves behind (AccessCodeTask): the delegate saved with the project, the config loaded. */
    static void signIn(AppDriver app, String profileId) {
        AppConfig config = AppConfig.getInstance(app.activity());
        ProjectStore store = new ProjectStore();
        store.load(app.activity(), config.projectId);
        store.delegateId = profileId;
        store.save(app.activity());
        config.profileKey = profileId;
        config.loaded = true;
    }

    static List<FormsApi.Submission> submissions() throws Exception {
        return FormsApi.of(AppDriver.server()).submissions(1600);
    }

    /** This device's answers the platform kept, or null. */
    static FormsApi.Submission mine(AppDriver app) throws Exception {
        String device = AppUtils.getOrCreateDeviceId(app.activity());
        FormsApi.Submission found = null;
        for (FormsApi.Submission s : submissions()) {
            if (s.deviceId.equals(device)) found = s;
        }
        return found;
    }

    static void rate(AppDriver app, int stars) {
        ((ViewGroup) app.find("core_feedback_stars")).getChildAt(stars - 1).performClick();
    }

    @Test
    public void answersAreSentAndThanked() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.tap("Feedback");
        app.waitFor(1000);
        rate(app, 4);
        app.tap("Yes");
        // a many-line field: typed without the driver's Enter
        ((android.widget.EditText) app.find("core_feedback_text")).setText("The walking tour");
        app.tap("Submit");
        app.waitFor(2000);

        assertTrue(app.screen().contains("\"Thank you for your feedback.\""));
        FormsApi.Submission sent = mine(app);
        assertEquals("4", sent.answers.get(1602));
        assertEquals("0", sent.answers.get(1603));
        assertEquals("The walking tour", sent.answers.get(1604));
        // a guest's answers are anonymous
        assertNull(sent.profileId);
    }

    /** A finger down and up on the view, as the form's pickers take it. */
    static void press(android.view.View view) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void choicesShortTextAndAPhotoAreSentAsTheFormTakesThem() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.tap("Feedback");
        app.waitFor(1000);
        rate(app, 5);
        app.tap("No");

        press(app.find("core_feedback_multi"));
        app.waitFor(300);
        app.tap("Mental health");
        app.tap("Nutrition");
        app.tap("Done");
        app.type("core_feedback_text_short", "Westside Community Health");

        // the photo: the picker's gallery, and the image the user picks there
        press(app.find("core_feedback_image"));
        app.tap("Gallery");
        java.io.File picked = new java.io.File(app.activity().getCacheDir(), "picked.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        org.robolectric.Shadows.shadowOf(app.activity()).callOnActivityResult(4, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(picked)));
        app.waitFor(300);

        app.tap("Submit");
        app.waitFor(2000);
        FormsApi.Submission sent = mine(app);
        assertEquals("1611,1613", sent.answers.get(1605));
        assertEquals("Westside Community Health", sent.answers.get(1606));
        // a photo answer goes as the picked image's address on the device
        assertTrue(sent.answers.get(1608), sent.answers.get(1608).startsWith("file:///") && sent.answers.get(1608).endsWith(".jpg"));
    }

    @Test
    public void unansweredRequiredQuestionsStopTheFormAndAreMarked() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.tap("Feedback");
        app.waitFor(1000);
        rate(app, 3);
        // the rating's clear button takes it back
        app.find("core_feedback_clear").performClick();
        app.tap("Submit");
        app.waitFor(1000);

        assertEquals("Please fill in the required fields.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0xFFD34836, ((android.widget.TextView) app.find("How would you rate the forum overall?")).getCurrentTextColor());
        assertEquals(0xFFD34836, ((android.widget.TextView) app.find("Would you come again next year?")).getCurrentTextColor());
        assertNull(mine(app));

        rate(app, 2);
        app.tap("Yes");
        app.tap("Submit");
        app.waitFor(2000);
        assertEquals("2", mine(app).answers.get(1602));
    }

    @Test
    public void anAnsweredFormShowsItsThanksWhenOpenedAgain() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.tap("Feedback");
        app.waitFor(1000);
        rate(app, 5);
        app.tap("Yes");
        app.tap("Submit");
        app.waitFor(2000);
        app.back();
        app.tap("Feedback");
        app.waitFor(1000);

        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Thank you, your answers were received.\""));
        assertTrue(screen, !screen.contains("\"Submit\""));
        assertTrue(FeedbackStore.isAnswered(app.activity(), 201, 1600, 0, 0));
    }

    @Test
    public void aSessionsFeedbackIsSentForThatSession() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(22, 1000);
        app.tap("Feedback");
        app.waitFor(1000);
        rate(app, 4);
        app.tap("Submit");
        app.waitFor(2000);

        FormsApi.Submission sent = FormsApi.of(AppDriver.server()).submissions(1000).get(0);
        assertEquals(22, sent.referenceTemplateId);
        assertEquals(1000, sent.referenceModuleId);
        assertEquals("4", sent.answers.get(1000));
        assertTrue(FeedbackStore.isAnswered(app.activity(), 201, 1000, 22, 1000));
    }

    @Test
    public void aSignedInDelegatesAnswersCarryTheirProfileUnlessTheyChooseAnonymity() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        signIn(app, ALEX);
        app.tap("Feedback");
        app.waitFor(1000);
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Send my answers anonymously\""));
        assertTrue(screen, !screen.contains("Your answers are sent anonymously."));
        rate(app, 4);
        app.tap("No");
        app.tap("Submit");
        app.waitFor(2000);
        assertEquals(ALEX, mine(app).profileId);
    }
}
