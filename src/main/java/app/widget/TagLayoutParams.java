package app.widget;

import android.widget.LinearLayout;

/**
 * Layout params of a tag inside a TagLayout; its margins space the tags in their rows.
 */
public class TagLayoutParams extends LinearLayout.LayoutParams {

    public TagLayoutParams(int width, int height) {
        super(width, height);
    }
}
