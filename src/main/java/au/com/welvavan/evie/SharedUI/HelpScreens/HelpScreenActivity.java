/*
 * Shows a swipeable sequence of help pages set up by intent extras, with an optional background
 * image behind them, a swipe-assist button and a done button. onCreate builds the views and
 * registers one-shot layout listeners that park both buttons out of sight. It then wires the pager
 * to its adapter, page indicator and page-change listener. The package-private fields are shared
 * state read and changed by those listeners and by the timer, which slides the swipe-assist button
 * back in when it runs out.
 */
package au.com.welvavan.evie.SharedUI.HelpScreens;

import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import au.com.welvavan.stmary.R;

import com.viewpagerindicator.CirclePageIndicator;

import app.helpscreen.HelpScreenFragment;
import app.helpscreen.HelpScreenPageTransformer;

import java.util.ArrayList;
import java.util.List;

import app.util.AppConfig;
import app.util.AppLogger;

public class HelpScreenActivity extends FragmentActivity {

    ViewPager viewPager;
    ImageView backgroundImage;
    ImageButton swipeAssistButton;
    Button doneButton;
	private boolean dismissible;
	/**
	 * Page bundles from the help_data extra; never null after onCreate, and its size is the page
	 * count.
	 */
	List<HelpScreenFragment.HelpScreenFragmentBundle> helpScreens;
    /**
     * Started in onCreate with a 3000 ms countdown; cancelled by scrolling and restarted on each
     * selection of a page other than the last.
     */
    CountDownTimer autoAdvanceTimer;

    final void slideSwipeAssistOut() {
        ObjectAnimator animation = ObjectAnimator.ofFloat(
                swipeAssistButton, "translationX", swipeAssistButton.getMeasuredWidth() );
        animation.setDuration( 300 );
        animation.start();
    }
    
    final void slideSwipeAssistIn() {
        ObjectAnimator animation = ObjectAnimator.ofFloat(
                swipeAssistButton, "translationX", 0 );
        animation.setDuration( 300 );
        animation.start();        
    }
	
	/**
	 * On the first page, back closes the screen only when dismissible, which defaults to true; on
	 * any later page it moves one page back with animation.
	 */
	@Override
	public void onBackPressed() {
		if ( viewPager.getCurrentItem() == 0 ) {
			if ( dismissible ) {
				super.onBackPressed();	
			}
		} else {
			viewPager.setCurrentItem( viewPager.getCurrentItem() - 1, true );
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_screen_activity);

		if (getResources().getBoolean(R.bool.is_tablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		ViewGroup content = (ViewGroup)findViewById(android.R.id.content);
		
		swipeAssistButton = (ImageButton)findViewById( R.id.swipe_assist );
		swipeAssistButton.getViewTreeObserver().addOnGlobalLayoutListener(
            new SwipeAssistLayoutListener ( this )
		);
		
		doneButton = (Button)findViewById( R.id.done_button );
		doneButton.setText( AppConfig.getInstance( getApplicationContext() ).getMenuString( AppLogger.CODE_335 ) );
		doneButton.getViewTreeObserver().addOnGlobalLayoutListener(
            new DoneButtonLayoutListener ( this )
		);

		dismissible = getIntent().getBooleanExtra("help_dismissible", true);
		// Missing extras fall back to a colour of 0 and to -1, which means no background image.
		content.setBackgroundColor( getIntent().getIntExtra("help_bgColor", 0x00000000) );
		int bgResource = getIntent().getIntExtra("help_bgResource", -1);
		if ( bgResource != -1 ) {
            backgroundImage = new ImageView( this );
            backgroundImage.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT) );
            backgroundImage.setScaleType( ImageView.ScaleType.MATRIX );
		    backgroundImage.setImageResource( bgResource );
		    backgroundImage.getViewTreeObserver().addOnGlobalLayoutListener(
		            new BackgroundImageLayoutListener ( this )
		            );
		    // Index 0 puts the image beneath the layout's own views.
		    content.addView( backgroundImage, 0 );
	        backgroundImage.invalidate();
		}
		try {
			helpScreens = getIntent().getParcelableArrayListExtra("help_data");
		} catch (NullPointerException npe) {
			helpScreens = new ArrayList<>();
		}
		// getParcelableArrayListExtra returns null when the extra is absent, so an empty list is
		// used and getCount stays valid.
		if ( helpScreens == null ) {
			helpScreens = new ArrayList<>();
		}
		
		
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		
		// The adapter reads helpScreens, so it is created only after the list is settled.
		final HelpPagerAdapter pagerAdapter = new HelpPagerAdapter( this, getSupportFragmentManager() );
		viewPager.setAdapter( pagerAdapter );
		
		CirclePageIndicator pageIndicator = (CirclePageIndicator) findViewById(R.id.page_control);
		pageIndicator.setViewPager(viewPager);
		viewPager.addOnPageChangeListener(new HelpPageChangeListener( this ) );
		viewPager.setPageTransformer(true, new HelpScreenPageTransformer( this ) );
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        autoAdvanceTimer = new SwipeAssistTimer( this, 3000, 1000 );
        autoAdvanceTimer.start();
        
	}
	
	/**
	 * Advances one page unless already on the last, and hides the swipe-assist button either way.
	 */
	public void swipeAssistPressed( View view ) {
		if ( viewPager.getCurrentItem() < viewPager.getAdapter().getCount() - 1 ) {
			viewPager.setCurrentItem( viewPager.getCurrentItem() + 1, true );
		}
		slideSwipeAssistOut();
	}

    public void doneButtonPressed( View view ) {
        finish();
    }
	
	

}
