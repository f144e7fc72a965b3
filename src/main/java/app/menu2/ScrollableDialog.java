package app.menu2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import au.com.welvavan.stmary.R;

/**
 * A basic scrollable dialog, initiated with a context.
 * You can load in one or more views to the content layout.
 */
public class ScrollableDialog extends Dialog {

    /**
     * Vertical holder for every view added through addContentView.
     */
    LinearLayout contentLayout;
    ScrollView scrollView;
    Context context;

    public ScrollableDialog(Context context) {
        super(context);

        // Hide the native title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;

        // Create our own scroll view
        scrollView = new ScrollView(getContext());
        // The scroll view fills the dialog so content can scroll once it is taller than the
        // screen.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Create content to go into the scrolling area
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // FrameLayout params because ScrollView is a FrameLayout and becomes this view's parent.
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        scrollView.addView(contentLayout);

        setContentView(scrollView);
    }

    @Override
    public void show() {
        // Sizes are set after show, once the window exists, so the dialog's default size does not
        // override them.
        super.show();

        // Resize dialog to the correct size
        WindowManager.LayoutParams dialogWindowAttribs = getWindow().getAttributes();
        boolean isTablet = getContext().getResources().getBoolean(R.bool.is_tablet);

        if (isTablet){
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            // Keep the dialog to 30% of the available horizontal space on the screen
            dialogWindowAttribs.width = (int)(size.x * 0.3);

        } else {
            dialogWindowAttribs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // Always fill the full height of the screen.
        dialogWindowAttribs.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(dialogWindowAttribs);
    }

    /**
     * Views stack top to bottom in the order they are added.
     */
    public void addContentView(View view) {
        contentLayout.addView(view);
    }
}
