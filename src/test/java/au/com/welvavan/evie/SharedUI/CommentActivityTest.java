package au.com.welvavan.evie.SharedUI;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui2.MenuFragmentTest;
import run.AppDriver;

/** Comments on a module (CommentActivity): Comment/Thread, Comment/Add, and deleting one's own comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Test
    public void aCommentIsPostedShownAndDeleted() throws Exception {
        AppDriver app = MenuFragmentTest.openSpringSignedIn();

        Intent intent = new Intent(app.activity(), CommentActivity.class);
        intent.putExtra("templateId", 31);
        intent.putExtra("moduleId", 2);
        app.activity().startActivity(intent);
        app.waitFor(1500);
        assertTrue(app.screen(), app.activity() instanceof CommentActivity && app.screen().contains("Health in the neighbourhood"));

        app.type("comment_text", "Great talk on local services");
        app.tap("comment_send");
        app.waitFor(1500);
        assertTrue(app.screen(), app.screen().contains("Great talk on local services") && app.screen().contains("Alex Morgan"));
        app.type("comment_text", "Slides please");
        app.tap("comment_send");
        app.waitFor(1500);
        String both = app.screen();
        // oldest first
        assertTrue(both, both.indexOf("Great talk on local services") < both.indexOf("Slides please"));

        ListView list = (ListView) app.find("comment_list");
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 0);
        app.waitFor(500);
        app.tap("Delete comment");
        app.tap("OK");
        app.waitFor(1500);
        String after = app.screen();
        assertTrue(after, after.contains("Great talk on local services") && !after.contains("Slides please"));
    }
}
