/*
 * Shows a row of five tappable star images whose rating is the number of leading filled stars,
 * from 0 to 5. The constructors create the star ImageViews, onSizeChanged computes square bounds
 * for them, and onLayout places each star in its rect. Tapping star n sets the rating to n and
 * swaps bitmaps so that stars 1 to n show the filled bitmap. setStarBitmaps supplies the two
 * tinted bitmaps that every selection uses.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import app.popup.RatingInputListener;

import app.util.AppConfig;
import app.util.DataProvider;
import app.util.ImageLoader;
import app.util.MenuStrings;

public class StarRatingBar extends ViewGroup implements DataProvider, View.OnClickListener {
	private Bitmap filledStarBitmap, emptyStarBitmap;
	private ArrayList<ImageView> starViews;
	private ArrayList<Rect> starBounds;
	private int starCount = 5;
	private int starWidth;
	private int rating = 0;

	private int leftOffset;

	private int gapWidth;
	public RatingInputListener inputListener;
	
	public StarRatingBar(Context context) {
		super(context);
		setFocusable(true);
		initStars();
	}

	
	private void initStars() {
        starViews = new ArrayList<ImageView>();

        // The tags run from 1 to 5, so each star's tag equals the rating it selects.
        for (int i = 1; i < 6; i++) {
            ImageView image = new ImageView(getContext());
            image.setTag(i);
            image.setOnClickListener(this);
            image.setContentDescription(AppConfig.getInstance(getContext()).getMenuString(MenuStrings.STAR_RATING) + " " + i);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            starViews.add(image);
            addView(image);
        }
	}
	
	public void setStarBitmaps(int emptyStar, int fullStar, int filledTint, int emptyTint) {
		// Both bitmaps are shared by all the stars.
		emptyStarBitmap = ImageLoader.tintResource(getContext(), emptyStar, emptyTint);
		filledStarBitmap = ImageLoader.tintResource(getContext(), fullStar, filledTint);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (int i = 0; i < starViews.size(); i++) {
			View child = starViews.get(i);
			Rect bounds = starBounds.get(i);
			
			// Each layout pass replaces the star's click listener with a StarClickListener.
			child.setOnClickListener(new StarClickListener(this));
			child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		starWidth = w / starCount;
		
		// Wide case, for example w=600 and h=100: starWidth 120 is capped to 100, the gap is
		// (600-500)/6=16, and star i starts at 116*i+16.
		if (starWidth > h) { // width is greater than the height
			starWidth = h;
			leftOffset = 0;
			gapWidth = (w - (h * starCount)) / (starCount + 1);
		}
		else {
			// Tall case, for example w=300 and h=100: stars are 60 square with no gaps, and
			// leftOffset of 20 becomes their top edge, which centres them vertically.
			leftOffset = (h - starWidth)/2;
			gapWidth = 0;
		}
		
		// assign the rectangles for starViews

		starBounds = new ArrayList<Rect>();
		for (int i = 0; i < starCount; i++) {
			int left = ((starWidth + gapWidth) * i) + gapWidth;
			int right = left + starWidth;
			starBounds.add(new Rect(left, leftOffset, right, leftOffset + starWidth));
		}
	}
	
	public void setSelectedIndex(View view) {
		if (view == null) return;
		// The star's position, counted from 1, becomes the rating.
		int i = 1;
		for (ImageView optionView : starViews) {
			if (optionView == view) {
				setSelectedIndex(i);
				break;
			}
			i++;
		}
	}

	
	public void setSelectedIndex(int selected) {
		// Values outside 0..starCount are ignored and the rating stays as it was; 0 empties every
		// star.
		if (selected < 0 || selected > starCount) return;
		this.rating = selected;
		int i = 1;
		for (ImageView star : starViews) {
			// With rating 3, stars 1 to 3 get the filled bitmap and stars 4 and 5 get the empty
			// one.
			if (rating >= i) {
				star.setImageBitmap(filledStarBitmap);
			}
			else {
				star.setImageBitmap(emptyStarBitmap);
			}
			i++;
		}
	}

	public StarRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);

		initStars();
	}
	
	@Override
	public void refresh() {
		// Rating 0 makes isLoaded false until a star is tapped.
		this.setSelectedIndex(0);
	}

	@Override
	public boolean isLoaded() {
		return rating > 0;
	}
	
	public int getAnswer() {
		return rating;
	}

	@Override
	public String getData() {
		return Integer.toString(rating);
	}
	public int getSelectedIndex() {
		return rating;
	}

	@Override
	public void onClick(View v) {
		// The tag is the star's 1-based position set in initStars.
		setSelectedIndex((Integer) v.getTag());
	}


	public void setOnInputListener(RatingInputListener inputListener) {
		this.inputListener = inputListener;
	}
	
}
