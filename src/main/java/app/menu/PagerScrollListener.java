/*
 * Scales the host's menu pager down while a swipe is in progress and ignores all other page
 * events.
 */
package app.menu;

class PagerScrollListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {

	final PhoneMenuFragment host;
	PagerScrollListener(PhoneMenuFragment host) {
		this.host = host;
	}
	

	// Shrinks the pager slightly while a page is halfway through a swipe
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// shrink = 1 - (2o - 1)^2: o = 0 or 1 gives 0 (scale 1.0), o = 0.5 gives 1 (scale 0.9),
		// and o = 0.25 gives 0.75 (scale 0.925).
		float shrink = (float) -Math.pow(positionOffset * 2.0F - 1.0F, 2D) + 1.0F;
		host.viewPager.setScaleX(1.0F - shrink * 0.1F);
		host.viewPager.setScaleY(1.0F - shrink * 0.1F);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
	}

}
