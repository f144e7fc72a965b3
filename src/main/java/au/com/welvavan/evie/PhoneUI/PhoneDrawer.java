/*
 * A phone activity with a navigation drawer: onCreate puts a dashboard menu fragment into the main
 * holder and a side menu fragment into the left drawer. Screens change through showFragment, which
 * replaces the holder's fragment with animations, optionally records the change on the back stack,
 * and closes the drawer if it is open. Both back navigation and popToFragment go through the
 * system back handling, and clearToDashboard unwinds the back stack to the first screen.
 */
package au.com.welvavan.evie.PhoneUI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.menu.MenuFragment;
import app.menu.PhoneMenuFragment;
import app.ui.BaseActivity;
import app.ui.BaseDashboardFragment;
import app.util.AppConfig;

import au.com.welvavan.evie.Loader;
import au.com.welvavan.stmary.R;

public class PhoneDrawer extends BaseActivity {

	private final static Boolean unusedFlag = false;

	private DrawerLayout drawerLayout;
	private View leftDrawer;
	private long lastTime = 0;
	
	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public boolean isTablet() {
		return false;
	}
	
	public void clearToDashboard() {
		 // pop every fragment that is not the dashboard
		 // Pops once for every back stack entry; the entry count is read once before the
		 // loop.
		 int count = getSupportFragmentManager().getBackStackEntryCount();
		 // popBackStack is asynchronous, so each call only queues one pop; with three entries,
		 // three pops are queued and all of them run later.
		 for (int i = 0; i < count; i++) {
			 getSupportFragmentManager().popBackStack();
		 }
	 }

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, so this call comes
		// before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		    // A restored instance starts Loader and finishes, but finish does not return, so the
		    // setup below still runs for this instance.
		    if (savedInstanceState != null) {
				Intent intent = new Intent(this, Loader.class);
		    	startActivity(intent);
		    	finish();
		    }
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_drawer);
		
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		leftDrawer = findViewById(R.id.left_drawer);
        // With the window background removed, the layout's own views paint everything.
        this.getWindow().setBackgroundDrawable( null );

        BaseDashboardFragment menuFragment;
		int menuType = AppConfig.getInstance(this).getInt(1, 1, 6);
		// A value of 100 picks MenuFragment; any other value picks PhoneMenuFragment.
		if (menuType == 100) {
    		menuFragment = new MenuFragment();
    	} else {
		    menuFragment = new PhoneMenuFragment();
		}

		// show the menu
		Fragment frag = menuFragment;
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    	// The menu is added without a back stack entry, so popping the stack never removes it.
    	t.add(R.id.fragment_holder, frag, "MenuFragment");
    	t.commit();

    	// side menu
		app.renlefen.MenuFragment sidie = new app.renlefen.MenuFragment();
		t = getSupportFragmentManager().beginTransaction();
		// The tag lets the side menu be found through the fragment manager.
		t.add(R.id.left_drawer, sidie, "DRAW");
		t.commit();

		backStackEnabled = true;
		
	}
	
	 @Override
	 protected void onSaveInstanceState( Bundle outState )
	 {
	   outState.putString( "OUT", "SAVED OUT STATE" );
	 
	   super.onSaveInstanceState( outState );
	 }
	

	@Override
	public void showFragment(final Fragment frag, int newtemplateId, Boolean backable) {
		// replace the current fragment
		try {
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			t.setCustomAnimations(R.anim.anim_in, R.anim.fragment_add, R.anim.anim_in_back, R.anim.anim_out);
			t.replace(R.id.fragment_holder, frag);
			// Only backable screens get an entry; the others cannot be returned to with back.
			if (backable) t.addToBackStack(null);
			t.commit();
			
			if (drawerLayout.isDrawerOpen(leftDrawer)) drawerLayout.closeDrawers();
			
		} catch (Exception e) {
    		// A failure is only logged, and the current screen stays in place.
    		Log.i("WELVAVAN", "Msg" + e.getMessage());
    	}
	}

	public void refreshContent() {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void popToFragment(Fragment frag) {
		// fragment dismissed itself
		onBackPressed();
	}
}
