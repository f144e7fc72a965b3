/*
 * A dropdown menu view with four items and a notification dot. Construction inflates the layout,
 * sets the item labels from AppConfig menu strings and starts the menu collapsed before the first
 * draw. toggleMenu opens it in two stages, grow and then reveal, or closes it in reverse order;
 * menuOpen flips only at the end of each sequence, and item clicks reach the listener only while
 * it is true.
 */
package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import app.session.InteractiveSessionDropdownClickListener;
import app.util.AppConfig;
import app.util.AppLogger;

public class InteractiveSessionDropdownMenu extends LinearLayout
{
	public InteractiveSessionDropdownMenu(Context context, AttributeSet attrs)
	{
		super( context, attrs );
		setupViews();
	}

	
	/**
	 * Item views are package-visible so the pre-draw listener and runnables in this package can
	 * animate them.
	 */
	View notificationIcon;
	View profileItem;
	View aboutItem;
	View updateItem;
	View changeEventItem;
	
	/**
	 * Set through setClickActions; stays null until then, and clicks do nothing while it is null.
	 */
	private InteractiveSessionDropdownClickListener clickActions;
		
	
	private void setupViews()
	{
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.standalone_is_dropdown_menu, this);
		
		this.profileItem = view.findViewById(R.id.is_menu_dropdown_profile);
		this.aboutItem = view.findViewById(R.id.is_menu_dropdown_about);
		this.updateItem = view.findViewById(R.id.is_menu_dropdown_update);
		this.changeEventItem = view.findViewById(R.id.is_menu_dropdown_change_event);
		this.notificationIcon = view.findViewById(R.id.is_menu_notification_icon);
		// The notification icon starts invisible; setNotificationIconVisible fades it in or out.
		this.notificationIcon.setAlpha(0.0f);
				
		AppConfig config = AppConfig.getInstance(getContext());
		TextView profileText = view.findViewById(R.id.is_menu_dropdown_notifications_text);
		profileText.setText(config.getMenuString(AppLogger.TEXT_MENU_PROFILE));
		
		// The about and change-event items are TextViews themselves, so their labels are set on
		// the item views directly.
		TextView aboutText = view.findViewById(R.id.is_menu_dropdown_about);
		aboutText.setText(config.getMenuString(27));
		
		TextView updateText = view.findViewById(R.id.is_menu_dropdown_update);
		updateText.setText(config.getMenuString(AppLogger.TEXT_MENU_UPDATE));
		
		TextView changeEventText = view.findViewById(R.id.is_menu_dropdown_change_event);
		changeEventText.setText(config.getMenuString(28));

		// Apply the initial collapsed state before the first draw
		if ( !this.isInEditMode() )
		{
			// Skipped in edit mode, so the layout preview shows the menu fully open.
			this.profileItem.getViewTreeObserver().addOnPreDrawListener(new DropdownPreDrawListener(this));
		}
		
		// Assign click actions
		this.profileItem.setOnClickListener(v -> onProfileClick(v));
		this.aboutItem.setOnClickListener(v -> onAboutClick(v));
		this.updateItem.setOnClickListener(v -> onUpdateClick(v));
		this.changeEventItem.setOnClickListener(v -> onChangeEventClick(v));
	}

	/**
	 * True only between the end of the open sequence and the end of the close sequence; the
	 * animation end runnables in this package write it.
	 */
	boolean menuOpen = false;
	
	private void onProfileClick(View v)
	{
		// Clicks are ignored while the menu is closed or still animating, and also when no
		// listener is set.
		if ( this.menuOpen &&
		   (this.clickActions != null) )
		{
			this.clickActions.onProfile();
		}
	}

	private void onAboutClick(View v)
	{
		if ( this.menuOpen &&
		   (this.clickActions != null) )
		{
			this.clickActions.onAbout();
		}
	}
	
	private void onUpdateClick(View v)
	{
		if ( this.menuOpen &&
		   (this.clickActions != null) )
		{
			this.clickActions.onUpdate();
		}
	}
	
	private void onChangeEventClick(View v)
	{
		if ( this.menuOpen &&
		   (this.clickActions != null) )
		{
			this.clickActions.onChangeEvent();
		}
	}

	/**
	 * Does nothing unless the menu is fully open, so calling it while closed or opening does not
	 * start a close.
	 */
	public void closeMenu()
	{
		if ( this.menuOpen )
		{
			toggleMenu();
		}
	}

	
	/**
	 * Decides direction only from menuOpen; a call in the middle of an animation, before menuOpen
	 * flips, repeats the same direction.
	 */
	public void toggleMenu()
	{
		if ( !this.menuOpen )
		{
			// Grow and show
			this.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).setStartDelay(0)
				.withEndAction(new DropdownShowRunnable(this)).start();
		}
		else
		{
			// Close and shrink
			int slideWidth = this.profileItem.getWidth();
			// Closing reverses the reveal order: items leave bottom-up 100 ms apart, from 100 ms
			// to 400 ms.
			this.changeEventItem.animate().x(-slideWidth / 2).alpha(0.0f).setDuration(100).setStartDelay(100).start();
			this.updateItem.animate().x(-slideWidth / 2).alpha(0.0f).setDuration(100).setStartDelay(200).start();
			this.aboutItem.animate().x(-slideWidth / 2).alpha(0.0f).setDuration(100).setStartDelay(300).start();
			this.profileItem.animate().x(-slideWidth / 2).alpha(0.0f).setDuration(100).setStartDelay(400).start();
			// Shrinks the menu after the last item is hidden, at 500 ms; menuOpen clears only when
			// this ends, about 650 ms after the call.
			this.animate().scaleX(0.0f).scaleY(0.0f).setDuration(150).setStartDelay(500)
					.withEndAction(new DropdownClosedRunnable(this)).start();
		}
	}

	/**
	 * Fades over 300 ms instead of switching, so repeated calls blend smoothly.
	 */
	public void setNotificationIconVisible(boolean visible)
	{
		this.notificationIcon.animate().alpha(visible ? 1.0f : 0.0f).setDuration(300).start();
	}
	
	public void setClickActions(InteractiveSessionDropdownClickListener listener)
	{
		this.clickActions = listener;
	}

}
