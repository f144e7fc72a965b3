/*
 * Sizes a RecyclerView to its items. With auto-measure off, onMeasure measures each item through
 * the recycler and adds up their heights, or their widths when horizontal, taking the cross size
 * from the first item. It then fits the total to the parent's measure spec. FeedbackDialog uses it
 * for its language list.
 */
package app.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class MeasuringLinearLayoutManager extends LinearLayoutManager {

    final FeedbackDialog feedbackDialog;
    /**
     * Scratch buffer reused for every item's width and height. An item whose view cannot be
     * obtained leaves the previous item's values in place, and those values are added again.
     */
    private int[] childSizes = new int[2];

    public MeasuringLinearLayoutManager(FeedbackDialog feedbackDialog, Context context) {
        super(context);
        this.feedbackDialog = feedbackDialog;
        setAutoMeasureEnabled(false);
    }

    /**
     * Width is always requested as MATCH_PARENT within the given spec, and height follows the
     * row's own layout height; margins are added to the measured size. Any exception while getting
     * the view skips the measurement, and a measured view goes back to the recycler.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] outDimensions) {
        View view = null;
        try {
            view = recycler.getViewForPosition(position);
        } catch (Exception e) {
        }
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), ViewGroup.LayoutParams.MATCH_PARENT);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    getPaddingTop() + getPaddingBottom(), p.height);
            view.measure(childWidthSpec, childHeightSpec);
            outDimensions[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            outDimensions[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            recycler.recycleView(view);
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Items are measured against UNSPECIFIED specs, so each row reports its natural size, and
        // the parent's limit is applied only after summing. Example: vertical rows of 120, 120 and
        // 130 px under an AT_MOST 300 spec give min(370, 300) = 300.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSizes);
            if (getOrientation() == HORIZONTAL) {
                width += childSizes[0];
                if (i == 0) {
                    height = childSizes[1];
                }
            }
            else {
                height += childSizes[1];
                if (i == 0) {
                    width = childSizes[0];
                }
            }
        }
        // An EXACTLY spec always wins over the summed size; an AT_MOST spec caps the summed size at
        // the given limit.
        width = widthMode == View.MeasureSpec.EXACTLY ? widthSize
                : widthMode == View.MeasureSpec.AT_MOST ? Math.min(width, widthSize) : width;
        height = heightMode == View.MeasureSpec.EXACTLY ? heightSize
                : heightMode == View.MeasureSpec.AT_MOST ? Math.min(height, heightSize) : height;
        setMeasuredDimension(width, height);
    }
}
