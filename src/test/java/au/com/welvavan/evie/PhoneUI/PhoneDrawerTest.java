package au.com.welvavan.evie.PhoneUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.menu.PhoneMenuFragment;
import app.ui.BaseModuleFragment;
import au.com.welvavan.stmary.R;
import run.AppDriver;

/**
 * The phone shell with a side drawer (nothing in the app starts it: it is started here once the
 * event's content is in).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneDrawerTest {

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aRowOfTheDrawerMenuOpensItsModuleInTheMainHolderAndClosesTheDrawer() throws Exception {
        AppDriver app = AppDriver.openListedEvent(false, "Spring Health Forum 2026");
        app.activity().startActivity(new Intent(app.activity(), PhoneDrawer.class));
        app.waitFor(2000);
        FragmentActivity shell = (FragmentActivity) app.activity();
        assertEquals(PhoneDrawer.class, shell.getClass());
        assertTrue(shell.getSupportFragmentManager().findFragmentByTag("MenuFragment") instanceof PhoneMenuFragment);
        assertTrue(shell.getSupportFragmentManager().findFragmentByTag("DRAW") instanceof app.renlefen.MenuFragment);

        DrawerLayout drawer = shell.findViewById(R.id.drawer_layout);
        View left = shell.findViewById(R.id.left_drawer);
        drawer.openDrawer(left, false);
        app.waitFor(300);
        assertTrue(drawer.isDrawerOpen(left));

        ((View) findText(left, "Getting here").getParent()).performClick();
        // the drawer slides shut as frames are drawn
        for (int frame = 0; frame < 40; frame++) {
            shell.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
            app.waitFor(50);
        }
        assertFalse(drawer.isDrawerOpen(left));
        BaseModuleFragment page = (BaseModuleFragment) shell.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        assertEquals(25, page.getTemplateId());
        assertEquals(2201, page.getModuleId());
    }
}
