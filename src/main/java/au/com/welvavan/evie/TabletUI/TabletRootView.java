/*
 * Tablet main activity: a menu column on the left and a CardStackView of detail fragments on the
 * right. The menu fragment is picked from project config and also listens to the stack.
 * showFragment, popToFragment, getTopFragment and clearDetails all go through detailStack, so
 * buildLayout must run before any of them. On recreation from saved state the activity does not
 * rebuild; it relaunches Loader with the intent's extras and finishes.
 */
package au.com.welvavan.evie.TabletUI;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import au.com.welvavan.evie.Loader;
import au.com.welvavan.stmary.R;

import app.alarm.AlarmScheduler;

import app.menu.MenuFragment;
import app.menu2.MainMenuFragment;
import app.menu2.InteractiveSessionMenuFragment;

import app.ui.BaseActivity;
import app.ui.BaseDashboardFragment;
import app.ui.BaseModuleFragment;

import app.popup.CardStackView;
import app.popup.StackEmptyListener;

import app.util.AppConfig;
import app.util.AppLogger;

@TargetApi(13)
public class TabletRootView extends BaseActivity
{
    /**
     * Set only in buildLayout; null before it runs.
     */
    private CardStackView detailStack;         // the detail stack
    private long pendingTimestamp;

    public TabletRootView()
    {
        pendingTimestamp = 0;
    }

	@SuppressWarnings("deprecation")
	private void buildLayout()
	{
        AppConfig appConfig = AppConfig.getInstance(getApplication());
		// get the screen size
		WindowManager wm  = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point screenSize = new Point();
		display.getSize(screenSize); 

        FrameLayout backgroundLayout = new FrameLayout(this.getApplicationContext());
        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        backgroundLayout.setBackgroundColor(appConfig.getColor(1));
        FrameLayout lframe = new FrameLayout(this.getApplicationContext());

        // the menu column takes 30% of the screen's long side in landscape, of its height otherwise
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Example: a 1280x800 landscape screen gives (int)(1280 * 0.3) = 384 px; the cast drops
        // any fraction.
        int listSize = (int)((landscape ? screenSize.x : screenSize.y) * 0.3);
        lframe.setLayoutParams(new FrameLayout.LayoutParams(listSize, FrameLayout.LayoutParams.MATCH_PARENT));
        lframe.setId(R.id.def_tablet_list);

        // Interactive sessions get the InteractiveSessionMenuFragment,
        // otherwise the menu type from setup decides
        BaseDashboardFragment menuFragment;
        // Each branch assigns the same fragment to menuFragment and detailPusher, so the chosen
        // menu also listens to the detail stack.
        StackEmptyListener detailPusher;

        if (!appConfig.hasProjectElement(2) && appConfig.hasProjectElement(64)) {
            InteractiveSessionMenuFragment isMenu = new InteractiveSessionMenuFragment();
            menuFragment = isMenu;
            detailPusher = isMenu;
            setContentView(backgroundLayout,lparams);
            backStackEnabled = false;
        } else {
            // Value 100 picks MenuFragment and 101 MainMenuFragment; any other value falls to the
            // default.
            switch (AppConfig.getInstance(this).getInt(1, 1, 6)) {
                case 100:
                MenuFragment list = new MenuFragment();
                menuFragment = list;
                detailPusher = list;
                break;
                case 101:
                MainMenuFragment menu = new MainMenuFragment();
                menuFragment = menu;
                detailPusher = menu;
                break;
                default:
                app.renlefen.MenuFragment renleFen = new app.renlefen.MenuFragment();
                menuFragment = renleFen;
                detailPusher = renleFen;
                break;
            }
        }

        // set up the fragment manager
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag "MenuFragment" lets this fragment be found later by tag. Commit is asynchronous,
        // so lframe only needs to be attached, as setContentView does below, before the
        // transaction runs.
        transaction.add(R.id.def_tablet_list, menuFragment, "MenuFragment");
        transaction.commit();

		FrameLayout dframe = new FrameLayout(this.getApplicationContext());
        dframe.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		dframe.setId(R.id.def_tablet_details);

        // listSize is passed on so the stack gets the same menu column width.
        detailStack = new CardStackView(this.getApplicationContext(),getSupportFragmentManager(),listSize);
        detailStack.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        detailStack.setStackColumnViewListener(detailPusher);

        dframe.addView(detailStack);
        backgroundLayout.addView(lframe);
        // dframe is added after lframe, so it is drawn above lframe where the two overlap.
        backgroundLayout.addView(dframe);
		setContentView(backgroundLayout,lparams);
		backStackEnabled = false;
	}

	public void clearDetails()
	{
        detailStack.removeAllViews();
	}

    @Override
    public boolean isTablet()
    {
        return true;
    }

	@Override
	public void popToFragment(Fragment fragment) {
        detailStack.popTo(fragment);
	}

	
	@Override
	public Fragment getTopFragment() {	
		return detailStack.getTopView();
	}
	
	@Override

	public void onBackPressed()
	{
		// When dismissLargeMessage returns true, back only closes that message and does not leave
		// the screen.
		if (dismissLargeMessage()) return;
		
		super.onBackPressed();
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// On recreation super.onCreate gets null, so no fragment state is restored. The intent's
		// extras are copied to Loader, with missing ints defaulting to 0; any exception while
		// copying is ignored, so Loader is still started.
		if (savedInstanceState != null) {
            AppLogger.logMessageIfNotEmpty("Saved State");
            super.onCreate(null);
            Intent loader = new Intent(this, Loader.class);
            try {
                Intent intent = getIntent();
                loader.putExtra("Type", intent.getStringExtra("Type"));
                loader.putExtra("Data", intent.getStringExtra("Data"));
                loader.putExtra("Message", intent.getStringExtra("Message"));
                loader.putExtra("TemplateId", intent.getIntExtra("TemplateId", 0));
                loader.putExtra("ModuleId", intent.getIntExtra("ModuleId", 0));
            } catch (Exception ignored) {}
            startActivity(loader);
            finish();
        } else {
            // Alarms are rescheduled only on a fresh start, not on the relaunch path above.
            AlarmScheduler.rescheduleAlarms(this);
            super.onCreate(null);
            buildLayout();
            // Runs after buildLayout, so the menu and detailStack already exist when the intent is
            // handled.
            super.handleNotificationIntent(this.getIntent(), true);
        }
	}


	@Override
	public void requestSecondColumnFocus()
	{}

	@Override
	public void showFragment(Fragment fragment, int animationStyle, Boolean tabletDetail)
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // the current top fragment is told before the new one is pushed
        Fragment currentTop = getTopFragment();
        // The outgoing top fragment is told its data changed before the new fragment is shown.
        if (currentTop != null && (currentTop instanceof BaseModuleFragment)) ((BaseModuleFragment)currentTop).onDataChanged();
		transaction.replace(animationStyle, fragment);
        transaction.commit();

        // the detail stack is pushed after the transition calls; style 1000 is the full screen transition
        detailStack.push(fragment,animationStyle == 1000);

        Fragment newcurrentTop = getTopFragment();
        // After the push, the fragment now reported on top is asked to refresh.
        if (newcurrentTop != null && (newcurrentTop instanceof BaseModuleFragment)) ((BaseModuleFragment)newcurrentTop).onRefresh();
    }
}
