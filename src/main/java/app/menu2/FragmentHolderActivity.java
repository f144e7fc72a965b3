package app.menu2;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import au.com.welvavan.stmary.R;

import app.ui.BaseActivity;

import app.util.AppUtils;

/**
 * Base activity that shows one fragment in a fixed container, full width on phones and 600dp wide
 * on tablets, with orientation locked by device type.
 */
public abstract class FragmentHolderActivity extends BaseActivity {

    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {

        // Check if a large message is open
        if(dismissLargeMessage()) {
            return;
        }

        // Only reached when no large message was open; otherwise the back press is consumed by
        // dismissing it.
        super.onBackPressed();


    }

    /**
     * Implementation: we have an empty layout into which we add our fragment.
     *
     * Phones: width will fill the screen
     * Tablets: width is fixed to 600dp
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tablets are locked to landscape, phones to portrait
        if (isTablet()) {
            // Orientation is requested before setContentView so the layout is inflated for the
            // locked orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.fragment_holder);

        // Handle tablet scaling and background
        if (isTablet()) {
            LinearLayout fragmentContainer = findViewById(R.id.fragment_holder);

            ViewGroup.LayoutParams fpl = fragmentContainer.getLayoutParams();
            // Only the container is narrowed; the outer view stays full screen and gets the dark
            // background around it.
            fpl.width = AppUtils.dpToPx(600, this);

            fragmentContainer.setLayoutParams(fpl);

            // Set the screen background to a dark grey
            findViewById(R.id.fragment_holder_main).setBackgroundColor(-11315622);

        } else {
            // Phones draw under a translucent status bar only when one is reported; layouts add
            // status-bar padding to match.
            if (AppUtils.hasStatusBar()) getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }

        // Create a transaction that loads the default menu
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag lets the first fragment be found again by name; it is added, not replaced, so
        // nothing sits under it.
        transaction.add(R.id.fragment_holder, this.createFragment(), "MenuFragment");
        transaction.commit();

        // Set after the first fragment is committed, so that fragment is not itself on the back
        // stack.
        backStackEnabled = true;
    }

    /**
     * Supplies the first fragment shown; called once per onCreate, so it must return a new
     * instance.
     */
    public abstract Fragment createFragment();

    @Override
    public void showFragment(Fragment fragment, int animation, Boolean backState) {
        // Commit failures, such as committing after state was saved, are logged and the fragment
        // change is dropped.
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Only exit animations are set; the incoming fragment appears with no animation. The
            // animation argument is ignored.
            transaction.setCustomAnimations(0, R.anim.phone_fade_out, 0, R.anim.phone_fade_out);

            transaction.replace(R.id.fragment_holder, fragment);

            // A null backState would throw on unboxing and be caught below, so the change would
            // not happen.
            if (backState) {
                transaction.addToBackStack(null);
            }

            transaction.commit();
        } catch (Exception e) {
            Log.i("WELVAVAN", "ChangeFragment: "+e.getMessage());
        }
    }

    /**
     * Called by a fragment once it's attached.
     */
    public void onFragmentAttached(Fragment fragment) {

    }

    @Override
    public boolean isTablet() {
        // Taken from a resource flag so it follows the resource qualifiers rather than any
        // measured size.
        return getResources().getBoolean(R.bool.is_tablet);
    }

    public void onFragmentsUpdated() {

    }

    public void onFragmentsCleared() {

    }

    /**
     * Back from a page in the holder: the page is told it is leaving and the back stack pops.
     */
    @Override
    public void popToFragment(Fragment fragment) {
        popFragment(fragment);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
