/*
 * Shrinks ViewPager pages as they move away from the centre, so the centred page is full size and
 * neighbours are smaller.
 */
package app.helpscreen;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import au.com.welvavan.evie.SharedUI.HelpScreens.HelpScreenActivity;

public class HelpScreenPageTransformer implements ViewPager.PageTransformer {
	
	final HelpScreenActivity activity;
	
	public HelpScreenPageTransformer(HelpScreenActivity _activity) {
		super();
		activity = _activity;
	}

	@Override
	public void transformPage(View _arg0, float _arg1) {
		// The scale falls linearly from 1 at position 0 to 0.75 at ±1. Position 0.5 gives 0.875,
		// and further pages keep shrinking, so -2 gives 0.5.
		float scale = 1.0f - Math.abs(_arg1) * 0.25f;
		
		_arg0.setScaleX(scale);
		_arg0.setScaleY(scale);
	}

}
