package app.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Draws its bitmap stretched into bounds, which have widthRatio of the width minus padding and are
 * placed according to layoutRule. The measured height is that width times heightRatio.
 */
public class AspectRatioImageView extends ImageView {

	private RectF bounds;
	private float widthRatio = 1.0f; // default
	private float heightRatio = 0.5f; // default
	private int layoutRule = 1;
	private int paddingSize = 0;
	private Bitmap bitmap;
	private Paint paint;
	
	public AspectRatioImageView(Context context) {
		super(context);
		initPaint();
	}
	
	private void initPaint() {
		paint = new Paint();
		paint.setFilterBitmap(true);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		// Until a bitmap is set, a light grey fill is drawn in its place.
		if(bitmap == null) {
			canvas.drawARGB(255, 230,230,230);
		}
		else {
			canvas.drawBitmap(bitmap, null, bounds, paint);
		}
	}
	
	/* @param layoutRule
	 * 1: anchor left
	 * 2: centered horizontally
	 * 3: anchor right
	 * 4: anchor left with padding
	 * 5: anchor right with padding
	 * 6: padding on both sides
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		try {
			
			// Example: width 400, rule 6, padding 20, widthRatio 1, heightRatio 0.5 gives 360 and
			// a height of 180. Only the height is reduced; the measured width stays 400.
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int adjustedWidth = width;
			int finalHeight = 0;
			
			if(layoutRule == 4 || layoutRule == 5) {
				adjustedWidth -= paddingSize;
			}
			else if(layoutRule == 6) {
				adjustedWidth -= (paddingSize * 2);
			}
			
			int calculatedWidth = (int) (adjustedWidth * widthRatio);
			finalHeight = (int)(calculatedWidth * heightRatio);
			
			setMeasuredDimension(width, finalHeight);
		} catch(Exception e) {
			// On any failure the view falls back to ImageView's own measuring.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		int adjustedWidth = w;
		float left, top;
		
		if(layoutRule == 4 || layoutRule == 5) {
			adjustedWidth -= paddingSize;
		}
		else if(layoutRule == 6) {
			adjustedWidth -= (paddingSize * 2);
		}
		
		int calculatedWidth = (int)(adjustedWidth * widthRatio);
		
		switch(layoutRule) {
		
		default:
		case 1:
			 // anchor left
			 left = 0;
			 top = 0;
			 break;
		case 2:
			 // horizontally-centered
			 left = (w - calculatedWidth)/2;
			 top = 0;
			 break;
		case 3:
			 // anchor right
			 left = (w - calculatedWidth);
			 top = 0;
			 break;
		case 4:
			 // anchor left w/padding
			 left = paddingSize;
			 top = 0;
			 break;
		case 5:
			 // anchor right w/padding
			 left = (w - paddingSize) - calculatedWidth;
			 top = 0;
			 break;
		case 6:
			 // padding on both sides
			 left = paddingSize;
			 top = 0;
			 break;
		}
		
		// The drawn box spans the full view height h, so it assumes onMeasure set that height.
		bounds = new RectF(left, top, left + calculatedWidth, h);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		invalidate();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		
		// Drawables that are not bitmaps are ignored and the previous bitmap stays.
		if(drawable instanceof BitmapDrawable) {
			
			bitmap = ((BitmapDrawable) drawable).getBitmap();
			invalidate();
		}
	}
	
	// public methods - can be used to programmatically change the proportional height/width of the image
	public void setFormatRatio(float value) {
		// Negative values are ignored; no invalidate or relayout is requested, so a change shows
		// at the next measure.
		if(value >= 0) {
			heightRatio = value;
		}
	}
	
	public void setFormatWidth(float value) {
		// Only values from 0 to 1 are accepted; anything else is ignored.
		if(value >= 0 && value<=1) {
			widthRatio = value;
		}
	}
	
	public void setLayoutRule(int rule) {
		// Rules outside 1 to 6 are ignored.
		if(rule >= 1 && rule <= 6) {
			layoutRule = rule;
		}
	}
	
	public void setPaddingSize(int size) {
		if(size >= 0) {
			paddingSize = size;
		}
	}
}
