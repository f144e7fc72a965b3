package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bookmarks are "nb-template-module" rows of type 1; unflagging keeps the row as "0". */
@RunWith(RobolectricTestRunner.class)
public class BookmarkStoreTest {

    @Test
    public void onlyRowsFlaggedOneCountPerTemplate() throws Exception {
        Context context = run.AppDriver.openListedEvent(false, "Spring Health Forum 2026").activity();
        BookmarkStore.setFlag(context, 22, 1000, true);
        BookmarkStore.setFlag(context, 22, 1004, true);
        BookmarkStore.setFlag(context, 22, 1004, false);
        BookmarkStore.setFlag(context, 2, 7, true);       // template 2: a prefix of 22 in the key
        BookmarkStore.setFlag(context, 101, 3, true);
        DataStore.saveEntry(context, DataStore.buildKey(22, 1005, 2), 2, "1", false);   // a note, not a bookmark

        assertEquals(new HashSet<>(Arrays.asList(1000)), BookmarkStore.getFlaggedIds(context, 22));
        assertEquals(new HashSet<>(Arrays.asList(7)), BookmarkStore.getFlaggedIds(context, 2));
        assertTrue(BookmarkStore.isFlagged(context, 22, 1000));
        assertFalse(BookmarkStore.isFlagged(context, 22, 1004));
        assertFalse("never set", BookmarkStore.isFlagged(context, 22, 1001));
        assertEquals(new HashSet<>(Arrays.asList(2, 22, 101)), new HashSet<>(BookmarkStore.getFlaggedTypes(context)));
    }
}
