package app.ui2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import run.AppDriver;
import server.QuestionsApi;

/** Ask a question on a session's page (QuestionFragment): Question/Add keeps the question for the speakers. */
@RunWith(RobolectricTestRunner.class)
public class QuestionFragmentTest {

    @Test
    public void anAskedQuestionReachesTheServerAndTheFormThanksAndClears() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.open(22, 1004);
        app.tap("Ask a question");
        QuestionFragment form = (QuestionFragment) SessionDetailFragmentTest.top(app);
        form.nameField.setText("Jo");
        form.questionField.setText("How do schools pay for counsellors?");
        app.tap("Submit");
        app.waitFor(1000);

        List<QuestionsApi.Question> asked = QuestionsApi.of(AppDriver.server()).questions("3f6c1a2e-8b4d-4c7a-9e15-6a2b7d9c0e41", 1004);
        QuestionsApi.Question last = asked.get(asked.size() - 1);
        assertEquals("Jo", last.name);
        assertEquals("How do schools pay for counsellors?", last.text);
        assertEquals("", form.questionField.getText().toString());
        assertEquals("Thank you, your question was sent.", ShadowToast.getTextOfLatestToast());
    }
}
