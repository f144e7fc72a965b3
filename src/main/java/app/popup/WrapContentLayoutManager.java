/*
 * Sizes the answer dialog's list to its rows by measuring every item itself instead of using
 * RecyclerView auto-measure. onMeasure calls measureChild for each position in turn. measureChild
 * borrows a view from the recycler, measures it with its margins into a shared two-slot array, and
 * returns the view. Sizes add up along the scroll axis, the first item sets the cross axis, and an
 * exact parent spec overrides either total.
 */
package app.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class WrapContentLayoutManager extends LinearLayoutManager {
    final AnswerSelectionDialog dialog;

    private int[] measureResult = new int[2];

    public WrapContentLayoutManager(AnswerSelectionDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
        // With auto-measure off, RecyclerView calls this manager's onMeasure for its own size.
        setAutoMeasureEnabled(false);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] result) {
        View child = null;
        try {
            // When no view comes back, the result array keeps the previous position's size, and
            // onMeasure adds that size again.
            child = recycler.getViewForPosition(position);
        } catch (Exception ex) {
            // A position that cannot provide a view is skipped.
        }

        if (child != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Width is always requested as MATCH_PARENT against the given spec, while height
            // follows the child's own layout height.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(
                    widthSpec, getPaddingLeft() + getPaddingRight(), RecyclerView.LayoutParams.MATCH_PARENT);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    heightSpec, getPaddingTop() + getPaddingBottom(), p.height);

            child.measure(childWidthSpec, childHeightSpec);
            result[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            result[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;

            recycler.recycleView(child);
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = 0;
        int height = 0;
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        // Orientation 0 is horizontal. For a vertical list with rows of 48, 48 and 60 px, height
        // becomes 156 and width is the first row's width.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measureResult);
            if (getOrientation() == 0) {
                width += measureResult[0];
                if (i == 0) {
                    height = measureResult[1];
                }
            } else {
                height += measureResult[1];
                if (i == 0) {
                    width = measureResult[0];
                }
            }
        }
        // An EXACTLY spec replaces the computed size, and the fall-through into the empty cases
        // does nothing. AT_MOST and UNSPECIFIED keep the sum unclamped, so 600 stays 600 under
        // AT_MOST 500.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }

}
