package app.popup;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.util.SwipeCallback;

/*
 * Custom WebView that handles gesture detection and passes events on an interface
 * Overrides onTouchEvent to update gesture detector
 */
public class GestureTouchView extends ScrollWebView {
	
	SwipeCallback swipeHandler;
	private final int minSwipeDistance = 100;
	private final int minSwipeVelocity = 100;
	
	GestureDetector.SimpleOnGestureListener gestureListener;
	GestureDetector gestureDetector;

	public GestureTouchView(Context context, SwipeCallback handler) {
		super(context);
		
		this.gestureListener = new SwipeGestureListener(this);
		this.gestureDetector = new GestureDetector(context, this.gestureListener);
		this.swipeHandler = handler;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The result of super is ignored, so whether the event is consumed rests on the detector
		// alone.
		super.onTouchEvent(event);
		return this.gestureDetector.onTouchEvent(event);
	}
}
