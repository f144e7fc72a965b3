/*
 * Handles taps on category rows. A tap on or left of the collapse control toggles the row's
 * expanded state, and any other tap toggles the category's selection. Both paths refresh the whole
 * adapter.
 */
package app.popup;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.util.AppLogger;
import app.util.RecyclerItemListener;

class PopupTouchHandler implements RecyclerItemListener {
    final CategoryFilterDialog host;
    final CategoryAdapter callback;

    PopupTouchHandler(CategoryFilterDialog host, CategoryAdapter callback){
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onItemClick(View view, int position, MotionEvent event) {
        RelativeLayout layout = (RelativeLayout) view;
        int count = layout.getChildCount();
        for(int a = 0; a < count; a++){
            View child = layout.getChildAt(a);
            int childPosition[] = new int[2];
            child.getLocationOnScreen(childPosition);
            if(a == 0){
                AppLogger.logMessage(String.valueOf(childPosition[0]));
            }
            // The hit test compares the raw touch X with the child's left edge plus 1.2 times its
            // width. For a child at x 40 that is 50 wide, the bound is 100, so a touch at x 95
            // counts. The first child tagged collapse that passes this test toggles expansion and
            // returns early.
            if(event.getRawX() <= (childPosition[0] + child.getWidth() * 1.2f)){
                if(child.getTag() != null && child.getTag().equals("collapse")){
                    host.categoryNodes.get(position).expanded = !host.categoryNodes.get(position).expanded;
                    callback.notifyDataSetChanged();
                    return;
                }
            }
        }
        // Only an UNSELECTED node is selected; a node in any other state is deselected.
        if (host.categoryNodes.get(position).state == CheckState.UNSELECTED) {
            host.categoryNodes.get(position).select();
        } else {
            host.categoryNodes.get(position).deselect();
        }
        callback.notifyDataSetChanged();
    }

    @Override
    public void onItemLongPress(View view, int position, MotionEvent event) {

    }
};
