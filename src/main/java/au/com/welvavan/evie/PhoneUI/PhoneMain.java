/*
 * The main phone activity: it shows a dashboard menu fragment, swaps content screens into the same
 * holder, and listens to the back stack. onCreate takes one of three paths. A restore while
 * pendingCount is 2 rebuilds the bare layout and lets the fragment manager bring back its
 * fragments. Any other restore hands the launch intent's extras to Loader and finishes. A fresh
 * start reschedules alarms, picks a menu and handles any notification in the intent. Each back
 * stack change refreshes the front module fragment and sets the status bar transparent only while
 * a visible Toggleable fragment is checked.
 */
package au.com.welvavan.evie.PhoneUI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import app.alarm.AlarmScheduler;
import app.menu2.InteractiveSessionMenuFragment;
import app.menu2.MainMenuFragment;
import app.menu.MenuFragment;
import app.menu.PhoneMenuFragment;
import app.ui.BaseActivity;
import app.ui.BaseDashboardFragment;
import app.ui.BaseModuleFragment;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.Toggleable;

import au.com.welvavan.evie.Loader;
import au.com.welvavan.stmary.R;

public class PhoneMain extends BaseActivity implements FragmentManager.OnBackStackChangedListener {

	/**
	 * This constant is true, so a fresh start always asks for a translucent status bar.
	 */
	private static final Boolean translucentStatus = true;

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public boolean isTablet() {
		return false;
	}

	@Override
	public void onBackPressed() {
		// When a large message is shown, the back press goes to it and the back stack is left
		// untouched.
		if (dismissLargeMessage()) return;
		super.onBackPressed();
	}

	public void clearToDashboard() {
		// pop every fragment that is not the dashboard
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			// Popping inclusively from the first entry undoes every recorded screen at once,
			// leaving only the menu that was added without an entry; an empty stack is left alone.
			fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (savedInstanceState != null) {

			if (AppConfig.getInstance(this).pendingCount == 2) {
				AppLogger.logMessageIfNotEmpty("Selected?");
				super.onCreate(savedInstanceState);
				setContentView(R.layout.fragment_holder);
				backStackEnabled = true;
				// In this restore path the listener is registered so that back stack changes keep
				// refreshing fragments and the status bar.
				getSupportFragmentManager().addOnBackStackChangedListener(this);
				return;
			}

			AppLogger.logMessageIfNotEmpty("Saved State");
			// Passing null stops the fragment manager from restoring saved fragments, since this
			// instance only relaunches Loader and finishes.
			super.onCreate(null);
			Intent intent = new Intent(this, Loader.class);

			// check for intent data from original on create
			try {
				Intent currentIntent = this.getIntent();

				intent.putExtra("Type", currentIntent.getStringExtra("Type"));
				intent.putExtra("Data", currentIntent.getStringExtra("Data"));
				intent.putExtra("Message",	currentIntent.getStringExtra("Message"));

				// Missing integer extras default to 0; any exception while copying is ignored, and
				// Loader starts anyway.
				intent.putExtra("TemplateId", currentIntent.getIntExtra("TemplateId", 0));
				intent.putExtra("ModuleId", currentIntent.getIntExtra("ModuleId", 0));

			} catch (Exception e) {
			}

			startActivity(intent);
			finish();
			return;
			
		} else {

			// check alarms
			AlarmScheduler.rescheduleAlarms( this );
			super.onCreate(savedInstanceState);
			setContentView(R.layout.fragment_holder);
			if (translucentStatus) {
				this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}

			this.getWindow().setBackgroundDrawable( null );

			// choose menu
			BaseDashboardFragment menuFragment;
			AppConfig settings = AppConfig.getInstance(this);
			// The interactive session menu wins when project element 64 is present and 2 is
			// absent. Otherwise the configured menu type picks the menu: 100 and 101 have their
			// own fragments, and any other value falls back to PhoneMenuFragment.
			if (!settings.hasProjectElement(2) && settings.hasProjectElement(64)) {
				menuFragment = new InteractiveSessionMenuFragment();
			} else {
				int menuType = AppConfig.getInstance(this).getInt(1, 1, 6);
				switch (menuType) {
					case 100:
						menuFragment = new MenuFragment();
						break;
					case 101:
						menuFragment = new MainMenuFragment();
						break;
					default:
						menuFragment = new PhoneMenuFragment();
						break;
				}
			}

			// show the menu
			Fragment frag = menuFragment;
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			// The menu is added without a back stack entry, so neither clearToDashboard nor back
			// presses remove it.
			t.add(R.id.fragment_holder, frag, "MenuFragment");
			t.commit();
			backStackEnabled = true;
			// Registers this activity as the listener that onBackStackChanged() answers.
			getSupportFragmentManager().addOnBackStackChangedListener(this);

			// check for messages
			super.handleNotificationIntent(getIntent(), true);
		}
	}

	@Override
	public void showFragment(final Fragment frag, int newtemplateId, Boolean backable) {
		// replace the current fragment
		try {
			// lastBackStackTime is stamped with the time of this change.
			lastBackStackTime = System.currentTimeMillis();
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();

			// tell the current front fragment that data will be changed
			Fragment current = getTopFragment();
			// The outgoing module fragment gets onDataChanged before it is replaced.
			if (current != null && current instanceof BaseModuleFragment) {
				BaseModuleFragment module = (BaseModuleFragment)current;
				module.onDataChanged();
			}

			// Only the exit and pop-exit steps fade; entering screens appear with no animation.
			t.setCustomAnimations(0, R.anim.phone_fade_out, 0, R.anim.phone_fade_out);
			t.replace(R.id.fragment_holder, frag);
			if (backable) t.addToBackStack(null);
			t.commit();

		} catch (Exception e) {
			Log.i("WELVAVAN", "ChangeFragment: " +e.getMessage());
		}
	}

	@Override
	protected void onSaveInstanceState( Bundle outState ) {
		  super.onSaveInstanceState( outState );
	}

	public void refreshContent() {
	}

	private void popFragment() {
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void popToFragment(final Fragment frag) {
		// signal frag that "dismiss" happened
		if (frag instanceof BaseModuleFragment) {
			((BaseModuleFragment)frag).onDataChanged();
		}
		// The pop runs only after an empty transaction commits, so it follows transactions
		// committed before it; nothing happens when the stack is empty.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) getSupportFragmentManager().beginTransaction().runOnCommit( this::popFragment ).commit();
	}

	@Override
	public void onBackStackChanged() {
		// signal the front fragment
		Fragment frag = getTopFragment();
		// Refreshes the module fragment that ends up in front after a push or a pop.
		if (frag instanceof BaseModuleFragment) {
			((BaseModuleFragment)frag).onRefresh();
		}

		// check other fragments for translucent state
		try {
			List<Fragment> frags = getSupportFragmentManager().getFragments();
			// The first visible, checked Toggleable turns status bar transparency on and ends the
			// scan; if none is found, transparency is turned off.
			for (Fragment x : frags) {
				if (x != null && x.isVisible()) {
					if (x instanceof Toggleable) {
						Toggleable button = (Toggleable)x;
						if (button.isChecked()) {
							setStatusBarTransparent(true);
							return;
						}
					}
				}
			}
			setStatusBarTransparent(false);
		} catch (Exception e) {

		}
	}
}
