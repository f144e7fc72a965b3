/*
 * A row or grid of three tinted buttons whose layout depends on which module lists are visible and
 * whether a session is active. Construction counts the items to show, picks one of two layouts
 * from that count, hides the second item when no session is active, and tints each icon with a
 * colour from AppConfig or a built-in default. Final arrangement is handed to ButtonLayoutArranger
 * at pre-draw time, and taps are forwarded to the click listener if one is set.
 */
package au.com.welvavan.evie.Views.StandaloneInteractiveSession;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import au.com.welvavan.stmary.R;

import java.util.List;

import app.session.InteractiveSessionMiscClickListener;
import app.model.Module;
import app.model.ModuleQueries;
import app.ui2.SessionListFragment;
import app.util.AppConfig;

public class InteractiveSessionMiscButtons extends LinearLayout
{
	public InteractiveSessionMiscButtons(Context context, AttributeSet attrs)
	{
		super( context, attrs );
		setupViews();
	}

	/**
	 * Package-visible so collaborators in this package can reach the item containers.
	 */
	ConstraintLayout item1Layout;
	ConstraintLayout item2Layout;
	ConstraintLayout item3Layout;
	private ImageView icon1;
	private ImageView icon2;
	private ImageView icon3;
	private int color1;
	private int color2;
	private int color3;

	/**
	 * Stays null until setClickActions is called; taps do nothing until then.
	 */
	private InteractiveSessionMiscClickListener clickActions;

	/**
	 * Active only when the visible module list is non-empty and the list fragment reports items
	 * for the first module's template and module IDs.
	 */
	private boolean isSessionActive()
	{
		List<Module> lstSession = ModuleQueries.loadVisibleModulesByParentTemplate(getContext(), 0, 330);
		if ( lstSession.size() == 0 )
		{
			return false;
		}
		else
		{
			return new SessionListFragment().hasItems(getContext(), lstSession.get(0).getTemplateId(), lstSession.get(0).getModuleId());
		}
	}

	private void setupViews()
	{        
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		boolean[] showItems = new boolean[3];
		// Edit mode forces items on, because the module queries need live app data that the layout
		// preview lacks.
		showItems[0] = this.isInEditMode() ||
			ModuleQueries.loadVisibleModulesByParentTemplate(getContext(), 0, 30).size() > 0;
		showItems[1] = this.isInEditMode() ||
			ModuleQueries.loadVisibleModulesByParentTemplate(getContext(), 0, 330).size() > 0;
		showItems[2] = true;	// third item is always shown

		// Counts the shown items: for example, flags {true, false, true} give 2.
		int enabledCount = 0;
		for ( int i = 0; i < 3; i++ )
		{
			enabledCount += showItems[i] ? 1 : 0;
		}

		boolean sessionActive = isSessionActive();
		if ( !sessionActive )
		{
			// An inactive session always takes one item off the count, even if showItems[1] is
			// false; in the example, 2 drops to 1.
			enabledCount--;
		}

		View view;
		// Only a count of exactly 3 uses the standard layout; any other count uses the
		// horizontal-content layout.
		if ( enabledCount == 3 )
		{
			view = inflater.inflate(R.layout.standalone_is_misc_buttons, this);
		}
		else
		{
			view = inflater.inflate(R.layout.standalone_is_misc_buttons_horizontal_content, this);
		}

		this.item1Layout = view.findViewById(R.id.item1);
		this.item2Layout = view.findViewById(R.id.item2);
		this.item3Layout = view.findViewById(R.id.item3);
		
		this.icon1 = view.findViewById(R.id.imageView);
		this.icon2 = view.findViewById(R.id.imageView1);
		this.icon3 = view.findViewById(R.id.imageView2);
		
		AppConfig config = AppConfig.getInstance(getContext());
		
		TextView aboutText = view.findViewById(R.id.textView);
		aboutText.setText(config.getMenuString(27));
		
		TextView discText = view.findViewById(R.id.textView1);
		discText.setText(config.getMenuString(3));
		
		TextView qandaText = view.findViewById(R.id.textView2);
		qandaText.setText(config.getMenuString(14));

		// Hides the second item to match the reduced count above.
		if ( !sessionActive )
		{
			this.item2Layout.setVisibility(View.GONE);
		}

		// defaults
		this.color1 = Color.parseColor("#00ACCD");
		this.color2 = Color.parseColor("#0072BC");
		this.color3 = Color.parseColor("#7D55C7");
		// Outside edit mode the config colours, when present, replace the defaults above.
		if ( !this.isInEditMode() )
		{
			String info_color = config.getString(2, 1, 3016);
			String discussion_color = config.getString(2, 1, 3017);
			String qanda_color = config.getString(2, 1, 3018);

			// .. change our defaults if needed
			if ( !TextUtils.isEmpty(info_color) )
			{
				// An unparsable colour string throws and is ignored, so the default colour stays.
				try
				{
					this.color1 = Color.parseColor(info_color);
				}
				catch( Exception ignored ) {}
			}
			if ( !TextUtils.isEmpty(discussion_color) )
			{
				try
				{
					this.color2 = Color.parseColor(discussion_color);
				}
				catch( Exception ignored ) {}
			}
			if ( !TextUtils.isEmpty(qanda_color) )
			{
				try
				{
					this.color3 = Color.parseColor(qanda_color);
				}
				catch( Exception ignored ) {}
			}
		}

		// setup background and image colors
		this.item1Layout.getBackground().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		this.item2Layout.getBackground().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		this.item3Layout.getBackground().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

		// SRC_IN keeps each icon's shape and replaces its colour with the chosen item colour.
		this.icon1.getDrawable().mutate().setColorFilter(this.color1, PorterDuff.Mode.SRC_IN);
		this.icon2.getDrawable().mutate().setColorFilter(this.color2, PorterDuff.Mode.SRC_IN);
		this.icon3.getDrawable().mutate().setColorFilter(this.color3, PorterDuff.Mode.SRC_IN);

		this.item1Layout.setOnClickListener(v -> onItem1Click(v));
		this.item2Layout.setOnClickListener(v -> onItem2Click(v));
		this.item3Layout.setOnClickListener(v -> onItem3Click(v));

		if ( !this.isInEditMode() )
		{
			// Receives the view, the reduced count and the raw show flags; not added in edit mode.
			view.getViewTreeObserver().addOnPreDrawListener(new ButtonLayoutArranger(this, view, enabledCount, showItems ));
		}
	}
	
	private void onItem1Click(View v)
	{
		if ( this.clickActions != null )
		{
			this.clickActions.onItem1();
		}
	}

	private void onItem2Click(View v)
	{
		if ( this.clickActions != null )
		{
			this.clickActions.onItem2();
		}
	}

	private void onItem3Click(View v)
	{
		if ( this.clickActions != null )
		{
			this.clickActions.onItem3();
		}
	}

	public void setClickActions(InteractiveSessionMiscClickListener clickActions)
	{
		this.clickActions = clickActions;
	}
}
