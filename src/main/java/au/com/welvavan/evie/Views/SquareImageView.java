/*
 * Measures itself as a square whose side is the smaller of the two offered sizes, so 300 wide by
 * 200 high gives 200 by 200, whatever the measure spec modes.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (width > height) {
			width = height;
		}
		setMeasuredDimension(width, width);
	}
	
	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
