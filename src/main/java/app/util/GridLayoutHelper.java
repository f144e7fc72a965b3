package app.util;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Adds the vertical blocks that pages stack their sections and tiles into.
 */
public class GridLayoutHelper {

    /**
     * Adds a full-width vertical block to the parent and returns it.
     */
    public static LinearLayout createLayout(Context context, LinearLayout parent) {
        return createPaddedLayout(context, parent, new int[]{0, 0, 0, 0});
    }

    /**
     * Same as createLayout with padding given as left, top, right, bottom.
     */
    public static LinearLayout createPaddedLayout(Context context, LinearLayout parent, int[] padding) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setPadding(padding[0], padding[1], padding[2], padding[3]);
        parent.addView(layout);
        return layout;
    }

    /**
     * Adds a white card with an 8dp margin to the parent and returns it, for rows of options or
     * tiles on a coloured page.
     */
    public static LinearLayout addHolder(Context context, LinearLayout parent) {
        LinearLayout holder = new LinearLayout(context);
        holder.setOrientation(LinearLayout.VERTICAL);
        holder.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = AppUtils.dpToPx(8, context);
        params.setMargins(margin, margin, margin, 0);
        holder.setLayoutParams(params);
        parent.addView(holder);
        return holder;
    }
}
