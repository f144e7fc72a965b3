/*
 * Holds the views of one list row: root, container, left and right icons, title, subtitle and
 * right-hand text.
 */
package app.interactive;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommentViewHolder {
    public View root;
    public LinearLayout container;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public TextView title;
    public TextView subtitle;
    public TextView rightText;
}
